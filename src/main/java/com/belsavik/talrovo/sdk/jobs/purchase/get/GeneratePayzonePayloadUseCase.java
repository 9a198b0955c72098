/*
 * Produces a Payzone barcode payload for the logged-in user and returns it, or a PurchaseError,
 * inside a JobResult. Checks run in order: an IIN must be configured, the login status lookup must
 * succeed, and the user must be logged in, and the first failing check ends the call. The user's
 * account id and the configured IIN are then handed to GeneratePayzonePayloadJob.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

public class GeneratePayzonePayloadUseCase {

    private final GetLoginStatusUseCase getLoginStatusUseCase;

    private final GeneratePayzonePayloadJob generatePayzonePayloadJob;

    private final SdkConfiguration sdkConfiguration;

    public GeneratePayzonePayloadUseCase(
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final GeneratePayzonePayloadJob generatePayzonePayloadJob,
            final SdkConfiguration sdkConfiguration
    ) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.generatePayzonePayloadJob = generatePayzonePayloadJob;
        this.sdkConfiguration = sdkConfiguration;
    }

    @Nonnull
    public JobResult<String> generatePayzonePayload() {

        // Checked before the login lookup, so a missing IIN is reported without querying login
        // status.
        if (sdkConfiguration.getPayzoneIIN() == null) {

            return notifyError(
                    PurchaseError.CODE_IIN_NOT_FOUND,
                    "No IIN could be found in sdkConfiguration "
                            + "which is required to generate Payzone payloads."
            );
        }

        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();

        if (loginStatusJobResult.hasFailed()) {

            // A failed lookup is reported as code 900, with the lookup's failure kept as the
            // previous error.
            return notifyError(900, "Unexpected error.",
                    loginStatusJobResult.getFailure()
            );
        }

        if (!loginStatusJobResult.getSuccess().isLoggedIn()) {

            return notifyError(
                    PurchaseError.CODE_PAYZONE_USER_NOT_LOGGED_IN,
                    "User is not logged in which they must be to generate a Payzone payload."
            );
        }

        // The logged-in user's account id is what gets encoded into the barcode.
        String userAccountId = loginStatusJobResult.getSuccess().getUserAccount().getAccountId();

        final String payzonePayload = generatePayzonePayloadJob.generatePayzoneBarcode(
                sdkConfiguration.getPayzoneIIN(),
                userAccountId
        );

        // A successful result carries the payload and a null failure.
        final JobResult<String> jobResult = new JobResult<>(payzonePayload, null);

        return jobResult;
    }

    /**
     * Builds a failed result with no earlier cause; the overload below links a previous error.
     */
    private JobResult<String> notifyError(final int errorCode, final String errorMessage) {

        PurchaseError purchaseError = new PurchaseError(errorCode, errorMessage);

        return new JobResult<>(null, purchaseError);
    }

    private JobResult<String> notifyError(
            final int errorCode,
            final String errorMessage,
            final com.belsavik.talrovo.sdk.error.Error previousError
    ) {

        PurchaseError purchaseError = new PurchaseError(errorCode, errorMessage, previousError);

        final JobResult<String> jobResult = new JobResult<>(null, purchaseError);

        return jobResult;
    }
}
