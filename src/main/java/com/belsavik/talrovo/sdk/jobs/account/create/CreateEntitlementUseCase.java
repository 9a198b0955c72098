/*
 * Creates an entitlement for the logged-in user under a given product restriction and returns it
 * as an EntitlementSummary. executeInternal first asks GetLoginStatusUseCase for the login state.
 * It then validates the restriction and proof ID locally, builds a broker path with an optional
 * token prefix, and POSTs a CreateEntitlementRequest through TypedBrokerHttpJob2.
 * EntitlementSummaryFactory turns the entitlement in a successful response into the summary. Each
 * failure comes back as a JobResult carrying an error instead of being thrown, and notifyHttpError
 * translates service error codes into ProductRestrictionError codes.
 */
package com.belsavik.talrovo.sdk.jobs.account.create;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.account.ProductRestrictionError;
import com.belsavik.talrovo.sdk.error.constants.RestrictedProductsErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.account.CreateEntitlementRequest;
import com.belsavik.talrovo.sdk.internal.models.account.CreateEntitlementRequestDetails;
import com.belsavik.talrovo.sdk.internal.models.account.CreateEntitlementResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CreateEntitlementUseCase {

    /**
     * Performs the POST and deserializes the body into the requested response class; its failures
     * are handed to notifyHttpError.
     */
    @Nonnull private final TypedBrokerHttpJob2 typedBrokerHttpJob2;
    /**
     * Consulted at the start of every call; no request is sent unless it reports a logged-in user.
     */
    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    /**
     * Turns the entitlement in a successful response into the EntitlementSummary returned to
     * callers.
     */
    @Nonnull private final EntitlementSummaryFactory entitlementSummaryFactory;

    public CreateEntitlementUseCase(
            @Nonnull final TypedBrokerHttpJob2 typedBrokerHttpJob2,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final EntitlementSummaryFactory entitlementSummaryFactory) {
        this.typedBrokerHttpJob2 = typedBrokerHttpJob2;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.entitlementSummaryFactory = entitlementSummaryFactory;
    }

    /**
     * Creates the entitlement without a token, so the request goes to '/entitlements/create'.
     */
    @Nonnull
    public JobResult<EntitlementSummary> execute(
            @Nullable final ProductRestriction productRestriction,
            @Nullable final String proofId) {
        return executeInternal(
                null,
                productRestriction,
                proofId);
    }

    /**
     * Creates the entitlement under the given token: for token 'abc' the request path becomes
     * '/token/abc/entitlements/create'.
     */
    @Nonnull
    public JobResult<EntitlementSummary> execute(
            @Nonnull final String token,
            @Nullable final ProductRestriction productRestriction,
            @Nullable final String proofId) {
        return executeInternal(
                token,
                productRestriction,
                proofId);
    }

    /**
     * The JobResult holds either a success or a failure, and failures are returned rather than
     * thrown. Checks run in a fixed order and the first that fails decides the error. For example,
     * a logged-out caller who passes a null restriction gets the not-logged-in AccountError, not
     * the null-restriction error.
     */
    @Nonnull
    JobResult<EntitlementSummary> executeInternal(
            @Nullable final String token,
            @Nullable final ProductRestriction productRestriction,
            @Nullable final String proofId) {
        // Check if a user is logged in.
        final JobResult<LoginStatus> getLoginStatusJobResult = getLoginStatusUseCase.execute();
        // A failed status lookup is wrapped, as cause, in a ProductRestrictionError with code 900,
        // not in an AccountError.
        if (getLoginStatusJobResult.hasFailed()) {
            return notifyError(
                    Integer.valueOf(900),
                    "Unexpected error.",
                    getLoginStatusJobResult.getFailure());
        }
        final LoginStatus loginStatus = getLoginStatusJobResult.getSuccess();
        // A null status is treated the same as logged out and falls to the else branch.
        if (loginStatus != null && loginStatus.isLoggedIn()) {
            if (productRestriction == null) {
                return notifyError(
                        ProductRestrictionError.CODE_NO_PRODUCT_RESTRICTION,
                        "The provided product restriction is null.");
            }
            if (!productRestriction.isSelfServiceSignUpPermitted()) {
                return notifyError(
                        ProductRestrictionError.CODE_IS_NOT_SELF_SERVICE,
                        "The provided product restriction is not eligible for self-service enrolment.");
            }
            // Only a null proof ID fails here; an empty string passes this check and is caught by
            // the next one. For example, a restriction requiring proof with proofId "" yields
            // CODE_EMPTY_PROOF_ID, not CODE_NO_PROOF_ID.
            if (productRestriction.isProofRequired() && proofId == null) {
                return notifyError(
                        ProductRestrictionError.CODE_NO_PROOF_ID,
                        "The provided product restriction requires a proof ID, but no proof ID provided.");
            }
            // Runs whether or not proof is required, so an empty proof ID is rejected even for
            // restrictions that need none, while a non-empty proof ID on such a restriction is
            // still sent.
            if (proofId != null && proofId.length() == 0) {
                return notifyError(
                        ProductRestrictionError.CODE_EMPTY_PROOF_ID,
                        "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error.");
            }
            // The token prefix must come before the fixed suffix; with no token the path is just
            // '/entitlements/create'.
            final StringBuilder path = new StringBuilder();
            if (token != null) {
                path.append("/token/").append(token);
            }
            path.append("/entitlements/create");
            // Prepare the request.
            final CreateEntitlementRequestDetails requestDetails = new CreateEntitlementRequestDetails();
            // The restriction is identified to the service by both its name and its id; proofId
            // may still be null here when the restriction does not require proof.
            requestDetails.setProductRestrictionName(productRestriction.getName());
            requestDetails.setRiderTypeRestrictionId(productRestriction.getProductRestrictionId());
            requestDetails.setProofId(proofId);
            final CreateEntitlementRequest request = new CreateEntitlementRequest(requestDetails);
            // Invoke the HTTP job.
            final JobResult<CreateEntitlementResponse> responseResult = typedBrokerHttpJob2.execute(
                    HttpMethod.POST,
                    path.toString(),
                    request,
                    CreateEntitlementResponse.class,
                    true);
            // Service-side failures are translated through the mapping table rather than passed
            // through unchanged.
            if (responseResult.hasFailed()) {
                return notifyHttpError(responseResult.getFailure());
            }
            final CreateEntitlementResponse response = responseResult.getSuccess();
            // Build the summary from the created entitlement.
            final EntitlementSummary entitlementSummary = entitlementSummaryFactory.create(
                    response.getEntitlement());
            // Success carries the summary with a null error.
            return new JobResult<>(entitlementSummary, null);
        } else {
            // Unlike the other early exits, this one yields an AccountError with no cause.
            return notifyAccountError(
                    AccountError.CODE_NOT_LOGGED_IN,
                    "There is no user logged in.",
                    null);
        }
    }

    /**
     * Builds the mapping table anew on every call and returns its translation of error. Each entry
     * pairs a RestrictedProductServiceError code with a ProductRestrictionError code and message
     * in the 'account.productRestrictions' domain, the same domain given to the Builder. The
     * missing-proof entry reuses CODE_NO_PROOF_ID, so callers see one code whether the local check
     * or the service rejects the request.
     */
    private JobResult<EntitlementSummary> notifyHttpError(
            final Error error) {
        final BrokerHttpErrorMapper brokerHttpErrorMapper =
                new BrokerHttpErrorMapper.Builder("account.productRestrictions")
                        .addErrorMapping(
                        "RestrictedProductServiceError",
                        RestrictedProductsErrorConstants.NON_EXISTING_PRODUCT_RESTRICTION_NAME,
                        "account.productRestrictions",
                        ProductRestrictionError.CODE_NON_EXISTING_PRODUCT_RESTRICTION_NAME,
                        "Non-existing product restriction name.")
                        .addErrorMapping(
                        "RestrictedProductServiceError",
                        RestrictedProductsErrorConstants.MISSING_REQUIRED_PROOF_ID,
                        "account.productRestrictions",
                        ProductRestrictionError.CODE_NO_PROOF_ID,
                        "The provided product restriction requires a proof ID, but no proof ID provided.")
                        .addErrorMapping(
                        "RestrictedProductServiceError",
                        RestrictedProductsErrorConstants.CODE_ACTIVE_ENTITLEMENT_ALREADY_EXIST,
                        "account.productRestrictions",
                        ProductRestrictionError.CODE_ACTIVE_ENTITLEMENT_ALREADY_EXIST,
                        "Account ID already has an existing active entitlement for the provided product restriction.")
                        .addErrorMapping(
                                "RestrictedProductServiceError",
                                RestrictedProductsErrorConstants.CODE_INVALID_PROOF_ID,
                                "account.productRestrictions",
                                ProductRestrictionError.CODE_INVALID_PROOF_ID,
                                "Proof ID does not pass validation.")
                        .addErrorMapping(
                                "RestrictedProductServiceError",
                                RestrictedProductsErrorConstants.CODE_PROOF_ID_EXPIRED,
                                "account.productRestrictions",
                                ProductRestrictionError.CODE_EXPIRED_PROOF_ID,
                                "Proof ID has expired.")
                        .addErrorMapping(
                                "RestrictedProductServiceError",
                                RestrictedProductsErrorConstants.CODE_PROOF_ID_ALREADY_USED,
                                "account.productRestrictions",
                                ProductRestrictionError.CODE_PROOF_ID_ALREADY_USED,
                                "Proof ID has already been used.")
                        .addErrorMapping(
                                "RestrictedProductServiceError",
                                RestrictedProductsErrorConstants.CODE_ENTITLEMENT_CREATION_PROHIBITED,
                                "account.productRestrictions",
                                ProductRestrictionError.CODE_ENTITLEMENT_CREATION_PROHIBITED,
                                "The requested originated from a channel with no rights to create such an entitlement.")
                        .addErrorMapping(
                                "RestrictedProductServiceError",
                                RestrictedProductsErrorConstants.CODE_ENTITLEMENT_CREATION_REQUEST_FOR_RIDER_LIMIT_RESTRICTION,
                                "account.productRestrictions",
                                ProductRestrictionError.CODE_CREATION_REQUEST_FOR_RIDER_LIMIT_RESTRICTION,
                                "An entitlement cannot be created for RIDER LIMIT product restrictions.")
                        .addErrorMapping(
                                "RestrictedProductServiceError",
                                RestrictedProductsErrorConstants.CODE_PROOF_ID_HAS_AN_INVALID_SIZE,
                                "account.productRestrictions",
                                ProductRestrictionError.CODE_PROOF_ID_HAS_AN_INVALID_SIZE,
                                "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error.")
                        .addErrorMapping(
                                "RestrictedProductServiceError",
                                RestrictedProductsErrorConstants.CODE_CANNOT_VERIFY_TOKEN_ASSOCIATION,
                                "account.productRestrictions",
                                ProductRestrictionError.CODE_CANNOT_VERIFY_TOKEN_ASSOCIATION,
                                "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error.")
                        .build();
        return new JobResult<>(null, brokerHttpErrorMapper.mapError(error));
    }

    /**
     * Shorthand for a ProductRestrictionError with no cause, used for the local validation
     * failures.
     */
    private JobResult<EntitlementSummary> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message) {
        return notifyError(
                code,
                message,
                null);
    }

    /**
     * Wraps code, message and optional cause in a ProductRestrictionError and returns it as the
     * failure with a null success value.
     */
    private JobResult<EntitlementSummary> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message,
            @Nullable final Error cause) {
        final ProductRestrictionError productRestrictionError = new ProductRestrictionError(
                code,
                message,
                cause);
        return new JobResult<>(null, productRestrictionError);
    }

    /**
     * Same shape as notifyError but builds an AccountError; used only for the not-logged-in case.
     */
    private JobResult<EntitlementSummary> notifyAccountError(
            @Nonnull final Integer code,
            @Nonnull final String message,
            @Nullable final Error cause) {
        final AccountError accountError = new AccountError(
                code,
                message,
                cause);
        return new JobResult<>(null, accountError);
    }

}
