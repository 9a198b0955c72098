/*
 * Gathers everything a top-up order needs, keyed by a top-up request ID whose info must already be
 * in TopUpInfoCache. Both package-level entry points look that info up in the cache, and the one
 * given PaymentData first checks it against the cached payment options through
 * VerifyPaymentDataJob. The shared private overload then checks purchase mode and stored-value
 * entitlement, and fetches the wallet ID and login status. It packs the wallet ID, account ID,
 * email and cached info into TopUpVariables. Each failure stops the chain at once and comes back
 * as a failed JobResult, with errors from other domains wrapped as PurchaseError.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentDataJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;

import javax.annotation.Nonnull;

/**
 * A job which finds and verifies the top-up information required to perform a top-up order.
 */
class PrepareForTopUpJob {

    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final VerifyPaymentDataJob verifyPaymentDataJob;
    /**
     * Source of the TopUpInfoInternal looked up by request ID; this class only reads from it.
     */
    @Nonnull
    private final TopUpInfoCache topUpInfoCache;
    @Nonnull
    private final ApiEntitlements apiEntitlements;

    PrepareForTopUpJob(
            @Nonnull PurchaseModes purchaseModes,
            @Nonnull GetWalletIdUseCase getWalletIdUseCase,
            @Nonnull GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull VerifyPaymentDataJob verifyPaymentDataJob,
            @Nonnull TopUpInfoCache topUpInfoCache,
            @Nonnull ApiEntitlements apiEntitlements) {
        this.purchaseModes = purchaseModes;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.verifyPaymentDataJob = verifyPaymentDataJob;
        this.topUpInfoCache = topUpInfoCache;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * Path for payments that carry PaymentData. A cache miss fails with CODE_TOP_UP_INFO_NOT_FOUND
     * before any verification runs. A failed verification returns its error, rewrapped if not from
     * the purchase domain, without reaching the entitlement, wallet or login checks.
     */
    @Nonnull
    JobResult<TopUpVariables> prepareTopUpVariables(
            @Nonnull final PaymentData paymentData,
            @Nonnull final String topUpRequestId) {
        // Get the top-up info from the cache
        final TopUpInfoInternal topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(topUpRequestId);
        if (topUpInfoInternal == null) {
            return notifyError(PurchaseError.CODE_TOP_UP_INFO_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page " +
                            "(https://docs.example/wiki/x/JrNsAw) for information about this error.");
        }

        // Verify payment data
        final JobResult<Void> verifyPaymentData = verifyPaymentDataJob.verifyPaymentData(
                paymentData, topUpInfoInternal.getPaymentOptionsInternal());
        if (verifyPaymentData.hasFailed()) {
            return notifyError(verifyPaymentData.getFailure());
        }

        return prepareTopUpVariables(topUpInfoInternal);
    }

    /**
     * Same cache lookup as the overload above but with no payment-data verification, so the cached
     * info goes straight to the shared checks.
     */
    @Nonnull
    JobResult<TopUpVariables> prepareTopUpVariables(
            @Nonnull final String topUpRequestId) {

        // Get the top-up info from the cache
        final TopUpInfoInternal topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(topUpRequestId);
        if (topUpInfoInternal == null) {
            return notifyError(PurchaseError.CODE_TOP_UP_INFO_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page " +
                            "(https://docs.example/wiki/x/JrNsAw) for information about this error.");
        }

        return prepareTopUpVariables(topUpInfoInternal);
    }

    /**
     * Checks run in a fixed order and the first failure wins: purchase mode, stored-value
     * entitlement, wallet ID, login status, then logged-in. For example, a logged-out user whose
     * wallet lookup also fails gets the wallet error, because the wallet ID is fetched before
     * login status is read.
     */
    @Nonnull
    private JobResult<TopUpVariables> prepareTopUpVariables(
            @Nonnull final TopUpInfoInternal topUpInfoInternal) {

        // Validation
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
        }

        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
        }

        final JobResult<String> walletResult = getWalletIdUseCase.execute();
        if (walletResult.hasFailed()) {
            return notifyError(walletResult.getFailure());
        }

        final String walletId = walletResult.getSuccess();
        final JobResult<LoginStatus> loginResult = getLoginStatusUseCase.execute();

        if (loginResult.hasFailed()) {
            return notifyError(loginResult.getFailure());
        }

        final LoginStatus loginStatus = loginResult.getSuccess();

        // A login-status call that succeeds can still report a logged-out user, which is turned
        // into CODE_TOP_UP_USER_NOT_LOGGED_IN here rather than passed through as a wrapped
        // failure.
        if (!loginStatus.isLoggedIn()) {
            return notifyError(PurchaseError.CODE_TOP_UP_USER_NOT_LOGGED_IN,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
        }

        // Account ID and email are read only after the logged-in check, both from the same
        // LoginStatus value.
        final String walletAccountId = loginStatus.getUserAccount().getAccountId();
        final String walletAccountOwnerEmailAddress = loginStatus.getUserAccount().getEmailAddress();

        // First argument is the success value and second the failure, matching how the error
        // helpers pass null and then the error.
        return new JobResult<>(
                new TopUpVariables(
                        walletId,
                        walletAccountId,
                        walletAccountOwnerEmailAddress,
                        topUpInfoInternal
                ),
                null
        );
    }

    // Error helpers
    @Nonnull
    private JobResult<TopUpVariables> notifyError(@Nonnull final Integer errorCode, @Nonnull final String errorMessage) {
        // Only builds a failed result from the code and message; nothing is sent or recorded.
        final PurchaseError error = new PurchaseError(errorCode, errorMessage);

        return new JobResult<>(null, error);
    }

    @Nonnull
    private JobResult<TopUpVariables> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        // Purchase-domain errors pass through unchanged so callers see the original code. Any
        // other domain becomes a PurchaseError with code 900 and the message "Unexpected error.",
        // with the original error handed to the constructor as its third argument.
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }

        // Errors from other domains are wrapped in a PurchaseError
        return new JobResult<>(null, new PurchaseError(Integer.valueOf(900), "Unexpected error.", error));
    }
}
