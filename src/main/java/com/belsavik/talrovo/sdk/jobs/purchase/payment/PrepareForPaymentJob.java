/*
 * Checks that an order can be paid before a purchase request is built. It fetches the payment
 * variables for the order, confirms an email address is available, and verifies the payment data
 * against the order's payment options. The card, split and stored-value paths all start from
 * GetPaymentVariablesJob. The card and split paths also share prepareForCardPayment and
 * VerifyPaymentDataJob. Failures come back inside a JobResult rather than as exceptions.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PrepareForPaymentJob {

    /**
     * Used for both stored-value errors, so only the error code tells them apart.
     */
    private static final String ERROR_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.";

    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final VerifyPaymentDataJob verifyPaymentDataJob;
    @Nonnull
    private final GetPaymentVariablesJob getPaymentVariablesJob;

    public PrepareForPaymentJob(
        @Nonnull final ApiEntitlements apiEntitlements,
        @Nonnull final GetPaymentVariablesJob getPaymentVariablesJob,
        @Nonnull final VerifyPaymentDataJob verifyPaymentDataJob
    ) {
        this.apiEntitlements = apiEntitlements;
        this.verifyPaymentDataJob = verifyPaymentDataJob;
        this.getPaymentVariablesJob = getPaymentVariablesJob;
    }

    /**
     * Takes the email address from paymentData itself. On success it returns the fetched payment
     * variables, which carry the finalised order whose payment options the data was verified
     * against.
     */
    @Nonnull
    JobResult<PaymentVariables> prepareForPayment(
        @Nonnull final String orderId,
        @Nonnull final PaymentData paymentData,
        @Nullable final PurchaseOptions purchaseOptions) {

        final JobResult<PaymentVariables> prepareForCardPaymentResult =
            prepareForCardPayment(orderId, paymentData.getEmailAddress(), purchaseOptions);
        if (prepareForCardPaymentResult.hasFailed()) {
            // Both failure exits pass the error through notifyError, so purchase-domain errors
            // come out unchanged.
            return notifyError(prepareForCardPaymentResult.getFailure());
        }
        final PaymentVariables paymentVariables = prepareForCardPaymentResult.getSuccess();
        final JobResult<Void> verifyPaymentDataJobResult =
            verifyPaymentDataJob.verifyPaymentData(
                paymentData,
                paymentVariables.getFinalisedOrderInternal().getPaymentOptions());
        if (verifyPaymentDataJobResult.hasFailed()) {
            return notifyError(verifyPaymentDataJobResult.getFailure());
        }

        return new JobResult<>(paymentVariables, null);
    }

    /**
     * Takes the email address as a separate argument because two payment data objects are
     * involved. Verification stops at the first failure, so an invalid first payment is reported
     * before the second is checked.
     */
    @Nonnull
    JobResult<PaymentVariables> prepareForSplitPayment(
        @Nonnull final String orderId,
        @Nonnull final PaymentData paymentData,
        @Nonnull final PaymentData secondPaymentData,
        @Nullable final String emailAddress,
        @Nullable final PurchaseOptions purchaseOptions) {

        final JobResult<PaymentVariables> prepareForCardPaymentResult =
                prepareForCardPayment(orderId, emailAddress, purchaseOptions);
        if (prepareForCardPaymentResult.hasFailed()) {
            return notifyError(prepareForCardPaymentResult.getFailure());
        }
        final PaymentVariables paymentVariables = prepareForCardPaymentResult.getSuccess();
        // Read once and used to verify both payment data objects, so both are checked against the
        // same order options.
        final PaymentOptionsInternal paymentOptions =
                paymentVariables.getFinalisedOrderInternal().getPaymentOptions();

        final JobResult<Void> verifyPaymentDataJobResult =
                verifyPaymentDataJob.verifyPaymentData(paymentData, paymentOptions);
        if (verifyPaymentDataJobResult.hasFailed()) {
            return notifyError(verifyPaymentDataJobResult.getFailure());
        }

        final JobResult<Void> verifySplitPaymentDataJobResult =
            verifyPaymentDataJob.verifyPaymentData(secondPaymentData, paymentOptions);
        if (verifySplitPaymentDataJobResult.hasFailed()) {
            return notifyError(verifySplitPaymentDataJobResult.getFailure());
        }

        return new JobResult<>(paymentVariables, null);
    }

    /**
     * Requires the stored-value entitlement first, then fetches the variables with no purchase
     * options, then requires a logged-in user. The job's own failure result is returned as is,
     * without going through notifyError.
     */
    @Nonnull
    JobResult<PaymentVariables> prepareForStoredValuePayment(
            @Nonnull final String orderId) {
        if (apiEntitlements.hasStoredValueAccount()) {
            final JobResult<PaymentVariables> paymentVariablesResult =
                    getPaymentVariablesJob.getPaymentVariables(orderId, null);
            if (paymentVariablesResult.hasFailed()) {
                return paymentVariablesResult;
            }
            // A result that is logged in is returned directly. Otherwise the flow falls through to
            // the logged-in-user-required error.
            if (paymentVariablesResult.getSuccess().getLoginStatus().isLoggedIn()) {
                return paymentVariablesResult;
            }
            return notifyError(new PurchaseError(
                    PurchaseError.CODE_LOGGED_IN_USER_REQUIRED_FOR_STORE_VALUE_PAY,
                    ERROR_MESSAGE));
        } else {
            return notifyError(new PurchaseError(
                    PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED,
                    ERROR_MESSAGE));
        }
    }

    @Nonnull
    private JobResult<PaymentVariables> prepareForCardPayment(
            @Nonnull final String orderId,
            @Nullable final String emailAddress,
            @Nullable final PurchaseOptions purchaseOptions) {
        // Shared first step of the card and split paths: fetch the variables with the caller's
        // purchase options, then require an email address.
        final JobResult<PaymentVariables> paymentVariablesResult =
                getPaymentVariablesJob.getPaymentVariables(orderId, purchaseOptions);
        if (paymentVariablesResult.hasFailed()) {
            return notifyError(paymentVariablesResult.getFailure());
        }

        final PaymentVariables paymentVariables = paymentVariablesResult.getSuccess();
        // PurchaseUtils decides from the login status and the supplied address. A null address can
        // therefore still pass, depending on the login status.
        if (!PurchaseUtils.isEmailAddressAvailable(
                paymentVariables.getLoginStatus(),
                emailAddress)) {
            final PurchaseError error = new PurchaseError(
                    PurchaseError.CODE_EMAIL_ADDRESS_REQUIRED,
                    "Email address required to complete purchase.");
            return notifyError(error);
        }
        return new JobResult<>(paymentVariables, null);
    }

    /**
     * Errors whose domain is "purchase" are returned unchanged. An error with any other domain is
     * wrapped in a PurchaseError with code 900 and message "Unexpected error.", with the original
     * as its third argument.
     */
    @Nonnull
    private JobResult<PaymentVariables> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }
        final PurchaseError purchaseError = new PurchaseError(
            900,
            "Unexpected error.",
            error);
        return new JobResult<>(null, purchaseError);
    }
}
