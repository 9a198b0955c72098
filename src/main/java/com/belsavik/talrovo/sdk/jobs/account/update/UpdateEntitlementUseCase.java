/*
 * Updates or cancels an entitlement on the broker and returns the entitlement as the broker
 * reports it afterwards. Both public methods first check the login status, then send an
 * UpdateEntitlementRequest through the client's HTTP job and build an EntitlementSummary from the
 * response with EntitlementSummaryFactory. Inside the helpers, failures are turned into
 * ConvertedErrorException and thrown to abort the flow. Each public method catches that exception
 * and converts it back into an Error in its JobResult. The empty proof ID check is the one failure
 * returned directly, without the exception round trip.
 */
package com.belsavik.talrovo.sdk.jobs.account.update;

import com.belsavik.talrovo.sdk.api.broker.account.update.UpdateEntitlementClient;
import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.account.ProductRestrictionError;
import com.belsavik.talrovo.sdk.error.constants.RestrictedProductsErrorConstants;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementRequest;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementRequestDetails;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementResponse;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

/**
 * Updates an entitlement by providing a proofId or cancelling it. Proof ID cannot be empty.
 */
public class UpdateEntitlementUseCase {

    @Nonnull
    private final UpdateEntitlementClient updateEntitlementClient;

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    @Nonnull
    private final EntitlementSummaryFactory entitlementSummaryFactory;

    /**
     * Used in both directions: it turns an Error into a thrown exception inside the helpers, and
     * turns the caught exception back into an Error for the returned JobResult.
     */
    @Nonnull
    private final ExceptionToErrorConverter errorConverter;

    public UpdateEntitlementUseCase(
            @Nonnull final UpdateEntitlementClient updateEntitlementClient,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final EntitlementSummaryFactory entitlementSummaryFactory,
            @Nonnull final ExceptionToErrorConverter errorConverter) {
        this.updateEntitlementClient = updateEntitlementClient;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.entitlementSummaryFactory = entitlementSummaryFactory;
        this.errorConverter = errorConverter;
    }

    @Nonnull
    public JobResult<EntitlementSummary> updateProofId(@Nonnull final EntitlementSummary entitlement,
            @Nonnull final String proofId) {

        // Login is checked before the proof ID, so a logged-out caller with an empty proof ID gets
        // CODE_NOT_LOGGED_IN rather than CODE_EMPTY_PROOF_ID.
        try {
            // Validate
            checkIfUserIsLoggedIn();
            if (StringUtils.isEmpty(proofId)) {
                return notifyError(ProductRestrictionError.CODE_EMPTY_PROOF_ID);
            }

            // Use case
            UpdateEntitlementResponse response = makeUpdateEntitlementHttpCall(
                    entitlement.getEntitlementId(),
                    entitlement.isEnabled(),
                    proofId);

            // The request above keeps the entitlement's current enabled flag, so setting a proof
            // ID leaves that state as the caller's summary had it. The returned summary is built
            // from the broker's response, not from the argument.
            final EntitlementSummary result = entitlementSummaryFactory.create(response.getEntitlement());
            return new JobResult<>(result, null);

        } catch (final ConvertedErrorException e) {
            return new JobResult<>(null, errorConverter.convertExceptionToError(e));
        }
    }

    @Nonnull
    public JobResult<EntitlementSummary> cancelEntitlement(@Nonnull final EntitlementSummary entitlement) {
        try {
            // Validate
            checkIfUserIsLoggedIn();

            // Use case
            UpdateEntitlementResponse response = makeUpdateEntitlementHttpCall(
                    entitlement.getEntitlementId(),
                    false,
                    null);

            // Cancelling sends enabled as false with no proof ID, so the caller's summary
            // contributes only its entitlement ID.
            final EntitlementSummary result = entitlementSummaryFactory.create(response.getEntitlement());
            return new JobResult<>(result, null);

        } catch (final ConvertedErrorException e) {
            return new JobResult<>(null, errorConverter.convertExceptionToError(e));
        }
    }

    /**
     * Returns normally only when the status lookup succeeds and reports the user as logged in;
     * otherwise it throws, so the callers' next step is skipped.
     */
    private void checkIfUserIsLoggedIn() throws ConvertedErrorException {
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            // This helper always throws, so getSuccess below is never reached after a lookup
            // failure. The error is a ProductRestrictionError with code 900 that keeps the lookup
            // error as its cause.
            throwConvertedErrorException(900, "Unexpected error.", loginStatusResult.getFailure());
        }

        final LoginStatus status = loginStatusResult.getSuccess();
        // Both a null status and any isLoggedIn value other than TRUE count as not logged in.
        // Boolean.TRUE.equals also avoids unboxing a null.
        if (status == null || !Boolean.TRUE.equals(status.isLoggedIn())) {
            throwConvertedAccountErrorException(AccountError.CODE_NOT_LOGGED_IN, "There is no user logged in.", null);
        }
    }

    /**
     * Runs the HTTP job and returns the parsed response. On failure, the broker error is mapped
     * and thrown as ConvertedErrorException, so callers never receive a failed result from this
     * method.
     */
    private UpdateEntitlementResponse makeUpdateEntitlementHttpCall(int entitlementId, boolean enabled, String proofId)
            throws ConvertedErrorException {
        UpdateEntitlementRequest request = new UpdateEntitlementRequest(new UpdateEntitlementRequestDetails(
                entitlementId,
                enabled,
                proofId));
        Job<UpdateEntitlementResponse> updateEntitlementJob = updateEntitlementClient.getHttpJob(request);
        JobResult<UpdateEntitlementResponse> httpJobResult = updateEntitlementJob.execute();

        if (httpJobResult.hasFailed()) {
            JobResult<EntitlementSummary> result = notifyHttpError(httpJobResult.getFailure());
            // The mapped Error is taken out of the JobResult built by notifyHttpError and thrown,
            // so it reaches the catch in the public method.
            throw errorConverter.convertErrorToException(result.getFailure());
        }

        return httpJobResult.getSuccess();
    }

    private JobResult<EntitlementSummary> notifyHttpError(Error cause) {
        // Rebuilt on each failure. Five RestrictedProductServiceError codes each map to a matching
        // ProductRestrictionError code and message in the "account.productRestrictions" domain.
        // Other errors get the mapper's default handling for that domain.
        final BrokerHttpErrorMapper mapper = new BrokerHttpErrorMapper.Builder("account.productRestrictions")
                .addErrorMapping(
                        "RestrictedProductServiceError",
                        RestrictedProductsErrorConstants.CODE_ENTITLEMENT_DOES_NOT_EXIST,
                        "account.productRestrictions",
                        ProductRestrictionError.CODE_ENTITLEMENT_DOESNT_EXIST,
                        "No entitlement with provided entitlement id.")
                .addErrorMapping(
                        "RestrictedProductServiceError",
                        RestrictedProductsErrorConstants.CODE_UNAUTHORIZED_ENTITLEMENT_UPDATE_ATTEMPT,
                        "account.productRestrictions",
                        ProductRestrictionError.CODE_ENTITLEMENT_UPDATE_UNAUTHORIZED,
                        "Customer cannot update entitlements created by customer services.")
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
                .build();

        return new JobResult<>(null, mapper.mapError(cause));
    }

    private void throwConvertedErrorException(
            Integer code,
            String message,
            com.belsavik.talrovo.sdk.error.Error cause)
            throws ConvertedErrorException {
        // Wraps the failure in a ProductRestrictionError; its only caller is the login-status
        // lookup failure.
        final Error error = new ProductRestrictionError(code, message, cause);
        throw errorConverter.convertErrorToException(error);
    }

    private void throwConvertedAccountErrorException(
            Integer code,
            String message,
            com.belsavik.talrovo.sdk.error.Error cause)
            throws ConvertedErrorException {
        // Same throw path as above but with an AccountError, used for the not-logged-in case.
        final Error error = new AccountError(code, message, cause);
        throw errorConverter.convertErrorToException(error);
    }

    @Nonnull
    private JobResult<EntitlementSummary> notifyError(Integer code) {
        // Returned directly rather than thrown, and used only for the empty proof ID. It carries
        // the generic documentation message and no cause.
        final Error error = new ProductRestrictionError(
                code,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/errors) for information about this error.",
                null);
        return new JobResult<>(null, error);
    }

}
