/*
 * Builds the request for an externally provisioned purchase from an order held in the orders
 * cache. execute runs its checks in a fixed order: purchase mode, order lookup, product selection,
 * then login status. It returns at the first failure, as a JobResult that carries a PurchaseError
 * and no success value. A logged-in user is identified by account id with type "ACCOUNT". A guest
 * must have no account-only products and must give an email address, and is then identified by the
 * wallet id with type "APPLICATION". The nested Factory keeps the shared collaborators, so a use
 * case can be made for each order summary and email.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.ExternalOrderRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.ExternalOrderUserIdentity;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Each instance serves one order summary and one email address, and each call to execute repeats
 * the cache lookup and the login-status call.
 */
public class GetExternalOrderRequestUseCase implements UseCase<ExternalOrderRequest> {
    @Nonnull
    private final OrderSummary orderSummary;
    @Nonnull
    private final OrdersCache ordersCache;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final OrderItemListFactory orderItemListFactory;
    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;
    /**
     * Required only when the user is not logged in; it is still passed into the request for a
     * logged-in user, where it may be null.
     */
    @Nullable
    private final String riderEmailAddress;

    /**
     * Package-private, so instances come from Factory.create.
     */
    GetExternalOrderRequestUseCase(@Nonnull final OrderSummary orderSummary,
                                   @Nonnull final OrdersCache ordersCache,
                                   @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                                   @Nonnull final OrderItemListFactory orderItemListFactory,
                                   @Nonnull final PurchaseModes purchaseModes,
                                   @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
                                   @Nullable String riderEmailAddress) {
        this.orderSummary = orderSummary;
        this.ordersCache = ordersCache;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.orderItemListFactory = orderItemListFactory;
        this.purchaseModes = purchaseModes;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.riderEmailAddress = riderEmailAddress;
    }

    @Nonnull
    @Override
    public JobResult<ExternalOrderRequest> execute() {
        // Return error if external provisioning not available
        if (!purchaseModes.isExternalProvisioningPurchaseModeAvailable()) {
            // Checked before anything else, so no cache or login lookups happen while this
            // purchase mode is unavailable.
            return notifyError(
                    PurchaseError.CODE_EXTERNAL_PROVISIONING_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://sdk-docs.example/wiki/x/JrNsAw) "
                            + "for information about this error."
            );
        }

        // Return error if no order found with given ID
        final Order order = ordersCache.getOrderById(orderSummary.getOrderId());
        // The order ID comes from the summary; a summary whose order is not in the cache fails
        // here.
        if (order == null) {
            return notifyError(
                    PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://sdk-docs.example/wiki/x/JrNsAw) "
                            + "for information about this error.");
        }

        // Return error if order contains no selected products
        if (order.getSelectedProducts().isEmpty()) {
            // Rejects an empty selection for guests and logged-in users alike, before the login
            // status is fetched.
            return notifyError(
                    PurchaseError.CODE_NO_PRODUCTS_SELECTED,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://sdk-docs.example/wiki/x/JrNsAw) "
                            + "for information about this error.");
        }

        // Fetch login status
        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();
        if (loginStatusJobResult.hasFailed()) {
            // A login-status failure is not returned as-is; it becomes the parent of a new
            // PurchaseError with code 900 and a generic message.
            return notifyError(900,
                    "Unexpected error.",
                    loginStatusJobResult.getFailure());
        }

        // Exactly one branch below assigns the identity. The request built at the end combines it
        // with OrderItemListFactory's list for the whole order and with riderEmailAddress,
        // whatever the login state.
        final ExternalOrderUserIdentity externalOrderUserIdentity;
        if (loginStatusJobResult.getSuccess().isLoggedIn()) {
            final String accountId =
                    loginStatusJobResult.getSuccess().getUserAccount().getAccountId();
            // A logged-in user is identified by account id, and no wallet id is fetched on this
            // path.
            externalOrderUserIdentity = new ExternalOrderUserIdentity(accountId, "ACCOUNT");
        } else {
            // Return error if order contains products that need user account
            if (isSelectedProductsNeedUserAccount(order)) {
                return notifyError(
                        PurchaseError.CODE_PRODUCTS_REQUIRE_USER_ACCOUNT,
                        "See the 'Handling Errors from the SDK' page "
                                + "(https://sdk-docs.example/wiki/x/JrNsAw) "
                                + "for information about this error.");
            }

            // Return error if riderEmailAddress not available
            if (riderEmailAddress == null) {
                return notifyError(
                        PurchaseError.CODE_EMAIL_ADDRESS_REQUIRED_FOR_GUESTS,
                        "An email address must be included when the user is on a guest account "
                                + "so that they can receive a purchase receipt");
            }

            // The wallet id is looked up only for guests, after both guest checks pass, and its
            // failure is wrapped the same way as a login-status failure.
            final JobResult<String> walletIdJobResult = getWalletIdUseCase.execute();
            if (walletIdJobResult.hasFailed()) {
                return notifyError(900,
                        "Unexpected error.",
                        walletIdJobResult.getFailure());
            }
            String walletId = walletIdJobResult.getSuccess();

            externalOrderUserIdentity = new ExternalOrderUserIdentity(walletId, "APPLICATION");
        }

        // Return an external order request built from the order's items
        return new JobResult<>(
                new ExternalOrderRequest(orderItemListFactory.create(order), externalOrderUserIdentity,
                        riderEmailAddress),
                null);
    }

    /**
     * Returns true at the first selected product id whose entry in the order's available products
     * requires an account, and false when none do; only the keys of the selection map are read.
     * Example: with selected ids {3, 8} where only 8 is account-only, the loop returns true on 8.
     */
    private boolean isSelectedProductsNeedUserAccount(@Nonnull Order order) {
        for (final Integer productId : order.getSelectedProducts().keySet()) {
            if (order.getAvailableProducts().get(productId).isAccountRequired()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Two-argument form for errors with no underlying cause; it delegates with a null parent.
     */
    private JobResult<ExternalOrderRequest> notifyError(Integer error, String message) {
        return notifyError(error, message, null);
    }

    private JobResult<ExternalOrderRequest> notifyError(Integer error,
                                                        String message,
                                                        com.belsavik.talrovo.sdk.error.Error parentError) {
        // Every error from this class is a PurchaseError, paired with a null success value.
        final PurchaseError purchaseError = new PurchaseError(error, message, parentError);
        return new JobResult<>(null, purchaseError);
    }

    /**
     * Holds the collaborators shared by every use case it makes, so only the order summary and the
     * email vary per call.
     */
    public static class Factory {
        @Nonnull
        private final OrdersCache ordersCache;
        @Nonnull
        private final GetLoginStatusUseCase getLoginStatusUseCase;
        @Nonnull
        private final OrderItemListFactory orderItemListFactory;
        @Nonnull
        private final PurchaseModes purchaseModes;
        @Nonnull
        private final GetWalletIdUseCase getWalletIdUseCase;

        public Factory(@Nonnull final OrdersCache ordersCache,
                       @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
                       @Nonnull final OrderItemListFactory orderItemListFactory,
                       @Nonnull final PurchaseModes purchaseModes,
                       @Nonnull final GetWalletIdUseCase getWalletIdUseCase) {
            this.ordersCache = ordersCache;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
            this.orderItemListFactory = orderItemListFactory;
            this.purchaseModes = purchaseModes;
            this.getWalletIdUseCase = getWalletIdUseCase;
        }

        @Nonnull
        public GetExternalOrderRequestUseCase create(@Nonnull OrderSummary orderSummary,
                                                     @Nullable String riderEmailAddress) {
            return new GetExternalOrderRequestUseCase(
                    orderSummary,
                    ordersCache,
                    getLoginStatusUseCase,
                    orderItemListFactory,
                    purchaseModes,
                    getWalletIdUseCase,
                    riderEmailAddress);
        }
    }

}
