/*
 * Carries the details of one payment transaction: amount, account and card type, funding source,
 * postcode, merchant and PSP references, PSP type, status, a new- or saved-card confirmation and a
 * 3DS challenge response. No field carries a nullability annotation, and every comparison and hash
 * goes through null-tolerant Objects helpers, so any of the twelve fields may be absent. Getters
 * return the stored references unchanged.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

public class PaymentTransaction {

    private final Price amount;
    
    private final String backAccountNumber;
    
    private final String cardType;
    
    private final String fundingSource;

    private final String merchantReference;

    private final NewCardConfirmation newCard;

    private final Pay3DSChallengeResponse pay3DSChallengeResponse;

    private final String postCode;

    private final String pspReference;

    private final String pspType;

    private final SavedCardConfirmation savedCard;

    private final String status;

    /**
     * Stores all twelve arguments as given, with no checks; null is accepted for any of them.
     */
    public PaymentTransaction(
            final Price amount,
            final String backAccountNumber,
            final String cardType,
            final String fundingSource,
            final String merchantReference,
            final NewCardConfirmation newCard,
            final Pay3DSChallengeResponse pay3DSChallengeResponse,
            final String postCode,
            final String pspReference,
            final String pspType,
            final SavedCardConfirmation savedCard,
            final String status) {
        this.amount = amount;
        this.backAccountNumber = backAccountNumber;
        this.cardType = cardType;
        this.fundingSource = fundingSource;
        this.merchantReference = merchantReference;
        this.newCard = newCard;
        this.pay3DSChallengeResponse = pay3DSChallengeResponse;
        this.postCode = postCode;
        this.pspReference = pspReference;
        this.pspType = pspType;
        this.savedCard = savedCard;
        this.status = status;
    }

    public Price getAmount() {
        return amount;
    }
    
    public String getBackAccountNumber() {
        return backAccountNumber;
    }
    
    public String getCardType() {
        return cardType;
    }
    
    public String getFundingSource() {
        return fundingSource;
    }

    public String getMerchantReference() {
        return merchantReference;
    }

    public NewCardConfirmation getNewCard() {
        return newCard;
    }

    public Pay3DSChallengeResponse getPay3DSChallengeResponse() {
        return pay3DSChallengeResponse;
    }

    public String getPostCode() {
        return postCode;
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
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentTransaction that = (PaymentTransaction) o;
        // Objects.equals treats two nulls as equal and a null against a non-null value as unequal,
        // so two transactions match only when each of the twelve fields is equal or null on both
        // sides.
        return Objects.equals(amount, that.amount)
            && Objects.equals(backAccountNumber, that.backAccountNumber)
            && Objects.equals(cardType, that.cardType)
            && Objects.equals(fundingSource, that.fundingSource)
            && Objects.equals(merchantReference, that.merchantReference)
            && Objects.equals(newCard, that.newCard)
            && Objects.equals(pay3DSChallengeResponse, that.pay3DSChallengeResponse)
            && Objects.equals(postCode, that.postCode)
            && Objects.equals(pspReference, that.pspReference)
            && Objects.equals(pspType, that.pspType)
            && Objects.equals(savedCard, that.savedCard)
            && Objects.equals(status, that.status);
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, in the same order, so equal
        // transactions always share a hash; Objects.hash tolerates null fields, so this never
        // throws.
        return Objects.hash(
            amount,
            backAccountNumber,
            cardType,
            fundingSource,
            merchantReference,
            newCard,
            pay3DSChallengeResponse,
            postCode,
            pspReference,
            pspType,
            savedCard,
            status
        );
    }

}
