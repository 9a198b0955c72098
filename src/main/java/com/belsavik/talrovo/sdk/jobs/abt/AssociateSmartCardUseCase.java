/*
 * Links a smart card to the logged-in user's account and returns the account's updated token list.
 * Three public overloads pick API version v1, v2 or v3 by how many fields they take, and all
 * funnel into one private method. That method checks entitlement, card number and login before
 * sending anything, then posts a JSON request and parses the token list reply. Afterwards it
 * refreshes or deletes the locally stored barcode token to match the new list. Every failure comes
 * back as an AccountBasedTicketingError inside a JobResult rather than as an exception.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.abt.AssociateSmartCardRequest;
import com.belsavik.talrovo.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.talrovo.sdk.internal.models.network.ApiError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class AssociateSmartCardUseCase {

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    @Nonnull
    private final ETAHttpJobs etaHttpJobs;

    @Nonnull
    private final JsonConverter jsonConverter;

    @Nonnull
    private final BarcodeTokenStorage barcodeTokenStorage;

    @Nonnull
    private final ApiEntitlements apiEntitlements;

    @Nonnull
    private final AccountTokenListFactory accountTokenListFactory;

    public AssociateSmartCardUseCase(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final ETAHttpJobs etaHttpJobs,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final BarcodeTokenStorage barcodeTokenStorage,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final AccountTokenListFactory accountTokenListFactory
    ) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.apiEntitlements = apiEntitlements;
        this.accountTokenListFactory = accountTokenListFactory;
    }

    /**
     * v1 sends only the inventory control number; verification code, hierarchy and label go as
     * null.
     */
    @Nonnull
    public JobResult<List<AccountToken>> associateSmartCard(
            @Nonnull final String inventoryControlNumber
    ) {
        return associateSmartCard("v1", inventoryControlNumber, null, null, null);
    }

    /**
     * v2 adds the optional verification code but still sends no hierarchy or label.
     */
    @Nonnull
    public JobResult<List<AccountToken>> associateSmartCard(
            @Nonnull final String inventoryControlNumber,
            @Nullable final String verificationCode
    ) {
        return associateSmartCard("v2", inventoryControlNumber, verificationCode, null, null);
    }

    /**
     * v3 sends all four fields; hierarchy is required by this signature but label may be null.
     */
    @Nonnull
    public JobResult<List<AccountToken>> associateSmartCard(
            @Nonnull final String inventoryControlNumber,
            @Nullable final String verificationCode,
            @Nonnull final String hierarchy,
            @Nullable final String label
    ) {
        return associateSmartCard("v3", inventoryControlNumber, verificationCode, hierarchy, label);
    }

    /**
     * Checks run in a fixed order, and the first failure returns: entitlement, empty card number,
     * login lookup, logged-in, request serialization, network call, status, response parsing. So a
     * user without the entitlement gets that error even when the card number is also empty.
     */
    @Nonnull
    private JobResult<List<AccountToken>> associateSmartCard(
            @Nonnull final String version,
            @Nonnull final String inventoryControlNumber,
            @Nullable final String verificationCode,
            @Nullable final String hierarchy,
            @Nullable final String label
    ) {
        final boolean shouldShowAbtError = !apiEntitlements.hasAccountBasedTicketing();
        if (shouldShowAbtError) {
            return notifyError(
                    AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED
            );
        }

        // Caught locally so an empty card number never reaches the login lookup or the network.
        final boolean isInventoryControlNumberEmpty = StringUtils.isEmpty(inventoryControlNumber);
        if (isInventoryControlNumberEmpty) {
            return notifyError(
                    AccountBasedTicketingError.CODE_INVENTORY_CONTROL_NUMBER_IS_EMPTY
            );
        }

        // A failed lookup is wrapped as an unexpected error (code 900), unlike a successful lookup
        // that says logged out.
        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();
        if (loginStatusJobResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusJobResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusJobResult.getSuccess();

        // Must come before getUserAccount() is used for the account id in the HTTP call.
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        final AssociateSmartCardRequest request = new AssociateSmartCardRequest(
                inventoryControlNumber,
                verificationCode,
                hierarchy,
                label
        );
        final String requestBody;
        try {
            requestBody = jsonConverter.convert(request);
        } catch (final JSONException exception) {
            return notifyUnexpectedError(new JsonError(exception.getLocalizedMessage()));
        }

        // The version string chosen by the public overload goes straight into the request,
        // together with the account id of the logged-in user.
        final JobResult<HttpResponse> associateSmartCardJobResult =
                etaHttpJobs.associateSmartCard(
                        version,
                        loginStatus.getUserAccount().getAccountId(),
                        requestBody
                );

        // A transport failure is wrapped as code 200 without looking at any body, since there is
        // no HTTP response to read.
        if (associateSmartCardJobResult.hasFailed()) {
            return notifyUnderlyingNetworkError(associateSmartCardJobResult.getFailure());
        }

        final HttpResponse httpResponse = associateSmartCardJobResult.getSuccess();
        final int httpStatusCode = httpResponse.getStatusCode();
        // The body is decoded as UTF-8 before the status check, so error responses can also be
        // parsed for an API error code.
        final String responseBody = new String(
                httpResponse.getResponseBody(),
                StandardCharsets.UTF_8
        );

        // Only exactly 200 counts as success; for example, a 201 or 204 goes to the error mapping
        // below.
        final boolean isAnErrorResponse = httpStatusCode != 200;
        if (isAnErrorResponse) {
            return notifyError(
                    httpStatusCode,
                    responseBody
            );
        }

        final GetTokensResponse getTokensResponse;
        try {
            getTokensResponse = jsonConverter.convert(responseBody, GetTokensResponse.class);
        } catch (JSONException exception) {
            return notifyUnexpectedError(new JsonError(exception.getLocalizedMessage()));
        }

        // The list is built before the local barcode sync, so a JSON error while syncing still
        // discards it and returns a failure. The association has already been accepted by the
        // server at that point.
        final List<AccountToken> accountTokens = accountTokenListFactory.create(getTokensResponse);

        // Local sync applies only when a stored barcode token exists. A failed read or a null
        // result skips it, and the tokens are still returned.
        final JobResult<JSONObject> barcodeTokenResult = barcodeTokenStorage.getBarcodeTokenJson();

        if (!barcodeTokenResult.hasFailed() && barcodeTokenResult.getSuccess() != null) {
            AccountToken updatedTapAndRideToken = null;
            // Takes the first token whose media type is BARCODE; any later BARCODE tokens are
            // ignored.
            for (AccountToken token : accountTokens) {
                if (token.getMediaType().equals("BARCODE")) {
                    updatedTapAndRideToken = token;
                    break;
                }
            }

            // Only travelEligibility is overwritten in the stored JSON; its other fields stay as
            // stored.
            if (updatedTapAndRideToken != null) {
                try {
                    JSONObject barcodeToken = barcodeTokenResult.getSuccess();
                    barcodeToken.put(
                            "travelEligibility", updatedTapAndRideToken.getTravelEligibility());

                    barcodeTokenStorage.setBarcodeToken(barcodeToken.toString());
                } catch (JSONException exception) {
                    return notifyUnexpectedError(new JsonError(exception.getLocalizedMessage()));
                }
            } else {
                // With no BARCODE token left on the account, the stored barcode token is removed
                // so it no longer matches a token the server dropped.
                barcodeTokenStorage.deleteBarcodeToken();
            }
        }

        return new JobResult<>(accountTokens, null);
    }

    /**
     * Maps a non-200 reply. Any status other than CODE_CONFLICT, such as 500, becomes a network
     * error (code 200) wrapping HttpError(500, body). A conflict body is parsed as ApiError, and
     * its errorCode picks a specific code. For example, SMARTCARD_ALREADY_ASSOCIATED gives
     * CODE_SMART_CARD_ALREADY_ASSOCIATED with the HttpError attached.
     */
    @Nonnull
    private JobResult<List<AccountToken>> notifyError(
            final int httpStatusCode,
            @Nullable final String responseBody
    ) {
        final HttpError httpError = new HttpError(httpStatusCode, responseBody);
        // HttpError.CODE_CONFLICT is compared with equals on the boxed status, so the int is
        // autoboxed for the comparison.
        final boolean isConflictError = HttpError.CODE_CONFLICT.equals(httpStatusCode);
        if (!isConflictError) {
            return notifyUnderlyingNetworkError(httpError);
        }

        try {
            final ApiError apiError = jsonConverter.convert(responseBody, ApiError.class);
            // An empty or unparseable-to-object body falls back to the generic network error
            // instead of a specific code.
            if (apiError == null) {
                return notifyUnderlyingNetworkError(httpError);
            }

            switch (apiError.getErrorCode()) {
                case "SINGLE_PRIMARY_TOKEN_ALLOWED":
                    return notifyError(
                            AccountBasedTicketingError.CODE_SINGLE_PRIMARY_TOKEN_ALLOWED,
                            httpError
                    );
                // Both server codes for an already-linked card map to the same SDK error code.
                case "TOKEN_ALREADY_ASSOCIATED":
                case "SMARTCARD_ALREADY_ASSOCIATED":
                    return notifyError(
                            AccountBasedTicketingError.CODE_SMART_CARD_ALREADY_ASSOCIATED,
                            httpError
                    );
                case "NO_TOKEN_FOR_ICN":
                    return notifyError(
                            AccountBasedTicketingError.CODE_SMART_CARD_DOES_NOT_EXIST,
                            httpError
                    );
                case "VERIFICATION_CODE_NEEDED":
                    return notifyError(
                            AccountBasedTicketingError.CODE_VERIFICATION_CODE_NEEDED,
                            httpError
                    );
                case "VERIFICATION_CODE_DOESNT_MATCH":
                    return notifyError(
                            AccountBasedTicketingError.CODE_VERIFICATION_CODE_DOESNT_MATCH,
                            httpError
                    );
                case "SMARTCARD_ASSOCIATION_FAILED":
                    return notifyError(
                            AccountBasedTicketingError.CODE_SMART_CARD_ASSOCIATION_FAILED,
                            httpError
                    );
                case "SECONDARY_SMARTCARDS_NOT_ALLOWED":
                    return notifyError(
                            AccountBasedTicketingError.CODE_SECONDARY_TOKENS_NOT_ALLOWED,
                            httpError
                    );
                case "MAX_SECONDARY_TOKENS_LIMIT":
                    return notifyError(
                            AccountBasedTicketingError.CODE_MAX_SECONDARY_TOKENS_LIMIT,
                            httpError
                    );
                case "TOKEN_HIERARCHY_REQUIRED":
                    return notifyError(
                            AccountBasedTicketingError.CODE_TOKEN_HIERARCHY_REQUIRED,
                            httpError
                    );
                case "TOKEN_LABEL_REQUIRED":
                    return notifyError(
                            AccountBasedTicketingError.CODE_TOKEN_LABEL_REQUIRED,
                            httpError
                    );
                case "DUPLICATE_TOKEN_LABEL":
                    return notifyError(
                            AccountBasedTicketingError.CODE_DUPLICATE_TOKEN_LABEL,
                            httpError
                    );
                // Unrecognized error codes fall through the switch to the generic network error
                // after the try.
                default:
            }
        } catch (final JSONException exception) {
            return notifyUnexpectedError(new JsonError(exception.getLocalizedMessage()));
        }

        return notifyUnderlyingNetworkError(httpError);
    }

    /**
     * Code 900 is used for local failures such as login lookup or JSON handling, with the cause
     * kept as the underlying error.
     */
    @Nonnull
    private JobResult<List<AccountToken>> notifyUnexpectedError(
            @Nonnull final Error failure
    ) {
        return notifyError(
                Integer.valueOf(900),
                failure
        );
    }

    /**
     * Used for checks made before any network call, so there is no underlying error to attach.
     */
    @Nonnull
    private JobResult<List<AccountToken>> notifyError(@Nonnull final Integer errorCode) {
        return notifyError(
                errorCode,
                null
        );
    }

    /**
     * Every specific error gets the same fixed message; callers tell errors apart by the code and
     * the attached underlying error.
     */
    @Nonnull
    private JobResult<List<AccountToken>> notifyError(
            @Nonnull final Integer errorCode,
            @Nullable final Error underlyingError
    ) {
        final AccountBasedTicketingError failure = new AccountBasedTicketingError(
                errorCode,
                "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error.",
                underlyingError
        );

        return new JobResult<>(null, failure);
    }

    /**
     * Code 200 here is an SDK error code, not an HTTP success; it marks failures that come from
     * the network layer or an unmapped HTTP status.
     */
    @Nonnull
    private JobResult<List<AccountToken>> notifyUnderlyingNetworkError(
            @Nonnull final Error underlyingError
    ) {
        final AccountBasedTicketingError failure = new AccountBasedTicketingError(
                Integer.valueOf(200),
                "Underlying network error.",
                underlyingError
        );

        return new JobResult<>(null, failure);
    }
}
