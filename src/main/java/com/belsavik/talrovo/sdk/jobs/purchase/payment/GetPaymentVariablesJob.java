/*
 * Collects the finalised order, login status and wallet id that paying needs, after two
 * configuration checks. The SDK purchase mode must be available, and the retail access entitlement
 * must be held when the purchase options set an effective purchase date. The checks run in a fixed
 * order and the first failure ends the call, so the order cache and the login status and wallet id
 * use cases are consulted only once the configuration checks pass. The three values are returned
 * together as PaymentVariables.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Gathers what paying for a finalised order needs: the finalised order, the login status and the app (wallet) id.
 * Paying needs the SDK purchase mode, and an effective purchase date needs the retail access entitlement.
 */
public class GetPaymentVariablesJob {

    private static final String ERROR_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.";

    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final FinalisedOrdersCache finalisedOrdersCache;
    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final GetWalletIdUseCase getWalletIdUseCase;
    @Nonnull private final PurchaseModes purchaseModes;

    public GetPaymentVariablesJob(
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final FinalisedOrdersCache finalisedOrdersCache,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
            @Nonnull final PurchaseModes purchaseModes) {
        this.apiEntitlements = apiEntitlements;
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.purchaseModes = purchaseModes;
    }

    /**
     * Package-private entry point. It returns either filled payment variables or a purchase error,
     * each failure path with a null success value.
     */
    @Nonnull
    JobResult<PaymentVariables> getPaymentVariables(
            @Nonnull final String orderId,
            @Nullable final PurchaseOptions purchaseOptions) {
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND);
        }

        // An effective purchase date is allowed only with retail access; options without one skip
        // the entitlement check. Example: a set date with no retail access fails here, even for an
        // order that exists in the cache.
        if (PurchaseUtils.isEffectivePurchaseDateSet(purchaseOptions) && !apiEntitlements.hasRetailAccess()) {
            return notifyError(PurchaseError.CODE_EFFECTIVE_PURCHASE_DATE_ENTITLEMENT_NEEDED);
        }

        // Only the finalised orders cache is consulted; a missing entry gives the
        // no-finalised-order error.
        final FinalisedOrderInternal finalisedOrder = finalisedOrdersCache.getFinalisedOrderById(orderId);
        if (finalisedOrder == null) {
            return notifyError(PurchaseError.CODE_NO_FINALISED_ORDER_FOUND);
        }

        // Failures from the login status and wallet id use cases are wrapped as purchase error 900
        // whatever their domain, unlike the domain check used by the payment use cases.
        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusResult.getFailure());
        }

        final JobResult<String> walletIdResult = getWalletIdUseCase.execute();
        if (walletIdResult.hasFailed()) {
            return notifyUnexpectedError(walletIdResult.getFailure());
        }

        return new JobResult<>(
                new PaymentVariables(finalisedOrder, loginStatusResult.getSuccess(), walletIdResult.getSuccess()),
                null);
    }

    /**
     * Builds a failed result from a purchase error code and the shared help message.
     */
    @Nonnull
    private JobResult<PaymentVariables> notifyError(@Nonnull final Integer code) {
        return new JobResult<>(null, new PurchaseError(code, ERROR_MESSAGE));
    }

    /**
     * Keeps the underlying failure attached to the generic 900 error.
     */
    @Nonnull
    private JobResult<PaymentVariables> notifyUnexpectedError(@Nonnull final Error error) {
        return new JobResult<>(null, new PurchaseError(900, "Unexpected error.", error));
    }
}
