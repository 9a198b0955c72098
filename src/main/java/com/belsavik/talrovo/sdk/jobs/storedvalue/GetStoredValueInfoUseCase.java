/*
 * Reads the logged-in user's stored value balance and health status. getStoredValueInfo checks the
 * stored value entitlement, then the login status. Only for a logged-in user does it request the
 * balance by account id through ETAHttpJobs. A 200 response is parsed into
 * StoredValueBalanceResponse and reduced to the primary pot's amount and currency plus the health
 * status. Any other outcome is returned as a StoredValueError through one of three small helpers
 * that differ only in the code, message and nested error they attach.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.storedvalue.StoredValueError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.Pot;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.StoredValueBalanceResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Use case to get the stored value info
 */
public class GetStoredValueInfoUseCase {

    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;

    @Nonnull private final ETAHttpJobs etaHttpJobs;

    @Nonnull private final JsonConverter jsonConverter;

    @Nonnull private final ApiEntitlements apiEntitlements;

    public GetStoredValueInfoUseCase(
        @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
        @Nonnull final ETAHttpJobs etaHttpJobs,
        @Nonnull final JsonConverter jsonConverter,
        @Nonnull final ApiEntitlements apiEntitlements) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * Get Stored Value Info
     *
     * @return the use case job result. The success result contains the stored value info.
     */
    @Nonnull
    public JobResult<StoredValueInfo> getStoredValueInfo() {
        // The entitlement check runs before any login or network call, so an account without
        // stored value never triggers a request.
        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(
                StoredValueError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
        }

        final JobResult<LoginStatus> getLoginStatusResult = getLoginStatusUseCase.execute();
        // A failure to read the login status counts as unexpected, code 900. A status that reads
        // successfully but shows no user gets CODE_NO_USER_LOGGED_IN instead.
        if (getLoginStatusResult.hasFailed()) {
            return notifyUnexpectedError(getLoginStatusResult.getFailure());
        }

        final LoginStatus loginStatus = getLoginStatusResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(
                StoredValueError.CODE_NO_USER_LOGGED_IN,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
        }

        final JobResult<HttpResponse> getSVInfoResult =
            etaHttpJobs.getStoredValueInfo(loginStatus.getUserAccount().getAccountId());

        if (getSVInfoResult.hasFailed()) {
            return notifyHttpError(getSVInfoResult.getFailure());
        }

        final HttpResponse response = getSVInfoResult.getSuccess();
        final int statusCode = response.getStatusCode();
        final byte[] responseBodyBytes = response.getResponseBody();
        // The body is decoded as UTF-8 before the status check, so a non-200 response can still
        // carry its text in the HttpError built below.
        final String responseBody = new String(responseBodyBytes, StandardCharsets.UTF_8);

        // Only exactly 200 counts as success; other 2xx codes such as 201 fall through to the HTTP
        // error path.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                final StoredValueBalanceResponse storedValueInfoResponse =
                    jsonConverter.convert(responseBody, StoredValueBalanceResponse.class);

                // Only the primary pot is read, and the balance Money takes both its amount and
                // its currency from that pot.
                final Pot primaryPot = storedValueInfoResponse.getPots().getPrimary();
                final Money currentBalance =
                    new Money(primaryPot.getAmount(), primaryPot.getCurrencyCode());

                final StoredValueInfo info = new StoredValueInfo(
                    currentBalance, storedValueInfoResponse.getHealthStatus());

                return new JobResult<>(info, null);
            } catch (final JSONException error) {
                return notifyUnexpectedError(new JsonError(error.getMessage()));
            }
        }

        // For example, a 503 response with body "busy" becomes HttpError(503, "busy"), which is
        // then wrapped with code 200 "Underlying network error.".
        return notifyHttpError(new HttpError(statusCode, responseBody));
    }

    /**
     * Transport failures and non-200 responses both end here with code 200, with the original
     * error nested.
     */
    @Nonnull
    private JobResult<StoredValueInfo> notifyHttpError(@Nonnull final Error error) {
        final StoredValueError storedValueError = new StoredValueError(
            200,
            "Underlying network error.",
            error);
        return new JobResult<>(null, storedValueError);
    }

    @Nonnull
    private JobResult<StoredValueInfo> notifyUnexpectedError(@Nonnull final Error error) {
        final StoredValueError storedValueError = new StoredValueError(
            900,
            "Unexpected error.",
            error);
        return new JobResult<>(null, storedValueError);
    }

    /**
     * Builds an error from a code and a description alone, with no nested cause. It is used for
     * the entitlement and login checks.
     */
    @Nonnull
    private JobResult<StoredValueInfo> notifyError(
        @Nonnull final Integer code, @Nullable final String description) {
        final StoredValueError postingError = new StoredValueError(code, description);
        return new JobResult<>(null, postingError);
    }
}
