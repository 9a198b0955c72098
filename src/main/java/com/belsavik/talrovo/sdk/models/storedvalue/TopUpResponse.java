/*
 * Immutable outcome of a top-up attempt: a required result string plus an optional purchase ID,
 * merchant reference and resulting Money balance.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUpResponse {
    @Nonnull
    private final String result;
    /**
     * Any of these three may be null independently of result; nothing in this class ties their
     * presence to a particular result value.
     */
    @Nullable
    private final String purchaseId;
    @Nullable
    private final String merchantReference;
    @Nullable
    private final Money balance;

    public TopUpResponse(@Nonnull final String result,
                 @Nullable final String purchaseId,
                 @Nullable final String merchantReference,
                 @Nullable final Money balance) {
        this.result = result;
        this.purchaseId = purchaseId;
        this.merchantReference = merchantReference;
        this.balance = balance;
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
    public Money getBalance() {
        return balance;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TopUpResponse that = (TopUpResponse) o;
        // result is compared directly as the one non-null field, while the optional fields use
        // Objects.equals, so two responses that both lack a purchase ID, a merchant reference or a
        // balance can still be equal.
        return result.equals(that.result)
                && Objects.equals(purchaseId, that.purchaseId)
                && Objects.equals(merchantReference, that.merchantReference)
                && Objects.equals(balance, that.balance);
    }

    @Override
    public int hashCode() {
        return Objects.hash(result, purchaseId, merchantReference, balance);
    }
}
