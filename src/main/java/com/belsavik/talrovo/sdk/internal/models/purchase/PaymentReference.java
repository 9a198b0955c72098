/*
 * Records the outcome of a payment: amount, merchant and PSP references, PSP type, status, and a
 * confirmation for either a new or a saved card. No field carries a nullability annotation, so
 * equals and hashCode are written to accept null in any of the seven fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

public class PaymentReference {

    private final Price amount;

    private final String merchantReference;

    private final NewCardConfirmation newCard;

    private final String pspReference;

    private final String pspType;

    private final SavedCardConfirmation savedCard;

    private final String status;

    /**
     * Every argument is stored without checks, and any of them may be null.
     */
    public PaymentReference(
            final Price amount,
            final String merchantReference,
            final NewCardConfirmation newCard,
            final String pspReference,
            final String pspType,
            final SavedCardConfirmation savedCard,
            final String status) {
        this.amount = amount;
        this.merchantReference = merchantReference;
        this.newCard = newCard;
        this.pspReference = pspReference;
        this.pspType = pspType;
        this.savedCard = savedCard;
        this.status = status;
    }

    public Price getAmount() {
        return amount;
    }

    public String getMerchantReference() {
        return merchantReference;
    }

    public NewCardConfirmation getNewCard() {
        return newCard;
    }

    public String getPspReference() {
        return pspReference;
    }

    public String getPspType() {
        return pspType;
    }

    public SavedCardConfirmation getSavedCard() {
        return savedCard;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PaymentReference that = (PaymentReference) o;

        // Each check uses the same pattern: if this field is non-null it must equal the other's,
        // otherwise the other's must also be null; the method returns false at the first field
        // that fails.
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) {
            return false;
        }
        if (merchantReference != null ? !merchantReference
                .equals(that.merchantReference) : that.merchantReference != null) {
            return false;
        }
        if (newCard != null ? !newCard.equals(that.newCard) : that.newCard != null) {
            return false;
        }
        if (pspReference != null ? !pspReference.equals(that.pspReference) : that.pspReference != null) {
            return false;
        }
        if (pspType != null ? !pspType.equals(that.pspType) : that.pspType != null) {
            return false;
        }
        if (savedCard != null ? !savedCard.equals(that.savedCard) : that.savedCard != null) {
            return false;
        }
        // The last field's comparison is returned directly instead of through another if, so
        // reaching here means the first six fields already matched.
        return status != null ? status.equals(that.status) : that.status == null;

    }

    @Override
    public int hashCode() {
        // Builds the hash as result = 31 * result + fieldHash, field by field in the same order as
        // equals, with a null field contributing 0; an object whose seven fields are all null
        // therefore hashes to 0.
        int result = amount != null ? amount.hashCode() : 0;
        result = 31 * result + (merchantReference != null ? merchantReference.hashCode() : 0);
        result = 31 * result + (newCard != null ? newCard.hashCode() : 0);
        result = 31 * result + (pspReference != null ? pspReference.hashCode() : 0);
        result = 31 * result + (pspType != null ? pspType.hashCode() : 0);
        result = 31 * result + (savedCard != null ? savedCard.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        return result;
    }
}
