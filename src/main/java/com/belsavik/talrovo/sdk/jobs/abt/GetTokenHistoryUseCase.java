/*
 * Fetches one page of a token's history for the logged-in user and returns it as a JSON string.
 * The page size is validated before any login lookup, and login is confirmed before the request is
 * built. The account id from the login status and the token id form the request path. Optional
 * paging and time filters become query parameters. The response body is parsed and reshaped by
 * TokenHistoryTransformer. Failures found by these steps come back as an AccountError inside the
 * JobResult, and JSON parse errors are caught rather than thrown.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenHistoryUseCase {

    /**
     * This is an inclusive upper bound on pageSize: 1000 is accepted and 1001 is rejected.
     */
    static final int MAXIMUM_PAGE_SIZE = 1000;

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final DataStoreHttpJob dataStoreHttpJob;
    @Nonnull
    private final TokenHistoryTransformer tokenHistoryTransformer;

    public GetTokenHistoryUseCase(
        @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
        @Nonnull final DataStoreHttpJob dataStoreHttpJob,
        @Nonnull final TokenHistoryTransformer tokenHistoryTransformer) {

        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.dataStoreHttpJob = dataStoreHttpJob;
        this.tokenHistoryTransformer = tokenHistoryTransformer;
    }

    @Nonnull
    public JobResult<String> getTokenHistory(
        @Nonnull final String tokenId,
        final long pageSize,
        @Nullable final String nextPageId,
        @Nullable final Date startTime,
        @Nullable final Date endTime) {

        // Validate parameters
        if (pageSize <= 0) {
            // Zero and negative sizes are both rejected, so the accepted range is 1 to 1000.
            return notifyError(
                AccountError.CODE_PAGE_SIZE_MUST_BE_POSITIVE,
                "The page size supplied must be positive.");
        }
        if (pageSize > MAXIMUM_PAGE_SIZE) {
            final String errorMessage =
                String.format("The page size supplied must be less than or equal"
                    + " to %d.", MAXIMUM_PAGE_SIZE);
            // The message embeds the limit, so it reads "...less than or equal to 1000." and stays
            // in step with the constant.
            return notifyError(AccountError.CODE_PAGE_SIZE_EXCEEDS_MAXIMUM, errorMessage);
        }

        // Check if a user is logged in
        final JobResult<LoginStatus> result = getLoginStatusUseCase.execute();
        if (result.hasFailed()) {
            return notifyUnexpectedError(result.getFailure());
        }
        final LoginStatus loginStatus = result.getSuccess();
        // getUserAccount is used only after this check, so the path below relies on a logged-in
        // status carrying an account.
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountError.CODE_NOT_LOGGED_IN, "There is no user logged in.");
        }

        // Create the path and the parameters
        final String path =
            "/account/" + loginStatus.getUserAccount().getAccountId() + "/token/" + tokenId
                + "/history";

        // size is always sent. The other three keys are added only when given, so a null argument
        // leaves that parameter out rather than sending an empty value.
        final Map<String, String> params = new HashMap<>();
        params.put("size", String.valueOf(pageSize));
        if (nextPageId != null) {
            params.put("nextPageId", nextPageId);
        }
        if (startTime != null) {
            // Dates are sent as epoch milliseconds; for example, a Date one second after the epoch
            // becomes "1000".
            params.put("startTime", String.valueOf(startTime.getTime()));
        }
        if (endTime != null) {
            params.put("endTime", String.valueOf(endTime.getTime()));
        }

        final JobResult<HttpResponse> httpResponseJobResult =
            dataStoreHttpJob.makeRequest(path, params, "1");

        if (httpResponseJobResult.hasFailed()) {
            // Request failures are wrapped under code 200, with the original error kept as the
            // cause.
            return notifyHttpError(httpResponseJobResult.getFailure());
        }

        final byte[] responseBody = httpResponseJobResult.getSuccess().getResponseBody();
        // The body is decoded as UTF-8 before parsing.
        final String responseBodyString = new String(responseBody, StandardCharsets.UTF_8);

        // parse JSON
        final String tokenHistory;
        try {
            final JSONObject resultJson = new JSONObject(responseBodyString);
            // The transformer builds a new JSON object with an events array and an optional
            // nextPageId, which is then serialized back to a string.
            tokenHistory = tokenHistoryTransformer.transform(resultJson).toString();
        } catch (final JSONException e) {
            // A body that is not valid JSON, or that lacks fields the transformer reads, surfaces
            // as a JsonError cause under code 900.
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }

        return new JobResult<>(tokenHistory, null);
    }

    @Nonnull
    private JobResult<String> notifyError(@Nonnull final Integer errorCode,
        @Nonnull final String message) {
        return notifyError(errorCode, message, null);
    }

    @Nonnull
    private JobResult<String> notifyHttpError(@Nonnull final Error cause) {
        return notifyError(
            200,
            "See the 'Handling Errors from the SDK' page (https://docs.example/sdk/errors) for information about this error.",
            cause);
    }

    @Nonnull
    private JobResult<String> notifyUnexpectedError(@Nonnull final Error cause) {
        return notifyError(
            900,
            "See the 'Handling Errors from the SDK' page (https://docs.example/sdk/errors) for information about this error.",
            cause);
    }

    @Nonnull
    private JobResult<String> notifyError(
        @Nonnull final Integer errorCode,
        @Nonnull final String message,
        @Nullable final Error cause) {

        final AccountError error = new AccountError(
            errorCode,
            message,
            cause);

        return new JobResult<>(null, error);
    }
}
