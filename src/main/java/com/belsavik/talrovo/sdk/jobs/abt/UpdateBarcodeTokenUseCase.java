/*
 * Refreshes the barcode token kept on the device from the network, so a later read of
 * BarcodeTokenStorage sees the current token. It checks the ticketing entitlement and the login
 * status first. It then sends the account id and the issue version of any stored token, and acts
 * on the HTTP status: 204 clears storage, 304 leaves it unchanged, and 200 replaces it with the
 * raw body. Success carries no value, and failures come back as an AccountBasedTicketingError.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UpdateBarcodeTokenUseCase {

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final ETAHttpJobs etaHttpJobs;
    @Nonnull
    private final BarcodeTokenStorage barcodeTokenStorage;
    @Nonnull
    private final ApiEntitlements apiEntitlements;

    public UpdateBarcodeTokenUseCase(@Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                                     @Nonnull final ETAHttpJobs etaHttpJobs,
                                     @Nonnull final BarcodeTokenStorage barcodeTokenStorage,
                                     @Nonnull final ApiEntitlements apiEntitlements) {

        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * Updates the device's local barcode token store.
     *
     * @return {@link Void} within the {@link JobResult} or a {@link AccountBasedTicketingError}
     * error.
     */
    @Nonnull
    public JobResult<Void> updateBarcodeToken() {

        // This check runs before any login lookup or network call.
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
        }

        final JobResult<LoginStatus> result = getLoginStatusUseCase.execute();
        if (result.hasFailed()) {
            return notifyUnexpectedError(result.getFailure());
        }

        final LoginStatus loginStatus = result.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        // The read result's failure is not checked here; only the success value is used. A null
        // token means no issue version is sent.
        final BarcodeTokenInternal existingBarcodeToken = barcodeTokenStorage.getBarcodeToken().getSuccess();
        final Long existingBarcodeTokenIssueVersion = existingBarcodeToken != null
                ? existingBarcodeToken.getIssueVersion()
                : null;
        // The request carries the stored issue version, or null when no token is stored, tying it
        // to what the device already holds.
        final JobResult<HttpResponse> barcodeHttpResponseJobResult = etaHttpJobs.getBarcode(
                loginStatus.getUserAccount().getAccountId(),
                existingBarcodeTokenIssueVersion
        );

        if (barcodeHttpResponseJobResult.hasFailed()) {
            // A request that failed without returning a response is wrapped under code 200.
            return notifyUnderlyingNetworkError(barcodeHttpResponseJobResult.getFailure());
        }

        final HttpResponse httpResponse = barcodeHttpResponseJobResult.getSuccess();
        final int statusCode = httpResponse.getStatusCode();
        final byte[] responseBody = httpResponse.getResponseBody();
        // The body is decoded before the status is checked, because the non-200 branch below puts
        // it into the HttpError.
        final String responseBodyString = new String(responseBody, StandardCharsets.UTF_8);

        // 204 means there is no token to keep, so any stored token is deleted. A delete failure is
        // wrapped under code 900.
        if (statusCode == 204) {
            // There is no barcode token to store.
            // Remove it from storage if it exists
            final JobResult<Void> deleteBarcodeTokenJobResult = barcodeTokenStorage.deleteBarcodeToken();
            if (deleteBarcodeTokenJobResult.hasFailed()) {
                return notifyUnexpectedError(deleteBarcodeTokenJobResult.getFailure());
            }

            return new JobResult<>(null, null);
        }

        // 304 returns success without touching storage, so the stored token stays as it is.
        if (statusCode == 304) {
            // There is a barcode token but it hasn't changed
            return new JobResult<>(null, null);
        }

        // Any status other than 200, including other 2xx codes, is reported as an HttpError
        // carrying the status and body; for example, 500 with the server's message.
        if (statusCode != 200) {
            return notifyUnderlyingNetworkError(new HttpError(statusCode, responseBodyString));

        }

        // A 200 with an empty body is rejected before storage, so an empty string never replaces
        // the stored token.
        if (StringUtils.isEmpty(responseBodyString)) {
            return notifyError(AccountBasedTicketingError.CODE_EMPTY_RESPONSE_FROM_NETWORK);
        }

        // Barcode token has changed or does not exist on the device, add it to the existing store
        final JobResult<Void> setBarcodeTokenJobResult = barcodeTokenStorage.setBarcodeToken(responseBodyString);
        // The raw response body is stored as given. A write failure is wrapped under code 900.
        if (setBarcodeTokenJobResult.hasFailed()) {
            return notifyUnexpectedError(setBarcodeTokenJobResult.getFailure());
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer errorCode, @Nullable final Error cause) {
        final AccountBasedTicketingError error = new AccountBasedTicketingError(
                errorCode,
                "See the 'Handling Errors from the SDK' page (https://docs.example/sdk/errors) for information about this error.",
                cause);
        return new JobResult<>(null, error);
    }

    @Nonnull
    private JobResult<Void> notifyUnexpectedError(@Nonnull final Error cause) {
        return notifyError(900, cause);
    }

    @Nonnull
    private JobResult<Void> notifyUnderlyingNetworkError(@Nonnull final Error cause) {
        return notifyError(200, cause);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer errorCode) {
        return notifyError(errorCode, null);
    }
}
