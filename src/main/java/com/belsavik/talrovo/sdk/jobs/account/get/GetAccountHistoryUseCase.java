/*
 * Fetches one page of the logged-in user's account history as a JSON string. It checks the page
 * size, then uses GetLoginStatusUseCase to confirm a login and get the account id. It then
 * requests the account's history path through DataStoreHttpJob with API version 2 and query
 * parameters built from the optional arguments. Finally it passes the parsed body through
 * AccountHistoryTransformer. Validation and not-logged-in failures use their own AccountError
 * codes. HTTP failures use code 200, and login-check or JSON failures use code 900, with the
 * underlying error as the cause.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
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

/**
 * A UseCase for fetching all/part of the logged in users account history, with optional filtering.
 */
public class GetAccountHistoryUseCase {

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final DataStoreHttpJob dataStoreHttpJob;
    @Nonnull
    private final AccountHistoryTransformer accountHistoryTransformer;

    /**
     * Sent with every history request made by this class.
     */
    static final String API_VERSION = "2";
    /**
     * Upper bound for pageSize; it also appears in the error message.
     */
    static final int MAXIMUM_PAGE_SIZE = 1000;

    public GetAccountHistoryUseCase(
            @Nonnull GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull DataStoreHttpJob dataStoreHttpJob,
            @Nonnull AccountHistoryTransformer accountHistoryTransformer
    ) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.dataStoreHttpJob = dataStoreHttpJob;
        this.accountHistoryTransformer = accountHistoryTransformer;
    }

    /**
     * Fetches a page of the logged in users account history.
     *
     * @param pageSize the maximum number of events this page should contain. Should be between 1 -> 1000 inclusive.
     * @param fromPageId optional page id after which to fetch the page
     * @param fromDate optional date to include in the range
     * @param toDate optional date to include in the range
     * @return the account history formatted into a JSON string
     */
    @Nonnull
    public JobResult<String> getAccountHistory(
            long pageSize,
            @Nullable String fromPageId,
            @Nullable Date fromDate,
            @Nullable Date toDate
    ) {
        // Page size is checked before any login or network work. For example, 0 and -5 are
        // rejected here, 1000 passes, and 1001 is rejected below.
        if (pageSize <= 0) {
            return notifyError(AccountError.CODE_PAGE_SIZE_MUST_BE_POSITIVE, "The page size supplied must be positive.");
        }

        if (pageSize > MAXIMUM_PAGE_SIZE) {
            final String message =
                    String.format(
                            "The page size supplied must be less than or equal to %d.",
                            MAXIMUM_PAGE_SIZE
                    );
            return notifyError(AccountError.CODE_PAGE_SIZE_EXCEEDS_MAXIMUM, message);
        }

        // A failure of the login check itself is reported as unexpected (900). This is distinct
        // from a successful check that finds nobody logged in.
        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();
        if (loginStatusJobResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusJobResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusJobResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountError.CODE_NOT_LOGGED_IN, "There is no user logged in.");
        }

        // The account id comes from the stored user account, so id 42 gives /account/42/history.
        final String path = "/account/" + loginStatus.getUserAccount().getAccountId() + "/history";

        // Only size is always sent; the other parameters are added only when their argument is
        // non-null.
        final Map<String, String> queryParams = new HashMap<>();
        queryParams.put("size", String.valueOf(pageSize));
        if (fromPageId != null) {
            // The page id is sent under the same nextPageId key the transformer copies out of the
            // response, so a returned id can be passed straight back.
            queryParams.put("nextPageId", fromPageId);
        }
        if (fromDate != null) {
            // Dates are sent as epoch milliseconds from getTime.
            queryParams.put("startTime", String.valueOf(fromDate.getTime()));
        }
        if (toDate != null) {
            queryParams.put("endTime", String.valueOf(toDate.getTime()));
        }

        final JobResult<HttpResponse> responseJobResult = dataStoreHttpJob.makeRequest(path, queryParams, API_VERSION);
        if (responseJobResult.hasFailed()) {
            return notifyHttpError(responseJobResult.getFailure());
        }

        final HttpResponse response = responseJobResult.getSuccess();

        final String jsonString;
        try {
            // The body is decoded as UTF-8. A JSONException from parsing or from the transform is
            // caught here and wrapped in a JsonError.
            JSONObject responseJson = new JSONObject(new String(response.getResponseBody(), StandardCharsets.UTF_8));
            jsonString = accountHistoryTransformer.transform(responseJson).toString();
        } catch (JSONException e) {
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }

        return new JobResult<>(jsonString, null);
    }

    private @Nonnull
    JobResult<String> notifyError(@Nonnull Integer code, @Nonnull String message) {
        return notifyError(code, message, null);
    }

    @Nonnull
    private JobResult<String> notifyHttpError(@Nonnull Error failure) {
        return notifyError(
                200,
                "See the 'Handling Errors from the SDK' page " +
                        "(https://wiki.example/sdk-errors) for information about this error.",
                failure
        );
    }

    @Nonnull
    private JobResult<String> notifyUnexpectedError(@Nonnull Error failure) {
        return notifyError(
                900,
                "See the 'Handling Errors from the SDK' page " +
                        "(https://wiki.example/sdk-errors) for information about this error.",
                failure
        );
    }

    private @Nonnull
    JobResult<String> notifyError(@Nonnull Integer code, @Nonnull String message, @Nullable Error cause) {
        final AccountError error = new AccountError(code, message, cause);
        return new JobResult<>(null, error);
    }
}
