/*
 * Pays for a finalised order by card with 3-D Secure and reports the outcome. Secure payment data
 * is first turned into plain card data. The payment is then prepared to get the finalised order,
 * login status and app id, and a V2 purchase request is built with the 3-D Secure versions the
 * options allow. The order's progress is marked as initiated before the purchase call and
 * afterwards as succeeded or incomplete, depending on the answer and on whether a challenge came
 * back. Errors from any step are returned inside the JobResult.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV2;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentResponse;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.ThreeDS1Challenge;
import com.belsavik.talrovo.sdk.models.purchase.ThreeDSBrowserChallenge;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Pays for a finalised order by card with 3-D Secure, offering the 3-D Secure versions of the purchase options. The
 * answer may hold a challenge (3-D Secure 1 or browser) that the user must pass; the order then stays unpaid until
 * it is passed.
 */
public class Complete3DSPurchaseUseCase {

    /**
     * Error name in a purchase answer that is mapped to the incorrect-security-code error rather
     * than passed on as a message.
     */
    private static final String CVV_FAIL_ERROR = "CVV_FAIL";
    private static final String ERROR_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.";

    @Nonnull private final MakePurchaseJob makePurchaseJob;
    @Nonnull private final OrderProgressStore orderProgressStore;
    @Nonnull private final PlatformUUIDGenerator platformUUIDGenerator;
    @Nonnull private final PrepareForPaymentJob prepareForPaymentJob;
    @Nonnull private final PaymentDataFactory paymentDataFactory;
    @Nonnull private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull private final PlatformEncryptedMemoryStorage encryptedMemoryStorage;
    @Nonnull private final PurchaseResponseV2Transformer purchaseResponseV2Transformer;

    public Complete3DSPurchaseUseCase(
            @Nonnull final MakePurchaseJob makePurchaseJob,
            @Nonnull final OrderProgressStore orderProgressStore,
            @Nonnull final PlatformUUIDGenerator platformUUIDGenerator,
            @Nonnull final PrepareForPaymentJob prepareForPaymentJob,
            @Nonnull final PaymentDataFactory paymentDataFactory,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final PlatformEncryptedMemoryStorage encryptedMemoryStorage,
            @Nonnull final PurchaseResponseV2Transformer purchaseResponseV2Transformer) {
        this.makePurchaseJob = makePurchaseJob;
        this.orderProgressStore = orderProgressStore;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.prepareForPaymentJob = prepareForPaymentJob;
        this.paymentDataFactory = paymentDataFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.encryptedMemoryStorage = encryptedMemoryStorage;
        this.purchaseResponseV2Transformer = purchaseResponseV2Transformer;
    }

    @Nonnull
    public JobResult<PaymentResponse> complete3DSPurchase(
            @Nonnull final String finalisedOrderId,
            @Nonnull PaymentData paymentData,
            @Nullable final PurchaseOptions purchaseOptions) {
        // Taken before paymentData is replaced below, so the stored card details are cleared at
        // the end only when secure data was given.
        final boolean paymentDataSecure = isPaymentDataSecure(paymentData);
        final PaymentVariables paymentVariables;
        final PaymentModel paymentModel;
        try {
            if (paymentDataSecure) {
                // Resolve the securely stored card details into plain card payment data.
                paymentData = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(
                        paymentData, finalisedOrderId);
            }

            final JobResult<PaymentVariables> prepareResult =
                    prepareForPaymentJob.prepareForPayment(finalisedOrderId, paymentData, purchaseOptions);
            if (prepareResult.hasFailed()) {
                // A preparation failure is returned as it is, without being wrapped in a purchase
                // error.
                return new JobResult<>(null, prepareResult.getFailure());
            }
            paymentVariables = prepareResult.getSuccess();
            // Built from the card data in hand, which is the converted data when secure data was
            // given.
            paymentModel = paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentData);
        } catch (PaymentDataException e) {
            // Failures of conversion, preparation or model building go through the converter and
            // then notifyError. Purchase-domain errors are kept and all others are wrapped.
            return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        final FinalisedOrderInternal finalisedOrder = paymentVariables.getFinalisedOrderInternal();
        // Null when the login status gives no account, in which case the purchase call below is
        // made under the app id instead.
        final String accountId = PurchaseUtils.getAccountIdNullSafe(paymentVariables.getLoginStatus());

        final PurchaseRequestV2 request;
        try {
            // Combines the amount due, the payment model, a fresh UUID, the app id, the account id
            // and the allowed 3-D Secure versions with the order's details. Those are the station
            // ids (null when a station is absent), line items, email, effective purchase date,
            // multi-leg journey and transfer agencies.
            request = new PurchaseRequestV2Builder()
                    .setAuthRequest(
                            finalisedOrder.getPaymentDue(),
                            null,
                            paymentModel,
                            platformUUIDGenerator.generateUUID(),
                            paymentVariables.getAppId(),
                            accountId,
                            PurchaseUtils.getSupported3DSVersions(purchaseOptions))
                    .setProducts(
                            finalisedOrder.getOriginStation() == null
                                    ? null : finalisedOrder.getOriginStation().getStationId(),
                            finalisedOrder.getDestinationStation() == null
                                    ? null : finalisedOrder.getDestinationStation().getStationId(),
                            finalisedOrder.getLineItems(),
                            paymentData.getEmailAddress(),
                            PurchaseUtils.getEffectivePurchaseDateUTC(purchaseOptions),
                            finalisedOrder.getMultiLegJourneyId(),
                            finalisedOrder.getPreviousTransferAgencyId(),
                            finalisedOrder.getNextTransferAgencyId())
                    .build();
        } catch (PaymentDataException e) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        // Progress is marked as initiated before the purchase call. If marking fails, no purchase
        // request is sent.
        final JobResult<Void> initiatePaymentResult = orderProgressStore.initiatePayment(finalisedOrderId);
        if (initiatePaymentResult.hasFailed()) {
            return new JobResult<>(null, initiatePaymentResult.getFailure());
        }

        final JobResult<PurchaseResponseV2> purchaseResult = makePurchaseJob.makePurchase(
                request, accountId == null ? paymentVariables.getAppId() : accountId);
        if (purchaseResult.hasFailed()) {
            // Each failure after initiation marks the payment incomplete before returning.
            orderProgressStore.incompletePayment(finalisedOrderId);
            return notifyError(purchaseResult.getFailure());
        }

        final PurchaseResponseV2 purchaseResponse = purchaseResult.getSuccess();
        final String errorName = purchaseResponse.getError();
        // A non-empty error name in an otherwise successful answer ends the payment. CVV_FAIL maps
        // to the security-code error code, and any other name becomes the message of a code 200
        // error.
        if (StringUtils.isNotEmpty(errorName)) {
            orderProgressStore.incompletePayment(finalisedOrderId);
            if (errorName.equals(CVV_FAIL_ERROR)) {
                return notifyError(PurchaseError.CODE_SECURITY_CODE_INCORRECT);
            }
            return new JobResult<>(null, new PurchaseError(200, errorName));
        }

        // Both challenge kinds are derived from the same answer, and either may be null.
        final ThreeDS1Challenge threeDS1Challenge =
                purchaseResponseV2Transformer.transformToThreeDS1Challenge(purchaseResponse);
        final ThreeDSBrowserChallenge threeDSBrowserChallenge =
                purchaseResponseV2Transformer.transformToThreeDSBrowserChallenge(purchaseResponse);
        if (threeDS1Challenge == null && threeDSBrowserChallenge == null) {
            // With no challenge of either kind, the payment counts as succeeded at once.
            orderProgressStore.succeedPayment(finalisedOrderId);
        } else {
            // The payment goes through once the user has passed the challenge
            orderProgressStore.incompletePayment(finalisedOrderId);
        }

        // Clear the stored card number and security code once the purchase has been accepted
        if (paymentDataSecure) {
            encryptedMemoryStorage.removePaymentCardNumberForCard1();
            encryptedMemoryStorage.removeSecurityCodeForCard1();
        }

        // The response carries the outcome, purchase id and merchant reference, plus any challenge
        // for the app to present to the user.
        return new JobResult<>(
                new PaymentResponse(
                        purchaseResponse.getOutcome(),
                        purchaseResponse.getPurchaseId(),
                        PurchaseUtils.getMerchantReference(purchaseResponse),
                        threeDS1Challenge,
                        threeDSBrowserChallenge),
                null);
    }

    /**
     * Secure data is one of the two secure card types. Any other PaymentData is used as plain card
     * data.
     */
    private boolean isPaymentDataSecure(@Nonnull final PaymentData paymentData) {
        return paymentData instanceof SecureNewCardPaymentData
                || paymentData instanceof SecureSavedCardPaymentData;
    }

    @Nonnull
    private JobResult<PaymentResponse> notifyError(@Nonnull final Integer code) {
        // Code-only errors all share the same message, which points to the error-handling guide.
        return new JobResult<>(null, new PurchaseError(code, ERROR_MESSAGE));
    }

    @Nonnull
    private JobResult<PaymentResponse> notifyError(@Nonnull final Error error) {
        // Errors already in the purchase domain pass through unchanged. Those of any other domain
        // are wrapped as code 900, with the original as the cause.
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }
        return new JobResult<>(null, new PurchaseError(900, "Unexpected error.", error));
    }
}
