/*
 * Response carrying the transaction fee Price computed for a fee request, built on the
 * BrokerResponse base. The fee may be null and is compared null-safely.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.models.ticket.Price;

public class CalculateFeeResponse extends BrokerResponse {
    private final Price transactionFee;

    public CalculateFeeResponse(final Price transactionFee) {
        this.transactionFee = transactionFee;
    }

    public Price getTransactionFee() {
        return transactionFee;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        if (!super.equals(other)) {
            return false;
        }

        final CalculateFeeResponse that = (CalculateFeeResponse) other;

        // A null fee equals only another null fee; otherwise Price.equals decides, after the base
        // class has already matched.
        return transactionFee != null
            ? transactionFee.equals(that.transactionFee)
            : that.transactionFee == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines the values as 31 times the base hash plus the fee's hash, using 0 for a null
        // fee.
        result = 31 * result + (transactionFee != null ? transactionFee.hashCode() : 0);
        return result;
    }
}
