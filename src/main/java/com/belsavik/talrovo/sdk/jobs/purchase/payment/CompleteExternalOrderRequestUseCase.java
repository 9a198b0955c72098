/*
 * Completes an externally provisioned order by synchronising the tickets. It checks that the
 * external-provisioning purchase mode is available, then runs the ticket sync executor and reports
 * success with no value. The nested Factory binds the shared mode and sync dependencies to each
 * new external order request.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.ExternalOrderRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import javax.annotation.Nonnull;

/**
 * Completes an order that the app has had provisioned by its own sales channel with an external order request: the
 * tickets are synchronised so that those provisioned come into the wallet.
 */
public class CompleteExternalOrderRequestUseCase implements UseCase<Void> {

    @Nonnull private final PurchaseModes purchaseModes;
    @Nonnull private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    @Nonnull private final ExternalOrderRequest externalOrderRequest;

    /**
     * Package-private, so outside this package instances are made only through Factory.
     */
    CompleteExternalOrderRequestUseCase(
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor,
            @Nonnull final ExternalOrderRequest externalOrderRequest) {
        this.purchaseModes = purchaseModes;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.externalOrderRequest = externalOrderRequest;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // Without that mode nothing is synced, and the error uses the mode-not-found code with a
        // fixed message.
        if (!purchaseModes.isExternalProvisioningPurchaseModeAvailable()) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_EXTERNAL_PROVISIONING_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error."));
        }

        final JobResult<WalletStatus> syncResult = syncTicketsJobExecutor.execute();
        if (syncResult.hasFailed()) {
            // Only whether the sync failed matters here. A failure is wrapped as code 900 with the
            // sync error as the cause.
            return new JobResult<>(null, new PurchaseError(900, "Unexpected error.", syncResult.getFailure()));
        }
        // Success carries neither a value nor an error.
        return new JobResult<>(null, null);
    }

    /**
     * Makes the use case completing an external order request.
     */
    public static class Factory {
        @Nonnull private final PurchaseModes purchaseModes;
        @Nonnull private final SyncTicketsJobExecutor syncTicketsJobExecutor;

        public Factory(
                @Nonnull final PurchaseModes purchaseModes,
                @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor) {
            this.purchaseModes = purchaseModes;
            this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        }

        @Nonnull
        public CompleteExternalOrderRequestUseCase create(@Nonnull final ExternalOrderRequest externalOrderRequest) {
            // Each call makes a use case for one request, sharing the factory's modes and sync
            // executor.
            return new CompleteExternalOrderRequestUseCase(purchaseModes, syncTicketsJobExecutor, externalOrderRequest);
        }
    }
}
