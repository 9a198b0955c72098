/*
 * Enrols a barcode token for the logged-in account over the network and keeps the server's answer
 * on the device. The steps run in a fixed order: entitlement check, login lookup, request
 * serialisation, HTTP call, status and empty-body checks, saving through BarcodeTokenStorage
 * (which also fires the update event), and finally parsing into the public BarcodeToken. Every
 * failure ends as an AccountBasedTicketingError inside a JobResult. Code 900 wraps internal
 * causes, code 200 wraps transport failures and HTTP statuses with no mapping, and named codes
 * cover entitlement, login, an empty body and the recognised conflict responses.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.internal.models.abt.EnrolBarcodeTokenRequest;
import com.belsavik.talrovo.sdk.internal.models.network.ApiError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

public class EnrolBarcodeTokenUseCase {

    /**
     * Supplies the login state and the account id used in the enrolment call.
     */
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final ETAHttpJobs etaHttpJobs;
    @Nonnull
    private final BarcodeTokenStorage barcodeTokenStorage;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final BarcodeTokenFactory barcodeTokenFactory;
    @Nonnull
    private final ApiEntitlements apiEntitlements;

    public EnrolBarcodeTokenUseCase(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final ETAHttpJobs etaHttpJobs,
            @Nonnull final BarcodeTokenStorage barcodeTokenStorage,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final BarcodeTokenFactory barcodeTokenFactory,
            @Nonnull final ApiEntitlements apiEntitlements
    ) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.jsonConverter = jsonConverter;
        this.barcodeTokenFactory = barcodeTokenFactory;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * Sends the request as version "v2" with the given label. The label may be null and goes into
     * the request as is.
     */
    @Nonnull
    public JobResult<BarcodeToken> enrolBarcodeToken(@Nullable final String tokenLabel) {
        return performEnrolBarcodeRequest(
                tokenLabel,
                "v2"
        );
    }

    /**
     * Sends the request as version "v1" with no label.
     */
    @Nonnull
    public JobResult<BarcodeToken> enrolBarcodeToken() {
        return performEnrolBarcodeRequest(
                null,
                "v1"
        );
    }

    /**
     * Shared body of both public entry points; only the label and version string differ between
     * them.
     */
    @Nonnull
    private JobResult<BarcodeToken> performEnrolBarcodeRequest(
            @Nullable final String tokenLabel,
            @Nonnull final String barcodeTokenVersion
    ) {
        // Entitlement is checked before login, so no login lookup happens when the feature is not
        // enabled.
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
        }

        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusResult.getFailure());
        }
        final LoginStatus loginStatus = loginStatusResult.getSuccess();

        // getUserAccount is only reached below this check, so the account id is read only for a
        // logged-in user.
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        final EnrolBarcodeTokenRequest enrolBarcodeTokenRequest = new EnrolBarcodeTokenRequest(tokenLabel);
        final String enrolBarcodeTokenRequestJson;

        try {
            enrolBarcodeTokenRequestJson = jsonConverter.convert(enrolBarcodeTokenRequest);
        } catch (JSONException e) {
            final JsonError error = new JsonError(e.getMessage());
            return notifyUnexpectedError(error);
        }

        // The version string chooses the endpoint variant; the account id and serialised request
        // body go with it.
        final JobResult<HttpResponse> responseResult = etaHttpJobs.enrolBarcodeToken(
                barcodeTokenVersion,
                loginStatus.getUserAccount().getAccountId(),
                enrolBarcodeTokenRequestJson
        );

        if (responseResult.hasFailed()) {
            return notifyUnderlyingNetworkError(responseResult.getFailure());
        }

        final HttpResponse httpResponse = responseResult.getSuccess();
        final int statusCode = httpResponse.getStatusCode();
        final byte[] responseBody = httpResponse.getResponseBody();
        final String responseBodyString = new String(
                responseBody,
                StandardCharsets.UTF_8
        );

        // A non-200 status goes to the status-specific mapping below. A 200 with an empty body is
        // its own error, because there is no token to store.
        if (statusCode != 200) {
            return notifyError(
                    statusCode,
                    responseBodyString
            );
        } else if (StringUtils.isEmpty(responseBodyString)) {
            return notifyError(AccountBasedTicketingError.CODE_EMPTY_RESPONSE_FROM_NETWORK);
        }

        // The token is saved before it is parsed here. setBarcodeToken parses the same text
        // itself, so a malformed body fails there and nothing is stored; that failure comes back
        // as code 900 wrapping the storage error.
        final JobResult<Void> saveTokenResult = barcodeTokenStorage.setBarcodeToken(responseBodyString);
        if (saveTokenResult.hasFailed()) {
            return notifyUnexpectedError(saveTokenResult.getFailure());
        }

        final BarcodeTokenInternal barcodeTokenInternal;
        try {
            // Parsed again, this time to build the returned BarcodeToken; the storage call above
            // does not hand back its parsed object.
            barcodeTokenInternal = jsonConverter.convert(
                    responseBodyString,
                    BarcodeTokenInternal.class
            );
        } catch (JSONException e) {
            final JsonError error = new JsonError(e.getMessage());
            return notifyUnexpectedError(error);
        }

        final BarcodeToken barcodeToken = barcodeTokenFactory.create(barcodeTokenInternal);

        return new JobResult(
                barcodeToken,
                null
        );
    }

    /**
     * Only a conflict status has its body read as an ApiError. A recognised error code returns the
     * matching AccountBasedTicketingError code. A null ApiError, an unlisted code, or any other
     * status returns code 200 wrapping an HttpError with the status and body. For example, a
     * conflict with "DUPLICATE_TOKEN_LABEL" gives CODE_DUPLICATE_TOKEN_LABEL, while status 500
     * gives code 200 wrapping HttpError(500, body).
     */
    @Nonnull
    private JobResult<BarcodeToken> notifyError(
            final int statusCode,
            final String responseBody
    ) {
        if (HttpError.CODE_CONFLICT.equals(statusCode)) {
            final ApiError apiError;
            try {
                apiError = jsonConverter.convert(
                        responseBody,
                        ApiError.class
                );

                if (apiError == null) {
                    return notifyUnderlyingNetworkError(new HttpError(
                            statusCode,
                            responseBody
                    ));
                }

                // Codes not listed fall out of the switch to the generic network error at the end
                // of the method.
                switch (apiError.getErrorCode()){
                    case "TOKEN_LABEL_REQUIRED": {
                        return notifyError(AccountBasedTicketingError.CODE_TOKEN_LABEL_REQUIRED);
                    }
                    case "DUPLICATE_TOKEN_LABEL": {
                        return notifyError(AccountBasedTicketingError.CODE_DUPLICATE_TOKEN_LABEL);
                    }
                    case "BARCODE_ALREADY_ENROLLED": {
                        return notifyError(AccountBasedTicketingError.CODE_USER_ALREADY_ENROLLED_IN_BARCODE_TOKEN_SCHEME);
                    }
                    case "NO_BARCODE_SCHEME": {
                        return notifyError(AccountBasedTicketingError.CODE_NO_BARCODE_SCHEME);
                    }
                    case "SINGLE_PRIMARY_TOKEN_ALLOWED": {
                        return notifyError(AccountBasedTicketingError.CODE_SINGLE_PRIMARY_TOKEN_ALLOWED);
                    }
                    // The server string and the SDK constant use different wording, so matching
                    // must stay on the exact server string.
                    case "SECONDARY_SMARTCARDS_NOT_ALLOWED": {
                        return notifyError(AccountBasedTicketingError.CODE_SECONDARY_TOKENS_NOT_ALLOWED);
                    }
                    case "MAX_SECONDARY_TOKENS_LIMIT": {
                        return notifyError(AccountBasedTicketingError.CODE_MAX_SECONDARY_TOKENS_LIMIT);
                    }
                }
            } catch (JSONException exception) {
                // An unparseable conflict body becomes code 900 wrapping a JsonError, not a
                // network error.
                return notifyUnexpectedError(new JsonError(exception.getLocalizedMessage()));
            }
        }

        return notifyUnderlyingNetworkError(new HttpError(
                statusCode,
                responseBody
        ));
    }

    /**
     * Every named error from this class uses this fixed message pointing at the SDK error-handling
     * page, with an optional cause attached.
     */
    @Nonnull
    private JobResult<BarcodeToken> notifyError(@Nonnull final Integer errorCode,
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

    /**
     * Code 900 here carries the help-page message, whereas GetAccountBarcodeGeneratorUseCase uses
     * "Unexpected error." for the same code.
     */
    @Nonnull
    private JobResult<BarcodeToken> notifyUnexpectedError(@Nonnull final com.belsavik.talrovo.sdk.error.Error cause) {
        return notifyError(
                900,
                cause
        );
    }

    /**
     * Used both for transport failures and for HTTP statuses with no mapping, so callers must
     * inspect the cause to tell them apart.
     */
    @Nonnull
    private JobResult<BarcodeToken> notifyUnderlyingNetworkError(@Nonnull final com.belsavik.talrovo.sdk.error.Error cause) {
        final AccountBasedTicketingError error = new AccountBasedTicketingError(
                200,
                "Underlying network error.",
                cause
        );

        return new JobResult(
                null,
                error
        );
    }

    /**
     * For named conditions that have no underlying cause, such as missing login or an empty
     * response body.
     */
    @Nonnull
    private JobResult<BarcodeToken> notifyError(@Nonnull final Integer errorCode) {
        return notifyError(
                errorCode,
                null
        );
    }

}
