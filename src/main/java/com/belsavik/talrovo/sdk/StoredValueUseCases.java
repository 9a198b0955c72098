package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.CompleteTopUpUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetExternalTopUpRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetGooglePayPaymentOptionWithTopUpRequestIdUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetInCommBarcodePayloadUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetStoredValueInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetTopUpInfoByIdUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetTopUpInfoUseCase;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentOption;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.storedvalue.ExternalTopUpRequest;
import com.belsavik.talrovo.sdk.models.storedvalue.InCommBarcode;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpResponse;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Methods for Stored Value.
 */
public class StoredValueUseCases {

    /**
     * Unlike the storage and ticket factories, these use cases are fetched by class and take their
     * arguments at call time.
     */
    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private; built inside the sdk package with the shared locator and executor.
     */
    StoredValueUseCases(final ServiceLocator serviceLocator,
                        final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Get locally saved Stored Value account information.
     *
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<StoredValueInfo> getStoredValueInfo() {
        final GetStoredValueInfoUseCase gsviuc = serviceLocator
                .get(GetStoredValueInfoUseCase.class);
        // Runs synchronously on the calling thread and wraps the returned job result.
        return new UseCaseResult<>(gsviuc.getStoredValueInfo());
    }

    /**
     * Get locally saved Stored Value account information.
     *
     * @param callback the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void getStoredValueInfo(final UseCaseCallback<StoredValueInfo> callback) {
        final GetStoredValueInfoUseCase gsviuc = serviceLocator
                .get(GetStoredValueInfoUseCase.class);
        // The method reference adapts getStoredValueInfo to a UseCase. The lookup happens now, but
        // the method itself runs only when the executor runs the use case.
        useCaseExecutor.execute(gsviuc::getStoredValueInfo, callback);
    }

    /**
     * Gets Stored Value top-up information from the broker.
     *
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<TopUpInfo> getTopUpInfo() {
        // Blocking variant: the broker request runs on the calling thread.
        final GetTopUpInfoUseCase gtuiuc = serviceLocator.get(GetTopUpInfoUseCase.class);
        return new UseCaseResult<>(gtuiuc.getTopUpInfo());
    }

    /**
     * Gets Stored Value top-up information from the broker.
     *
     * @param callback the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void getTopUpInfo(final UseCaseCallback<TopUpInfo> callback) {
        // The receiver of the method reference is evaluated here, on the calling thread. If the
        // locator returned null, a NullPointerException would be thrown at this point rather than
        // later in the executor.
        final UseCase<TopUpInfo> uc = serviceLocator
                .get(GetTopUpInfoUseCase.class)::getTopUpInfo;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Requests an external Stored Value top-up request.
     *
     * @param accountIdentifier the identifier of the customer's stored value account
     * @param amountMinorUnits  the amount they wish to provide, in minor units
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<ExternalTopUpRequest> getExternalTopUpRequest(final String accountIdentifier,
                                                                       final long amountMinorUnits) {
        // amountMinorUnits is in the currency's smallest unit. For example, 12.50 in a two-decimal
        // currency is passed as 1250.
        final GetExternalTopUpRequestUseCase geturuc = serviceLocator
                .get(GetExternalTopUpRequestUseCase.class);
        return new UseCaseResult<>(geturuc.getExternalTopUpRequest(
                accountIdentifier,
                amountMinorUnits
        ));
    }

    /**
     * Requests an external Stored Value top-up request.
     *
     * @param accountIdentifier the identifier of the customer's stored value account
     * @param amountMinorUnits  the amount they wish to provide, in minor units
     * @param callback          the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void getExternalTopUpRequest(final String accountIdentifier,
                                        final long amountMinorUnits,
                                        final UseCaseCallback<ExternalTopUpRequest> callback) {
        // The use case is located now; the request itself is deferred to the lambda.
        final GetExternalTopUpRequestUseCase geturuc = serviceLocator
                .get(GetExternalTopUpRequestUseCase.class);
        // The lambda captures accountIdentifier and amountMinorUnits as they are at call time. The
        // request is made only when the executor runs it.
        final UseCase<ExternalTopUpRequest> uc = () -> {
            return geturuc.getExternalTopUpRequest(
                    accountIdentifier,
                    amountMinorUnits
            );
        };
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Requests an InComm barcode.
     *
     * @param accountIdentifier the identifier of the customer's stored value account
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<InCommBarcode> getInCommBarcode(final String accountIdentifier) {
        final GetInCommBarcodePayloadUseCase gicbpuc = serviceLocator
                .get(GetInCommBarcodePayloadUseCase.class);
        // Blocking variant that returns the barcode payload or an error.
        return new UseCaseResult<>(gicbpuc.getInCommBarcodePayload(accountIdentifier));
    }

    /**
     * Requests an InComm barcode.
     *
     * @param accountIdentifier the identifier of the customer's stored value account
     * @param callback          the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void getInCommBarcode(final String accountIdentifier,
                                 final UseCaseCallback<InCommBarcode> callback) {
        final GetInCommBarcodePayloadUseCase gicbpuc = serviceLocator
                .get(GetInCommBarcodePayloadUseCase.class);
        // The account identifier is captured by the lambda and used only when the job runs.
        final UseCase<InCommBarcode> uc = () -> {
            return gicbpuc.getInCommBarcodePayload(accountIdentifier);
        };
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * After a successful payment for a top-up has been made the returned payment data is passed on
     * in order to complete the top-up transaction.
     *
     * @param paymentData       the {@link PaymentData} of the payment
     * @param amountMinorUnits  the top-up amount that the customer wants, in minor units
     * @param accountIdentifier the identifier of the customer's stored value account
     * @param purchaseOptions   the purchase options that were used in the request to get the top-up request
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<TopUpResponse> completeTopUp(final PaymentData paymentData,
                                                      final long amountMinorUnits,
                                                      final String accountIdentifier,
                                                      final PurchaseOptions purchaseOptions) {

        // purchaseOptions should be the same options used when requesting the top-up.
        // amountMinorUnits follows the same minor-unit rule, so 5.00 becomes 500.
        final CompleteTopUpUseCase ctuuc = serviceLocator.get(CompleteTopUpUseCase.class);
        return new UseCaseResult<>(ctuuc.completeTopUp(
                paymentData,
                amountMinorUnits,
                accountIdentifier,
                purchaseOptions
        ));
    }

    /**
     * After a successful payment for a top-up has been made the returned payment data is passed on
     * in order to complete the top-up transaction.
     *
     * @param paymentData       the {@link PaymentData} of the payment
     * @param amountMinorUnits  the top-up amount that the customer wants, in minor units
     * @param accountIdentifier the identifier of the customer's stored value account
     * @param purchaseOptions   the purchase options that were used in the request to get the top-up request
     * @param callback          the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void completeTopUp(final PaymentData paymentData,
                              final long amountMinorUnits,
                              final String accountIdentifier,
                              final PurchaseOptions purchaseOptions,
                              final UseCaseCallback<TopUpResponse> callback) {

        final CompleteTopUpUseCase ctuuc = serviceLocator.get(CompleteTopUpUseCase.class);
        // Nothing is sent until the executor runs this lambda, so the payment data is passed on
        // only at execution.
        final UseCase<TopUpResponse> uc = () ->
                ctuuc.completeTopUp(
                        paymentData,
                        amountMinorUnits,
                        accountIdentifier,
                        purchaseOptions
                );
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Gets the Stored Value top-up info by its identifier.
     *
     * @param brokerMessageId the identifier of the top up
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<TopUpInfo> getTopUpInfoById(final String brokerMessageId) {
        // Only a blocking variant exists; there is no callback overload for this lookup.
        final GetTopUpInfoByIdUseCase gtuibiuc = serviceLocator.get(GetTopUpInfoByIdUseCase.class);
        return new UseCaseResult<>(gtuibiuc.getTopUpInfoById(brokerMessageId));
    }

    /**
     * Gets the Google Pay payment option for the top-up request.
     *
     * @param brokerMessageId   the identifier of the top up
     * @param amountMinorPrice  the price of the top-up in minor price.
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<GooglePayPaymentOption> getGooglePayPaymentOptionForTopUp(final String brokerMessageId,
                                                                                   final long amountMinorPrice) {
        // amountMinorPrice is in minor units, like the other amounts here, and this too is offered
        // only as a blocking call.
        final GetGooglePayPaymentOptionWithTopUpRequestIdUseCase ggppowturiuc = serviceLocator
                .get(GetGooglePayPaymentOptionWithTopUpRequestIdUseCase.class);
        return new UseCaseResult<>(ggppowturiuc
                .getGooglePayPaymentOptionForTopUpRequestId(brokerMessageId, amountMinorPrice)
        );
    }

}
