/*
 * Holds four strings describing a confirmed card (cardholder name, first-six and last-four values,
 * and an approval code), any of which may be null. equals and hashCode are written out by hand
 * with explicit null checks and agree field for field.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

public class NewCardConfirmation {

    private final String cardholderName;
    private final String firstSix;
    private final String lastFour;
    private final String approvalCode;

    public NewCardConfirmation(String cardholderName, String firstSix, String lastFour, String approvalCode) {
        this.cardholderName = cardholderName;
        this.firstSix = firstSix;
        this.lastFour = lastFour;
        this.approvalCode = approvalCode;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getFirstSix() {
        return firstSix;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NewCardConfirmation that = (NewCardConfirmation) o;

        // Each check returns false at the first differing field. The ternary form makes a null
        // field match only a null field in the other object.
        if (cardholderName != null ? !cardholderName.equals(that.cardholderName) : that.cardholderName != null) {
            return false;
        }
        if (firstSix != null ? !firstSix.equals(that.firstSix) : that.firstSix != null) {
            return false;
        }
        if (lastFour != null ? !lastFour.equals(that.lastFour) : that.lastFour != null) {
            return false;
        }
        return approvalCode != null ? approvalCode.equals(that.approvalCode) : that.approvalCode == null;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, so an instance with all four fields null hashes to 0. With
        // only lastFour set to a string with hash h, the steps give 0, 0, h, then 31 * h.
        int result = cardholderName != null ? cardholderName.hashCode() : 0;
        result = 31 * result + (firstSix != null ? firstSix.hashCode() : 0);
        result = 31 * result + (lastFour != null ? lastFour.hashCode() : 0);
        result = 31 * result + (approvalCode != null ? approvalCode.hashCode() : 0);
        return result;
    }
}
