/*
 * Request to calculate a transaction fee, carrying a list of LineItemSummary entries on top of the
 * BrokerRequest base. A nested Factory builds instances, and equality and hashing combine the base
 * class's result with the list.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.List;

import javax.annotation.Nonnull;

public class CalculateFeeRequest extends BrokerRequest {
    private final List<LineItemSummary> lineItemSummaries;

    public CalculateFeeRequest(final List<LineItemSummary> lineItemSummaries) {
        this.lineItemSummaries = lineItemSummaries;
    }

    public List<LineItemSummary> getLineItemSummaries() {
        return lineItemSummaries;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        // Delegating to BrokerRequest.equals makes any state held by the base class part of
        // equality, not just the summaries.
        if (!super.equals(other)) {
            return false;
        }

        final CalculateFeeRequest that = (CalculateFeeRequest) other;

        return lineItemSummaries != null
            ? lineItemSummaries.equals(that.lineItemSummaries)
            : that.lineItemSummaries == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Uses the standard 31-multiplier combination: with a base hash of 7 and a null list, the
        // result is 31 * 7 + 0 = 217.
        result = 31 * result + (lineItemSummaries != null ? lineItemSummaries.hashCode() : 0);
        return result;
    }

    public static class Factory {
        @Nonnull
        public CalculateFeeRequest create(
            final List<LineItemSummary> lineItemSummaries) {
            return new CalculateFeeRequest(lineItemSummaries);
        }
    }
}
