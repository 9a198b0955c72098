/*
 * Produces an InComm cash top-up barcode for a top up identified by topUpId.
 * getInCommBarcodePayload loads the top-up variables, checks the top-up limits and finds the
 * INCOMM cash payment option before it marks the payment as started in OrderProgressStore. It then
 * builds an InCommBarcodeRequest and sends it to that option's URL through
 * GetInCommBarcodePayloadJob. The store is then told whether the payment succeeded or was left
 * incomplete. Every outcome is returned as a JobResult, with failures carried as a PurchaseError
 * or a StoredValueError.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.error.storedvalue.StoredValueError;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.CashPaymentOptionInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.InCommBarcodeRequest;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.InCommBarcodeResponse;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.Restrictions;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.storedvalue.InCommBarcode;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <p>
 * Use case atomizing the process of getting an InComm Barcode.
 * </p>
 */
public class GetInCommBarcodePayloadUseCase {

    /**
     * extractInCommCashPaymentOption compares each cash option's type against this value exactly
     * and case-sensitively.
     */
    private static final String CASH_TYPE_INCOMM = "INCOMM";

    @Nonnull private final GetInCommBarcodePayloadJob getInCommBarcodePayloadJob;

    @Nonnull private final PrepareForTopUpJob prepareForTopUpJob;

    @Nonnull private final OrderProgressStore orderProgressStore;

    @Nonnull private final PlatformUUIDGenerator platformUUIDGenerator;

    @Nonnull private final String brandId;

    public GetInCommBarcodePayloadUseCase(
        @Nonnull final GetInCommBarcodePayloadJob getInCommBarcodePayloadJob,
        @Nonnull final PrepareForTopUpJob prepareForTopUpJob,
        @Nonnull final OrderProgressStore orderProgressStore,
        @Nonnull final PlatformUUIDGenerator platformUUIDGenerator,
        @Nonnull final String brandId) {
        this.getInCommBarcodePayloadJob = getInCommBarcodePayloadJob;
        this.prepareForTopUpJob = prepareForTopUpJob;
        this.orderProgressStore = orderProgressStore;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.brandId = brandId;
    }

    /**
     * Every check that can reject the top up runs before initiatePayment, so a rejected top up
     * never starts a payment in the store. Once the barcode request has been sent, a failure marks
     * the payment incomplete and a success marks it succeeded.
     */
    @Nonnull
    public JobResult<InCommBarcode> getInCommBarcodePayload(@Nonnull final String topUpId) {

        final JobResult<TopUpVariables> prepareTopUpVariablesResult =
            prepareForTopUpJob.prepareTopUpVariables(topUpId);

        // A failure to prepare the variables becomes code 900 "Unexpected error.", with the
        // original failure nested inside.
        if (prepareTopUpVariablesResult.hasFailed()) {
            final PurchaseError purchaseError = new PurchaseError(
                900,
                "Unexpected error.",
                prepareTopUpVariablesResult.getFailure());
            return new JobResult<>(null, purchaseError);
        }

        final TopUpVariables topUpVariables = prepareTopUpVariablesResult.getSuccess();
        final TopUpInfoInternal topUpInfo = topUpVariables.getTopUpInfoInternal();

        final long maximumTopUpAmount = topUpInfo.getMaximumTopUp().getAmount();
        final long minimumTopUpAmount = topUpInfo.getMinimumTopUp().getAmount();
        // Rejects limits that leave no valid amount. For example, max 5000 with min 1000 passes,
        // max 500 with min 1000 fails, and max 0 fails whatever the minimum is. Equal limits such
        // as 1000 and 1000 pass.
        if (maximumTopUpAmount == 0 || maximumTopUpAmount < minimumTopUpAmount) {
            final StoredValueError error = new StoredValueError(
                StoredValueError.CODE_MAX_TOP_UP_VALUE_IS_TOO_LOW,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
            return new JobResult<>(null, error);
        }

        final CashPaymentOptionInternal paymentOption =
            extractInCommCashPaymentOption(topUpInfo.getPaymentOptionsInternal());

        if (paymentOption == null) {
            final StoredValueError error = new StoredValueError(
                StoredValueError.CODE_INCOMM_TYPE_DOES_NOT_EXIST,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
            return new JobResult<>(null, error);
        }

        final JobResult initiatePaymentResult = orderProgressStore.initiatePayment(topUpId);

        // If the store cannot start the payment, its own failure is returned unchanged and is not
        // wrapped in a PurchaseError.
        if (initiatePaymentResult.hasFailed()) {
            return new JobResult<>(null, initiatePaymentResult.getFailure());
        }

        // A fresh UUID is generated for each request. The restriction currency comes from the
        // current balance, while the lower and upper amounts come from the INCOMM option, not from
        // the top-up minimum and maximum checked above.
        final InCommBarcodeRequest request = new InCommBarcodeRequest(
            brandId,
            platformUUIDGenerator.generateUUID(),
            new UserIdentity(topUpVariables.getAppId(), topUpVariables.getAccountId()),
            paymentOption.getUpc(),
            paymentOption.getBillerId(),
            new Restrictions(
                topUpInfo.getCurrentBalance().getCurrencyCode(),
                paymentOption.getLowerLimit().getAmount(),
                paymentOption.getUpperLimit().getAmount()),
            topUpVariables.getEmailAddress());

        final JobResult<InCommBarcodeResponse> barcodeResponse =
            getInCommBarcodePayloadJob.getIncommBarcodePayload(request, paymentOption.getUrl());

        // The payment is marked incomplete before the error is mapped, so the store records the
        // failed attempt.
        if (barcodeResponse.hasFailed()) {
            orderProgressStore.incompletePayment(topUpId);
            return notifyError(barcodeResponse.getFailure());
        }

        final InCommBarcodeResponse response = barcodeResponse.getSuccess();

        // The expiration value is passed to java.util.Date, which reads it as milliseconds since
        // the epoch.
        final InCommBarcode barcode =
            new InCommBarcode(response.getBarcode(), new Date(response.getExpirationDate()));

        // The payment is marked succeeded only after the barcode object has been built.
        orderProgressStore.succeedPayment(topUpId);
        return new JobResult<>(barcode, null);
    }

    /**
     * A "network.http" domain gives code 200 "Underlying network error."; any other domain gives
     * code 900 "Unexpected error.". The original error is nested in both cases.
     */
    @Nonnull
    private JobResult<InCommBarcode> notifyError(@Nonnull final Error error) {
        PurchaseError purchaseError;
        if (error.getDomain().equals("network.http")) {
            purchaseError = new PurchaseError(
                200,
                "Underlying network error.",
                error);
        } else {
            purchaseError = new PurchaseError(
                900,
                "Unexpected error.",
                error);
        }
        return new JobResult<>(null, purchaseError);
    }

    /**
     * Returns the first option whose type is INCOMM, so among duplicates the earlier one wins. An
     * empty list or no match gives null.
     */
    @Nullable
    private CashPaymentOptionInternal extractInCommCashPaymentOption(
        @Nonnull final PaymentOptionsInternal paymentOptionsInternal) {
        for (final CashPaymentOptionInternal cashPaymentOption :
            paymentOptionsInternal.getCashPaymentOptions()) {
            if (cashPaymentOption.getType().equals(CASH_TYPE_INCOMM)) {
                return cashPaymentOption;
            }
        }
        return null;
    }
}
