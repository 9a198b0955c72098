/*
 * Completes a purchase paid outside the SDK. It checks that the external MPG purchase mode is
 * available and reads the finalised order id from the request body's request reference. It
 * requires that order to be in the finalised-orders cache, marks the order's payment as succeeded
 * and then synchronises the tickets. Each failed check returns a purchase error with a fixed
 * message. The nested Factory binds the shared dependencies to each new external payment request.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequest;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;

import javax.annotation.Nonnull;

/**
 * Completes a purchase that the app has paid through the payment gateway with an external payment request: the
 * finalised order it was made for (its request reference) counts as paid, and the tickets are synchronised so that
 * those bought come into the wallet.
 */
public class CompleteExternalPaymentRequestUseCase implements UseCase<Void> {

    private static final String ERROR_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.";

    @Nonnull private final FinalisedOrdersCache finalisedOrdersCache;
    @Nonnull private final OrderProgressStore orderProgressStore;
    @Nonnull private final PurchaseModes purchaseModes;
    @Nonnull private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    @Nonnull private final ExternalPaymentRequest externalPaymentRequest;

    /**
     * Package-private, so outside this package instances are made only through Factory.
     */
    CompleteExternalPaymentRequestUseCase(
            @Nonnull final FinalisedOrdersCache finalisedOrdersCache,
            @Nonnull final OrderProgressStore orderProgressStore,
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor,
            @Nonnull final ExternalPaymentRequest externalPaymentRequest) {
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.orderProgressStore = orderProgressStore;
        this.purchaseModes = purchaseModes;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.externalPaymentRequest = externalPaymentRequest;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // Checked first, so with the mode unavailable neither the cache nor the progress store is
        // touched.
        if (!purchaseModes.isExternalMPGPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_EXTERNAL_MPG_PURCHASE_MODE_NOT_FOUND);
        }

        final String finalisedOrderId = externalPaymentRequest.getBody().getRequestReference();
        // An id unknown to the cache stops the use case before any progress is recorded or any
        // sync runs.
        if (finalisedOrdersCache.getFinalisedOrderById(finalisedOrderId) == null) {
            return notifyError(PurchaseError.CODE_NO_FINALISED_ORDER_FOUND);
        }
        // The payment is marked succeeded before the sync, so a failing sync still leaves the
        // order counted as paid.
        orderProgressStore.succeedPayment(finalisedOrderId);

        final JobResult<WalletStatus> syncResult = syncTicketsJobExecutor.execute();
        if (syncResult.hasFailed()) {
            // A sync failure is wrapped as code 900 with the sync error as the cause. On success
            // there is no value and no error.
            return new JobResult<>(null, new PurchaseError(900, "Unexpected error.", syncResult.getFailure()));
        }
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer code) {
        // Code-only errors all share the message constant that points to the error-handling guide.
        return new JobResult<>(null, new PurchaseError(code, ERROR_MESSAGE));
    }

    /**
     * Makes the use case completing an external payment request.
     */
    public static class Factory {
        @Nonnull private final FinalisedOrdersCache finalisedOrdersCache;
        @Nonnull private final OrderProgressStore orderProgressStore;
        @Nonnull private final PurchaseModes purchaseModes;
        @Nonnull private final SyncTicketsJobExecutor syncTicketsJobExecutor;

        public Factory(
                @Nonnull final FinalisedOrdersCache finalisedOrdersCache,
                @Nonnull final OrderProgressStore orderProgressStore,
                @Nonnull final PurchaseModes purchaseModes,
                @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor) {
            this.finalisedOrdersCache = finalisedOrdersCache;
            this.orderProgressStore = orderProgressStore;
            this.purchaseModes = purchaseModes;
            this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        }

        @Nonnull
        public CompleteExternalPaymentRequestUseCase create(@Nonnull final ExternalPaymentRequest externalPaymentRequest) {
            // Each call makes a use case for one request, sharing the factory's cache, progress
            // store, modes and sync executor.
            return new CompleteExternalPaymentRequestUseCase(
                    finalisedOrdersCache, orderProgressStore, purchaseModes, syncTicketsJobExecutor,
                    externalPaymentRequest);
        }
    }
}
