/*
 * Pays a finalised order by card, either with one card for the whole payment due or with two cards
 * whose amounts must add up to it. Both public methods resolve any secure payment data into plain
 * card data, prepare payment variables through PrepareForPaymentJob and turn the card data into
 * payment models. They then add the payments to a PurchaseRequestV1Builder and hand it to one
 * private method. That method fills in the order details, moves the order through
 * OrderProgressStore and sends the request with MakePurchaseJob. Card numbers and security codes
 * held in encrypted memory storage are removed per card slot, and only after a successful
 * purchase.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV1;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Pays for a finalised order by card (new card, saved card, Google Pay), or by two cards splitting the payment due.
 * The payment data is checked before anything is sent; an answer with an error leaves the order unpaid, so that it
 * may be paid again.
 */
public class CompletePurchaseUseCase {

    /**
     * Error name in a purchase response that is reported as an incorrect security code rather than
     * as a generic purchase error.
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

    public CompletePurchaseUseCase(
            @Nonnull final MakePurchaseJob makePurchaseJob,
            @Nonnull final OrderProgressStore orderProgressStore,
            @Nonnull final PlatformUUIDGenerator platformUUIDGenerator,
            @Nonnull final PrepareForPaymentJob prepareForPaymentJob,
            @Nonnull final PaymentDataFactory paymentDataFactory,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final PlatformEncryptedMemoryStorage encryptedMemoryStorage) {
        this.makePurchaseJob = makePurchaseJob;
        this.orderProgressStore = orderProgressStore;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.prepareForPaymentJob = prepareForPaymentJob;
        this.paymentDataFactory = paymentDataFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.encryptedMemoryStorage = encryptedMemoryStorage;
    }

    /**
     * Pays the whole payment due of the finalised order with one card.
     */
    @Nonnull
    public JobResult<Void> completePurchase(
            @Nonnull final String finalisedOrderId,
            @Nonnull PaymentData paymentData,
            @Nullable final PurchaseOptions purchaseOptions) {
        // Decided on the data as passed in, because paymentData is replaced by its converted form
        // below and the clean-up after the purchase depends on this original choice.
        final boolean paymentDataSecure = isPaymentDataSecure(paymentData);
        final PaymentModel paymentModel;
        final PaymentVariables paymentVariables;
        // A PaymentDataException from the conversion, the preparation or the model building ends
        // the call with a purchase error before the order's progress is touched.
        try {
            if (paymentDataSecure) {
                // Resolve the securely stored card details into plain card payment data.
                paymentData = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(
                        paymentData, finalisedOrderId);
            }

            final JobResult<PaymentVariables> prepareResult =
                    prepareForPaymentJob.prepareForPayment(finalisedOrderId, paymentData, purchaseOptions);
            // Preparation failures are returned as they are, not mapped through notifyError.
            if (prepareResult.hasFailed()) {
                return new JobResult<>(null, prepareResult.getFailure());
            }
            paymentVariables = prepareResult.getSuccess();
            paymentModel = paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentData);
        } catch (PaymentDataException e) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        final PurchaseRequestV1Builder builder = new PurchaseRequestV1Builder();
        try {
            // The single payment covers the full payment due. addPayment can reject the model with
            // a PaymentDataException, which is reported the same way as above.
            builder.addPayment(paymentVariables.getFinalisedOrderInternal().getPaymentDue(), paymentModel);
        } catch (PaymentDataException e) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        // When secure data was given, the email address is read from the converted payment data.
        final JobResult<Void> result = completePurchase(
                finalisedOrderId, builder, paymentVariables, paymentData.getEmailAddress(), purchaseOptions);

        // Clear the stored card number and security code once the purchase has gone through
        if (paymentDataSecure && !result.hasFailed()) {
            encryptedMemoryStorage.removePaymentCardNumberForCard1();
            encryptedMemoryStorage.removeSecurityCodeForCard1();
        }
        // A failed purchase returns here with the card 1 number and security code still in memory
        // storage.
        return result;
    }

    /**
     * Pays the payment due of the finalised order with two cards, each paying its amount. The order's payment options
     * must allow a split payment, each amount must be at least the smallest split amount, and the two must add up to
     * the payment due.
     */
    @Nonnull
    public JobResult<Void> completePurchase(
            @Nonnull final String finalisedOrderId,
            @Nonnull PaymentData paymentData,
            final long firstAmount,
            @Nonnull PaymentData secondPaymentData,
            final long secondAmount,
            @Nullable final PurchaseOptions purchaseOptions) {
        // Both flags are taken before the data is replaced below. The first card's details live in
        // the card 1 slot and the second card's in the card 2 slot, each converted and cleared
        // separately.
        final boolean firstPaymentDataSecure = isPaymentDataSecure(paymentData);
        final boolean secondPaymentDataSecure = isPaymentDataSecure(secondPaymentData);
        final String emailAddress;
        final PaymentVariables paymentVariables;
        final PaymentModel firstPaymentModel;
        final PaymentModel secondPaymentModel;
        try {
            if (firstPaymentDataSecure) {
                paymentData = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(
                        paymentData, finalisedOrderId);
            }
            if (secondPaymentDataSecure) {
                secondPaymentData = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard2(
                        secondPaymentData, finalisedOrderId);
            }
            // The first card's email is used when it is non-empty; otherwise the second card's is
            // used, even if that is empty too. Example: with the first empty and the second set,
            // the second's address goes to both the preparation and the request.
            emailAddress = StringUtils.isNotEmpty(paymentData.getEmailAddress())
                    ? paymentData.getEmailAddress()
                    : secondPaymentData.getEmailAddress();

            // The split checks below need the finalised order, so they run only after preparation
            // has succeeded and both payment models exist.
            final JobResult<PaymentVariables> prepareResult = prepareForPaymentJob.prepareForSplitPayment(
                    finalisedOrderId, paymentData, secondPaymentData, emailAddress, purchaseOptions);
            if (prepareResult.hasFailed()) {
                return new JobResult<>(null, prepareResult.getFailure());
            }
            paymentVariables = prepareResult.getSuccess();
            firstPaymentModel = paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentData);
            secondPaymentModel = paymentDataFactory.convertCardPaymentDataToPaymentModel(secondPaymentData);
        } catch (PaymentDataException e) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        final FinalisedOrderInternal finalisedOrder = paymentVariables.getFinalisedOrderInternal();
        final SplitPaymentOptions splitPaymentOptions = finalisedOrder.getPaymentOptions().getSplitPaymentOptions();
        // A null split payment options object means the order does not allow a split payment.
        if (splitPaymentOptions == null) {
            return notifyError(PurchaseError.CODE_SPLIT_PAYMENT_NOT_SUPPORTED);
        }
        // Both amounts must reach the minimum and together equal the payment due. Example: with
        // 1000 due and a minimum of 200, 300 + 700 passes. 100 + 900 fails the minimum, and 300 +
        // 600 fails the sum check since 900 is not 1000.
        final long minimumAmount = splitPaymentOptions.getMinimumSplitPaymentAmount();
        if (firstAmount < minimumAmount || secondAmount < minimumAmount) {
            return notifyError(PurchaseError.CODE_SPLIT_PAYMENT_AMOUNT_LESS_THAN_MIN_SPLIT_PAYMENT_AMOUNT);
        }
        final Price paymentDue = finalisedOrder.getPaymentDue();
        if (firstAmount + secondAmount != paymentDue.getAmount()) {
            return notifyError(PurchaseError.CODE_SUM_OF_SPLIT_PAYMENT_AMOUNTS_NOT_EQUAL_TO_THE_PAYMENT_DUE);
        }

        final PurchaseRequestV1Builder builder = new PurchaseRequestV1Builder();
        try {
            // Each card pays its own amount in the payment due's currency, first card first. The
            // long amounts are narrowed to int for Price.
            builder.addPayment(new Price(paymentDue.getCurrencyCode(), (int) firstAmount), firstPaymentModel)
                    .addPayment(new Price(paymentDue.getCurrencyCode(), (int) secondAmount), secondPaymentModel);
        } catch (PaymentDataException e) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        // The email address chosen above is the one sent with the request.
        final JobResult<Void> result =
                completePurchase(finalisedOrderId, builder, paymentVariables, emailAddress, purchaseOptions);

        // Stored details are removed only after success, and only for the cards that arrived as
        // secure data.
        if (!result.hasFailed()) {
            if (firstPaymentDataSecure) {
                encryptedMemoryStorage.removePaymentCardNumberForCard1();
                encryptedMemoryStorage.removeSecurityCodeForCard1();
            }
            if (secondPaymentDataSecure) {
                encryptedMemoryStorage.removePaymentCardNumberForCard2();
                encryptedMemoryStorage.removeSecurityCodeForCard2();
            }
        }
        return result;
    }

    /**
     * Shared by both public methods. It completes the builder with the payment due and order
     * details, then calls initiatePayment, sends the request, and ends with either
     * incompletePayment or succeedPayment.
     */
    @Nonnull
    private JobResult<Void> completePurchase(
            @Nonnull final String finalisedOrderId,
            @Nonnull final PurchaseRequestV1Builder builder,
            @Nonnull final PaymentVariables paymentVariables,
            @Nullable final String emailAddress,
            @Nullable final PurchaseOptions purchaseOptions) {
        final FinalisedOrderInternal finalisedOrder = paymentVariables.getFinalisedOrderInternal();
        // May be null. In that case the app id becomes the account the request is sent for, while
        // the user identity carries the null account id.
        final String accountId = PurchaseUtils.getAccountIdNullSafe(paymentVariables.getLoginStatus());

        // The request amount is the whole payment due, also for a split payment whose two parts
        // were already added to the builder.
        final PurchaseRequestV1 request = builder
                .setAmount(finalisedOrder.getPaymentDue())
                .setProducts(
                        finalisedOrder.getOriginStation() == null
                                ? null : finalisedOrder.getOriginStation().getStationId(),
                        finalisedOrder.getDestinationStation() == null
                                ? null : finalisedOrder.getDestinationStation().getStationId(),
                        finalisedOrder.getLineItems(),
                        emailAddress,
                        PurchaseUtils.getEffectivePurchaseDateUTC(purchaseOptions),
                        finalisedOrder.getMultiLegJourneyId(),
                        finalisedOrder.getPreviousTransferAgencyId(),
                        finalisedOrder.getNextTransferAgencyId())
                .setRequestReference(platformUUIDGenerator.generateUUID())
                .setUserIdentity(paymentVariables.getAppId(), accountId)
                .build();

        // If marking the order as in payment fails, that failure is returned unchanged and nothing
        // is sent.
        final JobResult<Void> initiatePaymentResult = orderProgressStore.initiatePayment(finalisedOrderId);
        if (initiatePaymentResult.hasFailed()) {
            return initiatePaymentResult;
        }

        final JobResult<PurchaseResponseV1> purchaseResult = makePurchaseJob.makePurchase(
                request, accountId == null ? paymentVariables.getAppId() : accountId);
        // A failed send sets the order back to incomplete before the error is mapped by
        // notifyError.
        if (purchaseResult.hasFailed()) {
            orderProgressStore.incompletePayment(finalisedOrderId);
            return notifyError(purchaseResult.getFailure());
        }

        // A send that does not fail can still name an error in its response, and that too leaves
        // the order incomplete. CVV_FAIL becomes the incorrect security code error; any other name
        // becomes purchase error 200 with the name as its message.
        final String errorName = purchaseResult.getSuccess().getError();
        if (StringUtils.isNotEmpty(errorName)) {
            orderProgressStore.incompletePayment(finalisedOrderId);
            if (errorName.equals(CVV_FAIL_ERROR)) {
                return notifyError(PurchaseError.CODE_SECURITY_CODE_INCORRECT);
            }
            return new JobResult<>(null, new PurchaseError(200, errorName));
        }

        // Only this path marks the order as paid; a successful result carries no value.
        orderProgressStore.succeedPayment(finalisedOrderId);
        return new JobResult<>(null, null);
    }

    /**
     * Only the two secure card data types count as secure; any other payment data is used directly
     * without conversion or clean-up.
     */
    private boolean isPaymentDataSecure(@Nonnull final PaymentData paymentData) {
        return paymentData instanceof SecureNewCardPaymentData
                || paymentData instanceof SecureSavedCardPaymentData;
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer code) {
        return new JobResult<>(null, new PurchaseError(code, ERROR_MESSAGE));
    }

    /**
     * Purchase-domain errors pass through unchanged; others are wrapped as purchase error 900 with
     * the original error attached.
     */
    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Error error) {
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }
        return new JobResult<>(null, new PurchaseError(900, "Unexpected error.", error));
    }
}
