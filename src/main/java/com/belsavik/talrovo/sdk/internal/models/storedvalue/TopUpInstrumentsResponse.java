/*
 * Immutable response pairing a list of PaymentOption items with a StoredValueBalanceResponse kept
 * under the name topUpInfo. Equality and hashing use both fields.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUpInstrumentsResponse {

    @Nonnull
    private final List<PaymentOption> items;

    @Nonnull
    private final StoredValueBalanceResponse topUpInfo;

    public TopUpInstrumentsResponse(
            @Nonnull final List<PaymentOption> items,
            @Nonnull final StoredValueBalanceResponse topUpInfo) {
        // The list reference is stored as passed, not copied, so later changes the caller makes to
        // it show up through getItems and in equals and hashCode.
        this.items = items;
        this.topUpInfo = topUpInfo;
    }

    @Nonnull
    public List<PaymentOption> getItems() {
        return items;
    }

    @Nonnull
    public StoredValueBalanceResponse getTopUpInfo() {
        return topUpInfo;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TopUpInstrumentsResponse that = (TopUpInstrumentsResponse) o;
        // List equality is order-sensitive, so the same options in a different order make two
        // responses unequal.
        return Objects.equals(items, that.items)
                && Objects.equals(topUpInfo, that.topUpInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(items, topUpInfo);
    }

}
