/*
 * Carries two Google Pay request payloads as raw JSON strings: one for the ready-to-pay check and
 * one for the payment data request. The strings are stored and returned unparsed, and equality
 * compares them as plain text.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class GooglePayPaymentOption {

    @Nonnull
    private final String isReadyToPayRequestJson;
    @Nonnull
    private final String paymentDataRequestJson;

    public GooglePayPaymentOption(
        @Nonnull final String isReadyToPayRequestJson,
        @Nonnull final String paymentDataRequestJson
    ) {
        // The JSON text is not checked or parsed here. Malformed JSON is only found by whatever
        // code reads it later.
        this.isReadyToPayRequestJson = isReadyToPayRequestJson;
        this.paymentDataRequestJson = paymentDataRequestJson;
    }

    @Nonnull
    public String getIsReadyToPayRequestJson() {
        return isReadyToPayRequestJson;
    }

    @Nonnull
    public String getPaymentDataRequestJson() {
        return paymentDataRequestJson;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GooglePayPaymentOption that = (GooglePayPaymentOption) o;

        // The comparison is textual, so two payloads with the same JSON content but different
        // whitespace or key order are not equal.
        return Objects.equals(isReadyToPayRequestJson, that.isReadyToPayRequestJson) &&
            Objects.equals(paymentDataRequestJson, that.paymentDataRequestJson);
    }

    @Override
    public int hashCode() {
        // The hash uses the same two strings as equals, keeping the two consistent.
        return Objects.hash(isReadyToPayRequestJson, paymentDataRequestJson);
    }
}
