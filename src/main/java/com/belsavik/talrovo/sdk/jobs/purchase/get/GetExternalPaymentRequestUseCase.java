/*
 * Assembles the payment request for the external MPG purchase mode from a finalised order. execute
 * gathers, in order: the purchase-mode check, request headers, an MPG token, the finalised order,
 * the login status and the wallet id. It returns at the first failure, and otherwise feeds all the
 * results into ExternalPaymentRequestBuilder in one chained call. Failures from the headers, token
 * and finalised-order steps keep their own error when it is in the "purchase" domain. Login-status
 * and wallet-id failures are always wrapped under code 900. The nested Factory binds the shared
 * collaborators and the brand id, leaving the finalised order id and the email to each call.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PurchaseUtils;
import com.belsavik.talrovo.sdk.jobs.token.GetTokenJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequest;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One instance serves one finalised order id and one email, and each call to execute repeats every
 * lookup.
 */
public class GetExternalPaymentRequestUseCase implements UseCase<ExternalPaymentRequest> {
    @Nonnull
    private final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final GetTokenJob getTokenJob;
    /**
     * The base brand; getFullBrandId combines it with the sub-brand of the first line item.
     */
    @Nonnull
    private final String brandId;
    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;
    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final String finalisedOrderId;
    @Nonnull
    private final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob;
    /**
     * Used only for guests; for a logged-in user it is ignored, and the products receive a null
     * email.
     */
    @Nullable
    private final String riderEmailAddress;

    GetExternalPaymentRequestUseCase(@Nonnull final GetFinalisedOrderByIdUseCase
                                         getFinalisedOrderByIdUseCase,
                                     @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                                     @Nonnull final GetTokenJob getTokenJob,
                                     @Nonnull final String brandId,
                                     @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
                                     @Nonnull final PurchaseModes purchaseModes,
                                     @Nonnull final GetExternalFOrcHeadersJob
                                             getExternalFOrcHeadersJob,
                                     @Nonnull final String finalisedOrderId,
                                     @Nullable String riderEmailAddress) {
        this.getFinalisedOrderByIdUseCase = getFinalisedOrderByIdUseCase;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getTokenJob = getTokenJob;
        this.brandId = brandId;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.purchaseModes = purchaseModes;
        this.getExternalFOrcHeadersJob = getExternalFOrcHeadersJob;
        this.finalisedOrderId = finalisedOrderId;
        this.riderEmailAddress = riderEmailAddress;
    }

    @Nonnull
    @Override
    public JobResult<ExternalPaymentRequest> execute() {
        // Return error if mpg not available
        if (!purchaseModes.isExternalMPGPurchaseModeAvailable()) {
            // Checked first, so no headers, token or order lookups happen while this mode is
            // unavailable.
            return notifyError(
                    PurchaseError.CODE_EXTERNAL_MPG_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://sdk-docs"
                            + ".example/wiki/x/JrNsAw) for information about this error.");
        }

        // Get external FOrc headers
        final JobResult<Map<String, String>> getExternalFOrcHeadersJobResult =
                getExternalFOrcHeadersJob.getExternalFOrcHeaders();

        if (getExternalFOrcHeadersJobResult.hasFailed()) {
            // notifyError(Error) returns "purchase"-domain failures as they are and wraps any
            // other domain.
            return notifyError(getExternalFOrcHeadersJobResult.getFailure());
        }

        // Fetch MPG token
        final JobResult<String> tokenJobResult = getTokenJob.getMPGToken();
        // The token is fetched before the order is looked up, so a missing finalised order still
        // triggers a getMPGToken call.
        if (tokenJobResult.hasFailed()) {
            return notifyError(tokenJobResult.getFailure());
        }
        final String mpgToken = tokenJobResult.getSuccess();

        // Fetch finalised order from id
        JobResult<FinalisedOrderInternal> finalisedOrderInternalJobResult =
                getFinalisedOrderByIdUseCase.getFinalisedOrderById(finalisedOrderId);

        if (finalisedOrderInternalJobResult.hasFailed()) {
            return notifyError(finalisedOrderInternalJobResult.getFailure());
        }

        // The order is non-null from here on, because a cache miss was already returned as
        // CODE_NO_FINALISED_ORDER_FOUND. The sub-brand below is taken from the first line item
        // only.
        final FinalisedOrderInternal finalisedOrder = finalisedOrderInternalJobResult.getSuccess();

        // Set SubBrandId
        final String subBrandId =
                finalisedOrder.getLineItems().get(0).getProduct().getSubBrandId();

        final Integer originStationId;
        final Integer destinationStationId;

        // Station ids are used only as a pair. If either station is missing, both ids are null, so
        // an order with an origin but no destination sends neither.
        if (finalisedOrder.getOriginStation() != null
                && finalisedOrder.getDestinationStation() != null) {
            originStationId = finalisedOrder.getOriginStation().getStationId();
            destinationStationId = finalisedOrder.getDestinationStation().getStationId();
        } else {
            originStationId = null;
            destinationStationId = null;
        }

        // Fetch login status
        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();
        if (loginStatusJobResult.hasFailed()) {
            return notifyError(900,
                    "Unexpected error.",
                    loginStatusJobResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusJobResult.getSuccess();

        final String emailAddress;
        // Guests must supply an email. Logged-in users send null here even when riderEmailAddress
        // was given.
        if (!loginStatus.isLoggedIn()) {
            // Return error if riderEmailAddress not available
            if (riderEmailAddress != null) {
                emailAddress = riderEmailAddress;
            } else {
                return notifyError(PurchaseError.CODE_EMAIL_ADDRESS_REQUIRED_FOR_GUESTS,
                        "An email address must be included when the user is on a guest account "
                                + "so that they can receive a purchase receipt");
            }
        } else {
            emailAddress = null;
        }

        // Unlike GetExternalOrderRequestUseCase, this fetches the wallet id for logged-in users
        // too. It goes into the user identity alongside the account id from
        // PurchaseUtils.getAccountIdNullSafe.
        final JobResult<String> walletIdJobResult = getWalletIdUseCase.execute();
        if (walletIdJobResult.hasFailed()) {
            return notifyError(900,
                    "Unexpected error.",
                    walletIdJobResult.getFailure());
        }

        // Both successes are read only now, after every failure check above has passed.
        final Map<String, String> headers = getExternalFOrcHeadersJobResult.getSuccess();
        final String walletId = walletIdJobResult.getSuccess();

        // The request reference is the finalised order's own id, and the amount is its payment
        // due; the headers and the token come from the earlier jobs.
        ExternalPaymentRequest externalPaymentRequest =
                new ExternalPaymentRequestBuilder()
                        .setRequestReference(finalisedOrder.getFinalisedOrderId())
                        .setUserIdentity(walletId, PurchaseUtils.getAccountIdNullSafe(loginStatus))
                        .setAmount(finalisedOrder.getPaymentDue())
                        .setProducts(
                                originStationId,
                                destinationStationId,
                                finalisedOrder.getLineItems(),
                                emailAddress,
                                finalisedOrder.getMultiLegJourneyId(),
                                finalisedOrder.getPreviousTransferAgencyId(),
                                finalisedOrder.getNextTransferAgencyId())
                        .setFullBrandId(getFullBrandId(brandId, subBrandId))
                        .setPaymentAuthorisationToken(mpgToken)
                        .setHeaders(headers)
                        .build();

        return new JobResult<>(externalPaymentRequest, null);
    }

    /**
     * Joins the two parts with a hyphen unless StringUtils.isEmpty reports the sub-brand as empty.
     * For example, brand "B" with sub-brand "7" gives "B-7", and with an empty sub-brand gives
     * "B".
     */
    private String getFullBrandId(final String brandId, final String subBrandId) {
        if (StringUtils.isEmpty(subBrandId)) {
            return brandId;
        }
        return brandId + '-' + subBrandId;
    }

    /**
     * Uses the two-argument PurchaseError constructor, so no parent error is attached.
     */
    private JobResult<ExternalPaymentRequest> notifyError(Integer error, String message) {
        final PurchaseError purchaseError = new PurchaseError(error, message);
        return new JobResult<>(null, purchaseError);
    }

    private JobResult<ExternalPaymentRequest> notifyError(com.belsavik.talrovo.sdk.error.Error error) {
        // An error already in the "purchase" domain is returned unchanged, keeping its code. Any
        // other domain becomes the parent of a code 900 "Unexpected error." PurchaseError.
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }

        final PurchaseError purchaseError =
                new PurchaseError(900, "Unexpected error.", error);
        return new JobResult<>(null, purchaseError);
    }

    private JobResult<ExternalPaymentRequest> notifyError(Integer error,
                                                          String message,
                                                          com.belsavik.talrovo.sdk.error.Error parentError) {
        // Used for login-status and wallet-id failures, which are wrapped even when they are
        // already purchase errors.
        final PurchaseError purchaseError = new PurchaseError(error, message, parentError);
        return new JobResult<>(null, purchaseError);
    }

    /**
     * Keeps the collaborators and the brand id shared by every use case it creates.
     */
    public static class Factory {
        @Nonnull
        private final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase;
        @Nonnull
        private final GetTokenJob getTokenJob;
        @Nonnull
        private final PurchaseModes purchaseModes;
        @Nonnull
        private final String brandId;
        @Nonnull
        private final GetLoginStatusUseCase getLoginStatusUseCase;
        @Nonnull
        private final GetWalletIdUseCase getWalletIdUseCase;
        @Nonnull
        private final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob;

        public Factory(@Nonnull final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase,
                       @Nonnull final GetTokenJob getTokenJob,
                       @Nonnull final PurchaseModes purchaseModes,
                       @Nonnull final String brandId,
                       @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                       @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
                       @Nonnull final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob) {
            this.getFinalisedOrderByIdUseCase = getFinalisedOrderByIdUseCase;
            this.getTokenJob = getTokenJob;
            this.purchaseModes = purchaseModes;
            this.brandId = brandId;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
            this.getWalletIdUseCase = getWalletIdUseCase;
            this.getExternalFOrcHeadersJob = getExternalFOrcHeadersJob;
        }

        @Nonnull
        public GetExternalPaymentRequestUseCase create(@Nonnull final String finalisedOrderId,
                                                       @Nullable String riderEmailAddress) {
            // The constructor takes the headers job before the finalised order id, so the argument
            // order here differs from this method's parameters.
            return new GetExternalPaymentRequestUseCase(
                    getFinalisedOrderByIdUseCase,
                    getLoginStatusUseCase,
                    getTokenJob,
                    brandId,
                    getWalletIdUseCase,
                    purchaseModes,
                    getExternalFOrcHeadersJob,
                    finalisedOrderId,
                    riderEmailAddress);
        }
    }

}
