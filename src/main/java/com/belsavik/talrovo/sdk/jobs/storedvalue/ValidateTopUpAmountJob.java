/*
 * Checks a top-up amount in minor units against a minimum, a maximum and the int range. It returns
 * a PurchaseError for the first rule broken, or null when the amount passes.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

class ValidateTopUpAmountJob {

    ValidateTopUpAmountJob() {
    }

    // Will be null if no error
    @Nullable
    com.belsavik.talrovo.sdk.error.Error validateAmount(
            final long amountInMinorUnits,
            final long minimumTopUpInMinorUnits,
            final long maximumTopUpInMinorUnits) {

        // Checks run in order, so with min 1000 and max 500 an amount of 700 reports
        // CODE_AMOUNT_BELOW_MIN. The int check only fires when the maximum itself exceeds
        // Integer.MAX_VALUE: with max 3000000000, an amount of 2500000000 passes the max check and
        // fails the int check.
        if (amountInMinorUnits < minimumTopUpInMinorUnits) {
            return notifyError(PurchaseError.CODE_AMOUNT_BELOW_MIN);
        } else if (amountInMinorUnits > maximumTopUpInMinorUnits) {
            return notifyError(PurchaseError.CODE_AMOUNT_ABOVE_MAX);
        } else if (amountInMinorUnits > Integer.MAX_VALUE) {
            return notifyError(PurchaseError.CODE_AMOUNT_ABOVE_INTEGER_MAX);
        }

        return null;
    }

    // Error helpers
    @Nonnull
    private com.belsavik.talrovo.sdk.error.Error notifyError(@Nonnull final Integer errorCode) {
        // Every code gets the same fixed message, so only the code tells these errors apart.
        return new PurchaseError(errorCode,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
    }
}
