/*
 * Pays a finalised order from the user's stored value account. It first gathers payment variables
 * through PrepareForPaymentJob. It then checks that the order's payment options allow stored
 * value, that a ledger position exists and that any known balance covers the payment due. Only
 * after these checks pass does it build the stored value request, tell OrderProgressStore that
 * payment has started and send the request with MakePurchaseJob. A failed send marks the order's
 * payment incomplete; a success marks it succeeded and returns the stored value purchase id.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.StoredValuePaymentResponse;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Pays for a finalised order from the logged-in user's stored value account, at the ledger position the payment
 * options were given with. The balance must cover the payment due.
 */
public class CompletePaymentWithStoredValueUseCase {

    /**
     * Sent as the request's reason on each stored value payment this class makes.
     */
    private static final String PURCHASE_REASON = "PURCHASE";
    private static final String ERROR_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.";

    @Nonnull private final PrepareForPaymentJob prepareForPaymentJob;
    @Nonnull private final MakePurchaseJob makePurchaseJob;
    @Nonnull private final OrderProgressStore orderProgressStore;

    public CompletePaymentWithStoredValueUseCase(
            @Nonnull final PrepareForPaymentJob prepareForPaymentJob,
            @Nonnull final MakePurchaseJob makePurchaseJob,
            @Nonnull final OrderProgressStore orderProgressStore) {
        this.prepareForPaymentJob = prepareForPaymentJob;
        this.makePurchaseJob = makePurchaseJob;
        this.orderProgressStore = orderProgressStore;
    }

    /**
     * Returns either a response holding the stored value purchase id or a purchase failure; each
     * check below ends the call with a failed JobResult.
     */
    @Nonnull
    public JobResult<StoredValuePaymentResponse> completePaymentWithStoredValue(
            @Nonnull final String finalisedOrderId,
            @Nullable final PurchaseOptions purchaseOptions) {
        // A failure from preparation is passed on as it is, without going through the domain check
        // in notifyError(Error).
        final JobResult<PaymentVariables> prepareResult =
                prepareForPaymentJob.prepareForStoredValuePayment(finalisedOrderId);
        if (prepareResult.hasFailed()) {
            return new JobResult<>(null, prepareResult.getFailure());
        }
        final PaymentVariables paymentVariables = prepareResult.getSuccess();
        final FinalisedOrderInternal finalisedOrder = paymentVariables.getFinalisedOrderInternal();

        final StoredValueInfo storedValueInfo = finalisedOrder.getPaymentOptions().getStoredValueInfo();
        final String ledgerPosition = finalisedOrder.getStoredValueLedgerPosition();
        // Both a stored value option and a ledger position are required. Either one missing gives
        // the same no-payment-options error, and the order's progress is left untouched.
        if (!finalisedOrder.getPaymentOptions().supportsStoredValue() || ledgerPosition == null) {
            return notifyError(PurchaseError.CODE_NO_PAYMENT_OPTIONS_AVAILABLE);
        }
        // When the payment options carry no stored value info, the balance is not checked here and
        // the request goes ahead. Example: a balance of 450 against 500 due fails with
        // insufficient funds, while a balance of exactly 500 passes, since the test is strictly
        // less than.
        if (storedValueInfo != null
                && storedValueInfo.getBalance().getAmount() < finalisedOrder.getPaymentDue().getAmount()) {
            return notifyError(PurchaseError.CODE_INSUFFICIENT_FUNDS_IN_STORED_VALUE);
        }

        // Expects the login status to hold a user account. Its id serves as the stored value
        // account id, as part of the user identity and as the account the request is sent for.
        final String accountId = paymentVariables.getLoginStatus().getUserAccount().getAccountId();
        // The request is built before initiatePayment, so every early return above leaves the
        // order's progress as it was.
        final StoredValuePurchaseRequest request = new StoredValuePurchaseRequestBuilder()
                .setLedgerPosition(ledgerPosition)
                .setPrice(finalisedOrder.getPaymentDue())
                .setProducts(
                        finalisedOrder.getOriginStation() == null
                                ? null : finalisedOrder.getOriginStation().getStationId(),
                        finalisedOrder.getDestinationStation() == null
                                ? null : finalisedOrder.getDestinationStation().getStationId(),
                        finalisedOrder.getLineItems(),
                        null,
                        PurchaseUtils.getEffectivePurchaseDateUTC(purchaseOptions),
                        finalisedOrder.getMultiLegJourneyId(),
                        finalisedOrder.getPreviousTransferAgencyId(),
                        finalisedOrder.getNextTransferAgencyId())
                .setReason(PURCHASE_REASON)
                .setSvaId(accountId)
                .setUserIdentity(paymentVariables.getAppId(), accountId)
                .build();

        // Marks the order as in payment before sending. If the store refuses, nothing is sent and
        // its failure is returned unchanged.
        final JobResult<Void> initiatePaymentResult = orderProgressStore.initiatePayment(finalisedOrderId);
        if (initiatePaymentResult.hasFailed()) {
            return new JobResult<>(null, initiatePaymentResult.getFailure());
        }

        final JobResult<StoredValuePurchaseResponse> purchaseResult =
                makePurchaseJob.makeStoredValuePurchase(request, accountId);
        // On a failed send the order is set back to incomplete before the error is returned, so
        // its progress does not stay at in payment.
        if (purchaseResult.hasFailed()) {
            orderProgressStore.incompletePayment(finalisedOrderId);
            return notifyError(purchaseResult.getFailure());
        }

        orderProgressStore.succeedPayment(finalisedOrderId);
        return new JobResult<>(new StoredValuePaymentResponse(purchaseResult.getSuccess().getSvaPurchaseId()), null);
    }

    /**
     * Builds a failed result from a purchase error code and the shared help message.
     */
    @Nonnull
    private JobResult<StoredValuePaymentResponse> notifyError(@Nonnull final Integer code) {
        return new JobResult<>(null, new PurchaseError(code, ERROR_MESSAGE));
    }

    /**
     * Errors already in the purchase domain pass through unchanged. Any other domain is wrapped as
     * purchase error 900 with the original error attached.
     */
    @Nonnull
    private JobResult<StoredValuePaymentResponse> notifyError(@Nonnull final Error error) {
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }
        return new JobResult<>(null, new PurchaseError(900, "Unexpected error.", error));
    }
}
