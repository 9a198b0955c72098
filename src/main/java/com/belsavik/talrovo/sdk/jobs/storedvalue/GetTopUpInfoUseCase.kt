/*
 * Fetches the internal top-up record through GetTopUpInfoInternalJob and converts it with
 * TopUpInfoFactory into the public TopUpInfo. A failure from the fetch is passed through
 * unchanged. A JSONException thrown during conversion is wrapped in a PurchaseError with code 900,
 * which carries a JsonError built from the exception message.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.error.json.JsonError
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo
import org.json.JSONException

class GetTopUpInfoUseCase(
    private val getTopUpInfoInternalJob: GetTopUpInfoInternalJob,
    private val topUpInfoFactory: TopUpInfoFactory
) {

    /**
     * Retrieves the top-up info and converts it to its public form.
     *
     * @return a JobResult<TopUpInfo> object that contains the relevant TopUpInfo information.
     *
     */
    fun getTopUpInfo(): JobResult<TopUpInfo> {
        val topUpInfoInternalJobResult = getTopUpInfoInternalJob.topUpInfoInternal

        if (topUpInfoInternalJobResult.hasFailed()) {
            return JobResult(null, topUpInfoInternalJobResult.failure)
        }

        return try {
            // Precondition: a result that has not failed must hold a TopUpInfoInternal. Any other
            // value makes this cast throw, and only JSONException is caught below.
            val topUpInfo = topUpInfoFactory.convert(topUpInfoInternalJobResult.success as TopUpInfoInternal)
            JobResult(topUpInfo, null)
        } catch (jsonException: JSONException) {
            JobResult(
                null, PurchaseError(
                    900,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/errors) for information about this error.",
                    JsonError(jsonException.message)
                )
            )
        }
    }
}
