/*
 * Holds an approval code, a cardholder name and a last-four string, all of which may be null.
 * Equality and hashing treat a null field as equal only to another null.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

public class SavedCardConfirmation {
    private final String approvalCode;
    private final String cardholderName;
    private final String lastFour;

    public SavedCardConfirmation(final String approvalCode, final String cardholderName, final String lastFour) {
        this.approvalCode = approvalCode;
        this.cardholderName = cardholderName;
        this.lastFour = lastFour;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getLastFour() {
        return lastFour;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SavedCardConfirmation that = (SavedCardConfirmation) o;

        // Fields are checked in the order approvalCode, cardholderName, lastFour, returning false
        // at the first difference.
        if (approvalCode != null ? !approvalCode.equals(that.approvalCode) : that.approvalCode != null) {
            return false;
        }
        if (cardholderName != null ? !cardholderName.equals(that.cardholderName) : that.cardholderName != null) {
            return false;
        }
        return lastFour != null ? lastFour.equals(that.lastFour) : that.lastFour == null;
    }

    @Override
    public int hashCode() {
        // For example, an approvalCode hash of 2 with the other two fields null gives 2 × 31 × 31
        // = 1922.
        int result = approvalCode != null ? approvalCode.hashCode() : 0;
        result = 31 * result + (cardholderName != null ? cardholderName.hashCode() : 0);
        result = 31 * result + (lastFour != null ? lastFour.hashCode() : 0);
        return result;
    }
}
