/*
 * Pairs a maskedPan string with a card type string, both required and fixed at construction. Two
 * instances are equal when both strings match.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;

public class PaymentCardInfo {
    @Nonnull
    private final String maskedPan;
    @Nonnull
    private final String paymentCardType;

    public PaymentCardInfo(@Nonnull final String maskedPan, @Nonnull final String paymentCardType) {
        this.maskedPan = maskedPan;
        this.paymentCardType = paymentCardType;
    }

    @Nonnull
    public String getMaskedPan() {
        return maskedPan;
    }

    @Nonnull
    public String getPaymentCardType() {
        return paymentCardType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PaymentCardInfo that = (PaymentCardInfo) o;
        // Both fields are dereferenced directly, so equals relies on the non-null annotations
        // being honoured.
        return maskedPan.equals(that.maskedPan) &&
            paymentCardType.equals(that.paymentCardType);
    }

    @Override
    public int hashCode() {
        // Objects.hash of the same two fields, consistent with equals.
        return Objects.hash(maskedPan, paymentCardType);
    }

}
