package com.belsavik.talrovo.sdk.ui.features.abt

import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger

/**
 * Presents the account's barcode token: each read of [payload] generates the payload of the moment, paired with
 * the delay in seconds after which the barcode screen shows its error while no payload comes.
 */
class BarcodeTokenPresenter(
    private val accountBarcodeGenerator: AccountBarcodeGenerator,
    private val errorLogger: ErrorLogger
) {

    /**
     * Computed on every read, so each read calls the generator again and two reads can give two
     * payloads.
     */
    val payload: Pair<String?, Int>?
        get() {
            val result = accountBarcodeGenerator.generatePayload()
            if (result.hasFailed()) {
                // Relies on a failed result always carrying an error; otherwise this throws.
                errorLogger.logSDKError(result.error!!)
                return Pair(null, ERROR_DELAY_SECONDS)
            }
            // Success and failure carry the same 3 s delay.
            return Pair(result.payload, ERROR_DELAY_SECONDS)
        }

    private companion object {
        const val ERROR_DELAY_SECONDS = 3
    }
}
