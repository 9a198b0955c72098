/*
 * Holds the outcome of a payment call: a required result string, an optional purchase id and
 * merchant reference, and up to two challenge objects of different types. It only stores and
 * returns these values and compares them by value.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PaymentResponse {

    /**
     * Required. equals calls result.equals directly, so it must be non-null; the other four fields
     * may be null.
     */
    @Nonnull private final String result;
    @Nullable private final String purchaseId;
    @Nullable private final String merchantReference;
    /**
     * Either challenge, both or neither may be set, since nothing here enforces a combination.
     */
    @Nullable private final ThreeDS1Challenge threeDS1Challenge;
    @Nullable private final ThreeDSBrowserChallenge threeDSBrowserChallenge;

    public PaymentResponse(
            @Nonnull final String result,
            @Nullable final String purchaseId,
            @Nullable final String merchantReference,
            @Nullable final ThreeDS1Challenge threeDS1Challenge,
            @Nullable final ThreeDSBrowserChallenge threeDSBrowserChallenge
    ) {
        this.result = result;
        this.purchaseId = purchaseId;
        this.merchantReference = merchantReference;
        this.threeDS1Challenge = threeDS1Challenge;
        this.threeDSBrowserChallenge = threeDSBrowserChallenge;
    }

    @Nonnull
    public String getResult() {
        return result;
    }

    @Nullable
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nullable
    public String getMerchantReference() {
        return merchantReference;
    }

    @Nullable
    public ThreeDS1Challenge getThreeDS1Challenge() {
        return threeDS1Challenge;
    }

    @Nullable
    public ThreeDSBrowserChallenge getThreeDSBrowserChallenge() {
        return threeDSBrowserChallenge;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PaymentResponse that = (PaymentResponse) o;
        // Challenge equality delegates to the equals methods of ThreeDS1Challenge and
        // ThreeDSBrowserChallenge, and two responses whose challenges are both null match on those
        // fields.
        return result.equals(that.result) &&
                Objects.equals(purchaseId, that.purchaseId) &&
                Objects.equals(merchantReference, that.merchantReference) &&
                Objects.equals(threeDS1Challenge, that.threeDS1Challenge) &&
                Objects.equals(threeDSBrowserChallenge, that.threeDSBrowserChallenge);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal responses hash alike.
        return Objects.hash(
                result,
                purchaseId,
                merchantReference,
                threeDS1Challenge,
                threeDSBrowserChallenge
        );
    }
}
