/*
 * Fetches the tokens enrolled on the logged-in account from the server and offers them in two
 * shapes. Both public methods go through getTokensResponse, which checks entitlement, then login,
 * calls ETAHttpJobs.getAllAccountTokens with the account id, requires status 200, and parses the
 * body into a GetTokensResponse. The public methods then pass the parsed response to
 * AccountTokenListFactory or AccountTokensInfoFactory. Each call issues its own request, since no
 * response is kept in a field. Errors are AccountBasedTicketingError, with code 900 for internal
 * causes and code 200 for transport failures or non-200 responses, and the public methods pass
 * them through unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

public class GetAllAccountTokensUseCase
{

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final ETAHttpJobs etaHttpJobs;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final AccountTokenListFactory accountTokenListFactory;
    @Nonnull
    private final AccountTokensInfoFactory accountTokensInfoFactory;

    /**
     * Package-private, so only code in this package can construct the use case.
     */
    GetAllAccountTokensUseCase(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final ETAHttpJobs etaHttpJobs,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final AccountTokenListFactory accountTokenListFactory,
            @Nonnull final AccountTokensInfoFactory accountTokensInfoFactory
    ) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
        this.apiEntitlements = apiEntitlements;
        this.accountTokenListFactory = accountTokenListFactory;
        this.accountTokensInfoFactory = accountTokensInfoFactory;
    }

    /**
     * Gets the list of tokens currently enrolled on the account.
     *
     * @return A JobResult containing a list of tokens or an error.
     */
    @Nonnull
    public JobResult<List<AccountToken>> getAllAccountTokens() {
        final JobResult<GetTokensResponse> getAllAccountTokensResult = getTokensResponse();

        // The failure from getTokensResponse is forwarded as the same error object, not wrapped
        // again.
        if (getAllAccountTokensResult.hasFailed()) {
            return new JobResult(
                    null,
                    getAllAccountTokensResult.getFailure()
            );
        }

        final List<AccountToken> accountTokens = accountTokenListFactory.create(getAllAccountTokensResult.getSuccess());

        return new JobResult(
                accountTokens,
                null
        );
    }

    /**
     * Same fetch as getAllAccountTokens, but the full response goes to AccountTokensInfoFactory
     * rather than the list factory.
     */
    @Nonnull
    public JobResult<AccountTokensInfo> getAccountTokensInfo() {
        final JobResult<GetTokensResponse> getAccountTokensInfoResult = getTokensResponse();

        if (getAccountTokensInfoResult.hasFailed()) {
            return new JobResult(
                    null,
                    getAccountTokensInfoResult.getFailure()
            );
        }

        final AccountTokensInfo accountTokensInfo = accountTokensInfoFactory.create(getAccountTokensInfoResult.getSuccess());

        return new JobResult(
                accountTokensInfo,
                null
        );
    }

    /**
     * Package-private and typed on the raw response, so code in the package can reach the parsed
     * server data before either factory shapes it.
     */
    @Nonnull
    JobResult<GetTokensResponse> getTokensResponse() {
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
        }

        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        // The account id is read only after the login check has confirmed a logged-in user.
        final JobResult<HttpResponse> accountTokensOnServerResult = etaHttpJobs.getAllAccountTokens(loginStatus.getUserAccount().getAccountId());
        if (accountTokensOnServerResult.hasFailed()) {
            return notifyUnderlyingNetworkError(accountTokensOnServerResult.getFailure());
        }

        final HttpResponse httpResponse = accountTokensOnServerResult.getSuccess();
        final int statusCode = httpResponse.getStatusCode();
        final byte[] responseBody = httpResponse.getResponseBody();
        // The body is decoded before the status check so that a non-200 error can carry its text.
        final String responseBodyString = new String(
                responseBody,
                StandardCharsets.UTF_8
        );

        // Any status other than 200, including another 2xx, becomes code 200 wrapping
        // HttpError(status, body). Unlike enrolment, no error body is mapped to a specific code.
        if (statusCode != 200) {
            return notifyUnderlyingNetworkError(new HttpError(statusCode, responseBodyString));
        }

        final GetTokensResponse getTokensResponse;

        // An empty 200 body is not checked separately and goes straight to the converter.
        try {
            getTokensResponse = jsonConverter.convert(
                    responseBodyString,
                    GetTokensResponse.class
            );
        } catch (JSONException exception) {
            // Built inline, but equal to what notifyUnexpectedError would produce: code 900, the
            // help-page message, and a JsonError cause.
            final AccountBasedTicketingError error = new AccountBasedTicketingError(
                    900,
                    "See the 'Handling Errors from the SDK' page (https://wiki.example/handling-errors) for " +
                            "information about this error.",
                    new JsonError(exception.getLocalizedMessage())
            );

            return new JobResult(
                    null,
                    error
            );
        }

        return new JobResult(
                getTokensResponse,
                null
        );
    }


    /**
     * Wraps failures of the login lookup.
     */
    @Nonnull
    private JobResult<GetTokensResponse> notifyUnexpectedError(@Nonnull final com.belsavik.talrovo.sdk.error.Error cause) {
        return notifyError(
                900,
                cause
        );
    }

    /**
     * Wraps transport failures and non-200 HTTP responses under code 200.
     */
    @Nonnull
    private JobResult<GetTokensResponse> notifyUnderlyingNetworkError(@Nonnull final com.belsavik.talrovo.sdk.error.Error cause) {
        return notifyError(
                200,
                cause
        );
    }

    @Nonnull
    private JobResult<GetTokensResponse> notifyError(@Nonnull final Integer errorCode) {
        return notifyError(
                errorCode,
                null
        );
    }

    /**
     * All errors from this class share the help-page message; only the code and the optional cause
     * vary.
     */
    @Nonnull
    private JobResult<GetTokensResponse> notifyError(@Nonnull final Integer errorCode,
                                                       @Nullable final com.belsavik.talrovo.sdk.error.Error cause) {
        final AccountBasedTicketingError error = new AccountBasedTicketingError(
                errorCode,
                "See the 'Handling Errors from the SDK' page (https://wiki.example/handling-errors) for " +
                        "information about this error.",
                cause
        );

        return new JobResult(
                null,
                error
        );
    }

}
