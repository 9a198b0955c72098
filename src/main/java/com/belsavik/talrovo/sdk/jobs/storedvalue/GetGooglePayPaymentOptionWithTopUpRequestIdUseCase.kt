/*
 * Turns a cached top-up record into a Google Pay payment option for an amount chosen by the
 * caller. The record is looked up by request id in TopUpInfoCache, so a lookup only succeeds for
 * an id the cache already holds. Failures come back inside the JobResult rather than as
 * exceptions. A missing record yields one PurchaseError code, and a record without Google Pay data
 * yields another.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GooglePayPaymentOptionFactory
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentOption
import com.belsavik.talrovo.sdk.state.TopUpInfoCache

class GetGooglePayPaymentOptionWithTopUpRequestIdUseCase(
    private val topUpInfoCache: TopUpInfoCache,
    private val googlePayPaymentOptionFactory: GooglePayPaymentOptionFactory
) {

    fun getGooglePayPaymentOptionForTopUpRequestId(topUpInfoRequestId: String, amount: Long):
        JobResult<GooglePayPaymentOption> {

        // A null cache lookup ends the call through the elvis return with
        // CODE_NO_TOP_UP_INFO_FOUND and no option.
        val topUpInfoInternal =
            topUpInfoCache.getTopUpInfoInternal(topUpInfoRequestId) ?: return JobResult(
                null, PurchaseError(
                    PurchaseError.CODE_NO_TOP_UP_INFO_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/errors) for information about this error."
                )
            )

        if (topUpInfoInternal.paymentOptionsInternal.googlePayPaymentOptionInternal == null) {
            return JobResult(
                null, PurchaseError(
                    PurchaseError.CODE_NO_GOOGLE_PAY_AVAILABLE,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/errors) for information about this error."
                )
            )
        }

        // The currency code comes from the cached record's current balance, and the caller
        // supplies only the amount.
        val googlePayPaymentOption = googlePayPaymentOptionFactory.getGooglePayPaymentOption(
            topUpInfoInternal.paymentOptionsInternal.googlePayPaymentOptionInternal,
            amount,
            topUpInfoInternal.currentBalance.currencyCode
        )

        return JobResult(googlePayPaymentOption, null)
    }
}
