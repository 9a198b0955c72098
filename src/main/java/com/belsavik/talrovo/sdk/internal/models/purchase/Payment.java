/*
 * Bundles an Integer amount, 3DS options and a card, which is either a NewCard or a SavedCard. The
 * NewCard and SavedCard constructors set the other card slot to null. The PaymentModel constructor
 * picks the slot from the model's runtime type. The four-argument constructor stores both slots as
 * given.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataException;

import java.util.Objects;

/**
 * A payment of an amount, made with either a new or a saved card.
 */
public class Payment {

    private final Integer amount;
    private final NewCard card;
    private final Auth3DSOptions auth3DSOptions;
    private final SavedCard savedCard;

    public Payment(
            Integer amount,
            NewCard card,
            SavedCard savedCard,
            Auth3DSOptions auth3DSOptions
    ) {
        this.amount = amount;
        this.card = card;
        this.savedCard = savedCard;
        this.auth3DSOptions = auth3DSOptions;
    }

    public Payment(
            Integer amount,
            NewCard card,
            Auth3DSOptions auth3DSOptions) {
        this.amount = amount;
        this.card = card;
        this.auth3DSOptions = auth3DSOptions;
        this.savedCard = null;
    }

    public Payment(
            Integer amount,
            SavedCard savedCard,
            Auth3DSOptions auth3DSOptions) {
        this.amount = amount;
        this.auth3DSOptions = auth3DSOptions;
        this.card = null;
        this.savedCard = savedCard;
    }

    public Payment(
            Integer amount,
            PaymentModel model,
            Auth3DSOptions auth3DSOptions) throws PaymentDataException {
        this.amount = amount;
        this.auth3DSOptions = auth3DSOptions;

        // A NewCard goes to card and a SavedCard to savedCard. Any other PaymentModel type throws
        // PaymentDataException naming its class. A null model reaches model.getClass() in that
        // branch and throws NullPointerException instead.
        if (model instanceof NewCard) {
            this.card = (NewCard) model;
            this.savedCard = null;
        } else if (model instanceof SavedCard) {
            this.card = null;
            this.savedCard = (SavedCard) model;
        } else {
            throw new PaymentDataException("Unsupported payment with class " + model.getClass() + ".");
        }
    }

    /**
     * The field is an Integer but this returns int, so unboxing makes a null amount throw
     * NullPointerException here, while equals and hashCode accept a null amount.
     */
    public int getAmount() {
        return amount;
    }

    public NewCard getCard() {
        return card;
    }

    public SavedCard getSavedCard() {
        return savedCard;
    }

    public Auth3DSOptions getAuth3DSOptions() {
        return auth3DSOptions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Payment payment = (Payment) o;

        return Objects.equals(amount, payment.amount)
                && Objects.equals(card, payment.card)
                && Objects.equals(savedCard, payment.savedCard)
                && Objects.equals(auth3DSOptions, payment.auth3DSOptions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, card, savedCard, auth3DSOptions);
    }
}
