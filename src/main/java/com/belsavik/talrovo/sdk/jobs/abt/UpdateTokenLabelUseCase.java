/*
 * Changes the label of one token on the logged-in user's account through an HTTP call. It returns
 * a JobResult that either carries nothing on success or carries an AccountBasedTicketingError.
 * updateTokenLabel checks, in order, the entitlement, the login status, JSON encoding of the
 * request, the transport result and the response status, and stops at the first failure. Every
 * failure goes through the private notify helpers, so callers only ever see
 * AccountBasedTicketingError codes, with the original cause attached as the underlying error where
 * one exists.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.abt.UpdateTokenLabelRequest;
import com.belsavik.talrovo.sdk.internal.models.network.ApiError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

public class UpdateTokenLabelUseCase {

    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final ETAHttpJobs etaHttpJobs;
    @Nonnull
    private final JsonConverter jsonConverter;

    public UpdateTokenLabelUseCase(
        @Nonnull final ApiEntitlements apiEntitlements,
        @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
        @Nonnull final ETAHttpJobs etaHttpJobs,
        @Nonnull final JsonConverter jsonConverter
    ) {
        this.apiEntitlements = apiEntitlements;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<Void> updateTokenLabel(
        @Nonnull final String tokenId,
        @Nonnull final String label
    ) {
        // The entitlement check comes first, so neither a login lookup nor a network call happens
        // when account-based ticketing is not enabled.
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
        }

        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        // A failure while reading the login status is reported as code 900 wrapping that failure.
        // It is not reported as not-logged-in.
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusResult.getFailure());
        }
        // Past the hasFailed check, the success value is taken to be a non-null LoginStatus.
        final LoginStatus loginStatus = loginStatusResult.getSuccess();

        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        final String requestBody;
        // If the request body cannot be encoded, the JSONException message is wrapped in a
        // JsonError and reported as code 900, and no request is sent.
        try {
            requestBody =
                jsonConverter.convert(new UpdateTokenLabelRequest(label));
        } catch (JSONException e) {
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }

        // The account id comes from the logged-in user's account, and tokenId is passed on
        // unchanged.
        final JobResult<HttpResponse> httpResponseResult = etaHttpJobs.updateTokenLabel(
            loginStatus.getUserAccount().getAccountId(),
            tokenId,
            requestBody
        );

        // A transport-level failure, where no HTTP response is available, is wrapped as code 200
        // with the failure as the underlying error.
        if (httpResponseResult.hasFailed()) {
            return notifyUnderlyingNetworkError(httpResponseResult.getFailure());
        }

        final HttpResponse httpResponse = httpResponseResult.getSuccess();
        final int statusCode = httpResponse.getStatusCode();
        // The body is decoded as UTF-8 before the status check so that the error path can parse
        // it. On success the decoded content is not used.
        final String content = new String(httpResponse.getResponseBody(), StandardCharsets.UTF_8);

        // Only 204 counts as success. Any other status, including 200, is passed with its body to
        // the status-based notifyError.
        if (httpResponse.getStatusCode() != 204) {
            return notifyError(statusCode, content);
        }

        // Success carries no value because the result type is Void, so both slots of the JobResult
        // are null.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(final int httpErrorCode, @Nonnull final String httpErrorContent) {
        final HttpError httpError = new HttpError(httpErrorCode, httpErrorContent);

        // Only a conflict status has its body parsed for a server error code. Any other status
        // goes straight to the generic network error at the end.
        if (HttpError.CODE_CONFLICT.equals(httpErrorCode)) {
            try {
                final ApiError apiError = jsonConverter.convert(httpErrorContent, ApiError.class);
                // If the body parses to null, the result is treated like an unrecognised conflict.
                if (apiError == null) {
                    return notifyUnderlyingNetworkError(httpError);
                }

                if ("DUPLICATE_TOKEN_LABEL".equals(apiError.getErrorCode())) {
                    return notifyError(AccountBasedTicketingError.CODE_DUPLICATE_TOKEN_LABEL, httpError);
                }

                // Both "token not associated" server codes map to the same SDK code. An error code
                // not matched here leaves the try block and falls through to the generic network
                // error.
                if ("TOKEN_NOT_ASSOCIATED_WITH_ANY_ACCOUNT".equals(apiError.getErrorCode())) {
                    return notifyError(AccountBasedTicketingError.CODE_TOKEN_NOT_ASSOCIATED_WITH_ACCOUNT, httpError);
                }

                if ("TOKEN_NOT_ASSOCIATED_WITH_THE_SPECIFIED_ACCOUNT".equals(apiError.getErrorCode())) {
                    return notifyError(AccountBasedTicketingError.CODE_TOKEN_NOT_ASSOCIATED_WITH_ACCOUNT, httpError);
                }
            } catch (JSONException e) {
                // A conflict body that is not valid JSON becomes code 900 with a JsonError, and
                // the HttpError is dropped.
                return notifyUnexpectedError(new JsonError(e.getLocalizedMessage()));
            }
        }

        return notifyUnderlyingNetworkError(httpError);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer errorCode) {
        // Used for errors detected locally, such as a missing entitlement or no login, where there
        // is no underlying error to attach.
        return notifyError(errorCode, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(
        @Nonnull final Integer errorCode,
        @Nullable final Error underlyingError
    ) {
        // Every error built here gets the same fixed message, so the code and the underlying error
        // are what tell cases apart.
        final AccountBasedTicketingError accountBasedTicketingError = new AccountBasedTicketingError(
            errorCode,
            "See the 'Handling Errors from the SDK' page (https://wiki.example/wiki/x/JrNsAw) for information about this error.",
            underlyingError
        );

        return new JobResult<>(null, accountBasedTicketingError);
    }

    @Nonnull
    private JobResult<Void> notifyUnexpectedError(@Nonnull final Error underlyingError) {
        return notifyError(Integer.valueOf(900), underlyingError);
    }

    @Nonnull
    private JobResult<Void> notifyUnderlyingNetworkError(@Nonnull final Error underlyingError) {
        // The 200 here is an AccountBasedTicketingError code, not an HTTP status.
        final AccountBasedTicketingError accountBasedTicketingError = new AccountBasedTicketingError(
            Integer.valueOf(200),
            "Underlying network error.",
            underlyingError
        );

        return new JobResult<>(null, accountBasedTicketingError);
    }
}
