/*
 * Turns a cached order into a finalised order in a fixed sequence of checks and lookups, each of
 * which can end the call early with a failed JobResult. First it checks the SDK purchase mode,
 * then the order and its selected products, then login status against products that need an
 * account. After that come the fee, the account id for payments and the payment options. Only when
 * all of these succeed does it request a location update, build the finalised order under a
 * freshly generated id and add it to the finalised orders cache. Its own checks fail with a
 * PurchaseError code, and failures from the jobs it calls pass through notifyUnexpectedError.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFeeJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetPaymentOptionsJob;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Finalises an order: checks that it can be paid for, adds the transaction fee its products may carry, gets the
 * payment options of the user's account (or wallet), and keeps the finalised order in the finalised orders cache
 * under a new id.
 */
public class FinaliseOrderJob {

    /**
     * Message attached to every error raised by this job's own checks through notifyError.
     */
    private static final String ERROR_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.";
    /**
     * Payment option type whose ledger position is copied onto the finalised order.
     */
    private static final String STORED_VALUE_PAYMENT_OPTION_TYPE = "SVA";

    @Nonnull private final GetFeeJob.Factory getFeeJobFactory;
    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob;
    @Nonnull private final GetPaymentOptionsJob getPaymentOptionsJob;
    @Nonnull private final FinalisedOrdersCache finalisedOrdersCache;
    @Nonnull private final LineItemListFactory lineItemListFactory;
    @Nonnull private final OrdersCache ordersCache;
    @Nonnull private final PurchaseModes purchaseModes;
    @Nonnull private final PlatformUUIDGenerator platformUUIDGenerator;
    @Nonnull private final PaymentOptionsInternalFactory paymentOptionsInternalFactory;
    @Nonnull private final PlatformGeolocationService platformGeolocationService;

    public FinaliseOrderJob(
            @Nonnull final GetFeeJob.Factory getFeeJobFactory,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
            @Nonnull final GetPaymentOptionsJob getPaymentOptionsJob,
            @Nonnull final FinalisedOrdersCache finalisedOrdersCache,
            @Nonnull final LineItemListFactory lineItemListFactory,
            @Nonnull final OrdersCache ordersCache,
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final PlatformUUIDGenerator platformUUIDGenerator,
            @Nonnull final PaymentOptionsInternalFactory paymentOptionsInternalFactory,
            @Nonnull final PlatformGeolocationService platformGeolocationService) {
        this.getFeeJobFactory = getFeeJobFactory;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getAccountIdForPaymentsJob = getAccountIdForPaymentsJob;
        this.getPaymentOptionsJob = getPaymentOptionsJob;
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.lineItemListFactory = lineItemListFactory;
        this.ordersCache = ordersCache;
        this.purchaseModes = purchaseModes;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.paymentOptionsInternalFactory = paymentOptionsInternalFactory;
        this.platformGeolocationService = platformGeolocationService;
    }

    /**
     * The steps run in this order and the first failure returns immediately, so nothing is cached
     * unless every step succeeds.
     */
    @Nonnull
    public JobResult<FinalisedOrderInternal> finaliseOrder(@Nonnull final String orderId) {
        // Checked first so that no cache lookup or job runs when SDK purchasing is unavailable.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND);
        }

        // The id must name an order already in the orders cache; an unknown id is an error, not an
        // empty result.
        final Order order = ordersCache.getOrderById(orderId);
        if (order == null) {
            return notifyError(PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID);
        }
        if (order.getSelectedProducts().isEmpty()) {
            return notifyError(PurchaseError.CODE_NO_PRODUCTS_SELECTED);
        }

        // The login status is used three times below: for the account check, to get the account id
        // for payments, and when building the payment options.
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusResult.getFailure());
        }
        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        // A logged-out user may still finalise when no selected product requires an account; one
        // product flagged as requiring it is enough to refuse.
        if (!loginStatus.isLoggedIn() && isAccountRequired(order)) {
            return notifyError(PurchaseError.CODE_PRODUCTS_REQUIRE_USER_ACCOUNT);
        }

        final Price totalPrice = order.getTotalPrice();
        // Stays null when no selected product has a positive fee, and is then stored as null on
        // the finalised order.
        Price transactionFee = null;
        if (mayHaveTransactionFee(order)) {
            final JobResult<Price> feeResult = getFeeJobFactory.create(order).execute();
            if (feeResult.hasFailed()) {
                return notifyUnexpectedError(feeResult.getFailure());
            }
            transactionFee = feeResult.getSuccess();
        }
        // The fee's amount is added to the total and the total's currency code is kept, e.g. total
        // 500 plus fee 30 gives a payment due of 500 + 30 = 530.
        final Price paymentDue = transactionFee == null
                ? totalPrice
                : new Price(totalPrice.getCurrencyCode(), totalPrice.getAmount() + transactionFee.getAmount());

        // The account id depends on the login status read above.
        final JobResult<String> accountIdResult = getAccountIdForPaymentsJob.getAccountIdForPayments(loginStatus);
        if (accountIdResult.hasFailed()) {
            return notifyUnexpectedError(accountIdResult.getFailure());
        }

        final JobResult<List<PaymentOption>> paymentOptionsResult =
                getPaymentOptionsJob.getPaymentOptions(accountIdResult.getSuccess());
        if (paymentOptionsResult.hasFailed()) {
            return notifyUnexpectedError(paymentOptionsResult.getFailure());
        }
        final List<PaymentOption> paymentOptions = paymentOptionsResult.getSuccess();
        // An empty list is a failure, so a finalised order always carries at least one payment
        // option.
        if (paymentOptions.isEmpty()) {
            return notifyError(PurchaseError.CODE_NO_PAYMENT_OPTIONS_AVAILABLE);
        }

        // Requested only once every check has passed; the result of the update is not used in this
        // method.
        platformGeolocationService.requestLocationUpdate();

        final PaymentOptionsInternal paymentOptionsInternal =
                paymentOptionsInternalFactory.create(paymentOptions, loginStatus.isLoggedIn());

        // Each call takes a new id from the UUID generator, so finalising the same order again
        // produces another finalised order with a different id.
        final FinalisedOrderInternal finalisedOrder = new FinalisedOrderInternal(
                platformUUIDGenerator.generateUUID(),
                lineItemListFactory.create(order),
                paymentDue,
                paymentOptionsInternal,
                totalPrice,
                transactionFee,
                order.getOriginStation(),
                order.getDestinationStation(),
                getStoredValueLedgerPosition(paymentOptions),
                order.getMultiLegJourneyId(),
                order.getPreviousTransferAgencyId(),
                order.getNextTransferAgencyId());

        // Added before returning so that a later lookup by this id can find the order.
        finalisedOrdersCache.addFinalisedOrder(finalisedOrder);

        return new JobResult<>(finalisedOrder, null);
    }

    /**
     * Looks up each selected product id among the available products. A missing product or a null
     * flag counts as not requiring an account, because Boolean.TRUE.equals is false for null.
     */
    private boolean isAccountRequired(@Nonnull final Order order) {
        for (final Integer productId : order.getSelectedProducts().keySet()) {
            final Product product = order.getAvailableProducts().get(productId);
            if (product != null && Boolean.TRUE.equals(product.isAccountRequired())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only decides whether the fee job is needed; the fee amount itself comes from GetFeeJob, not
     * from these product fields. A null or zero product fee is skipped.
     */
    private boolean mayHaveTransactionFee(@Nonnull final Order order) {
        for (final Integer productId : order.getSelectedProducts().keySet()) {
            final Product product = order.getAvailableProducts().get(productId);
            if (product != null && product.getTransactionFee() != null && product.getTransactionFee() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the ledger position of the first option of the stored value type, or null when there
     * is none.
     */
    @Nullable
    private String getStoredValueLedgerPosition(@Nonnull final List<PaymentOption> paymentOptions) {
        for (final PaymentOption paymentOption : paymentOptions) {
            if (STORED_VALUE_PAYMENT_OPTION_TYPE.equals(paymentOption.getType())) {
                return paymentOption.getLedgerPosition();
            }
        }
        return null;
    }

    /**
     * Wraps one of this job's own error codes with the standard message.
     */
    @Nonnull
    private JobResult<FinalisedOrderInternal> notifyError(@Nonnull final Integer code) {
        return new JobResult<>(null, new PurchaseError(code, ERROR_MESSAGE));
    }

    /**
     * Errors already in the "purchase" domain keep their own code. Any other error is wrapped as
     * code 900 with the original kept inside.
     */
    @Nonnull
    private JobResult<FinalisedOrderInternal> notifyUnexpectedError(@Nonnull final Error error) {
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }
        return new JobResult<>(null, new PurchaseError(900, "Unexpected error.", error));
    }
}
