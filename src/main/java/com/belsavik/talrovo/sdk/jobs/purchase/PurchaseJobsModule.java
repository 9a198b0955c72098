/*
 * Builds and wires the SDK's purchase flow: order creation and editing, order finalisation with
 * fees and payment options, card and stored-value payments, saved-card management and external
 * order or payment requests. populateDependencies reads shared collaborators such as caches, HTTP
 * jobs and platform services from the ServiceLocator. It constructs the purchase objects so that
 * one instance of each helper is shared among its users, then adds the public entry points back
 * into the same locator. Some registrations must come before later lookups of the same type in
 * this method. Two objects are memoised in fields, so repeated requests for them return one shared
 * instance.
 */
package com.belsavik.talrovo.sdk.jobs.purchase;

import com.belsavik.talrovo.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.create.CreateOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.create.SelectionKeysQueryProvider;
import com.belsavik.talrovo.sdk.jobs.purchase.filter.FilterSupportedProductsFunction;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.CardListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinaliseOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinaliseOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinalisedOrderFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GooglePayPaymentOptionFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.LineItemListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.PaymentOptionsInternalFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalFOrcHeadersJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalOrderRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalPaymentRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFeeJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFinalisedOrderByIdUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetOrderSummaryByIdUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetPaymentOptionsJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetSavedCardsUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.LineItemSummaryListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.Complete3DSPurchaseUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompleteExternalOrderRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompleteExternalPaymentRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePaymentWithStoredValueUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePurchaseUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.GetPaymentVariablesJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.MakePurchaseJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PrepareForPaymentJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PurchaseResponseV2Transformer;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentDataJob;
import com.belsavik.talrovo.sdk.jobs.purchase.update.AddProductToOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveProductFromOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveSavedCardUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.UpdateOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.update.UpdateSavedCardRequestFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.update.UpdateSavedCardUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.token.GetTokenJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Besides brandId, the module keeps two lazily built objects, so an instance carries state from
 * one populateDependencies call to the next.
 */
public class PurchaseJobsModule implements Module {

    /**
     * Passed unchanged to every job that calls the broker over FOrcHttpJob, to the external
     * payment request factory and to GetPaymentOptionsJob.
     */
    @Nonnull
    private final String brandId;
    /**
     * Stays null until getProductLookupJobFactory first runs; after that, every caller receives
     * this one instance.
     */
    private ProductLookupJob.Factory productLookupJobFactory;
    /**
     * Stays null until getFinaliseOrderJob first runs. It is then reused even if later calls pass
     * different factories.
     */
    private FinaliseOrderJob finaliseOrderJob;

    public PurchaseJobsModule(@Nonnull final String brandId) {
        this.brandId = brandId;
    }

    /**
     * Objects are built bottom-up, each from ones made earlier or fetched from the locator.
     * Registration happens mostly at the end, apart from the first job and the finalise job, which
     * later steps look up.
     */
    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Added first because RemoveSavedCardUseCase, GetSavedCardsUseCase, UpdateSavedCardUseCase
        // and FinaliseOrderJob all fetch GetAccountIdForPaymentsJob from the locator further down.
        // They need it to be present by then.
        serviceLocator.addService(new GetAccountIdForPaymentsJob(
            serviceLocator.get(GetLoginStatusUseCase.class), serviceLocator.get(GetWalletIdUseCase.class)));

        // A single instance that both lineItemListFactory and orderSummaryFactory use, so line
        // items and order summaries are built from the same StationsRepository.
        final ProductSummary.Factory productSummaryFactory = new ProductSummary.Factory(
            serviceLocator.get(StationsRepository.class)
        );
        final LineItemListFactory lineItemListFactory = new LineItemListFactory(productSummaryFactory);
        // Shared by CreateOrderJob, the add and remove product factories and the order summary
        // lookup, so every path builds OrderSummary the same way.
        final OrderSummary.Factory orderSummaryFactory = new OrderSummary.Factory(
            lineItemListFactory,
            productSummaryFactory
        );
        final OrderItemListFactory orderItemListFactory = new OrderItemListFactory();
        // One progress store is given to the external payment completion, stored-value, card and
        // 3DS purchase use cases and is also registered. All of them therefore read and write the
        // same progress state.
        final OrderProgressStore orderProgressStore = new OrderProgressStore();
        // Fetched by type and the name "supportedFeatureList". This instance is also registered,
        // so the locator exposes the same filter that CreateOrderJob uses.
        final FilterSupportedProductsFunction filterSupportedProductsFunction = new FilterSupportedProductsFunction(
            serviceLocator.get(List.class, "supportedFeatureList")
        );
        final SelectionKeysQueryProvider selectionKeysQueryProvider = new SelectionKeysQueryProvider();

        // The product lookup factory comes through the memoising getter, so this job holds the
        // exact object that is added to the locator near the end of the method.
        final CreateOrderJob createOrderJob = new CreateOrderJob(
            serviceLocator.get(CurrentTimeProvider.class),
            serviceLocator.get(OrdersCache.class),
            getProductLookupJobFactory(serviceLocator),
            filterSupportedProductsFunction,
            serviceLocator.get(GetDestinationStationsUseCase.Factory.class),
            serviceLocator.get(PlatformUUIDGenerator.class),
            selectionKeysQueryProvider,
            orderSummaryFactory
        );

        // A single update job factory that both the add and remove product factories use.
        final UpdateOrderJob.Factory updateOrderJobFactory = new UpdateOrderJob.Factory();

        final AddProductToOrderUseCase.Factory addProductToOrderUseCaseFactory =
            new AddProductToOrderUseCase.Factory(
                orderSummaryFactory,
                updateOrderJobFactory,
                serviceLocator.get(OrdersCache.class)
            );

        final RemoveProductFromOrderUseCase.Factory removeProductFromOrderUseCaseFactory =
            new RemoveProductFromOrderUseCase.Factory(
                serviceLocator.get(OrdersCache.class),
                updateOrderJobFactory,
                orderSummaryFactory
            );

        // Built from the finalised orders cache and used three ways: inside the external payment
        // request factory, registered on its own, and wrapped by the finalise package's use case
        // of the same simple name.
        final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase = new GetFinalisedOrderByIdUseCase(
            serviceLocator.get(FinalisedOrdersCache.class)
        );

        final GetOrderSummaryByIdUseCase.Factory getOrderSummaryByIdUseCaseFactory =
            new GetOrderSummaryByIdUseCase.Factory(
                serviceLocator.get(OrdersCache.class),
                orderSummaryFactory
            );

        final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob = new GetExternalFOrcHeadersJob(
            serviceLocator.get(CommonHeadersProvider.class)
        );

        // Needs the brand id and the external headers job built just above, as well as token,
        // login and wallet lookups from the locator.
        final GetExternalPaymentRequestUseCase.Factory getExternalPaymentRequestUseCaseFactory =
            new GetExternalPaymentRequestUseCase.Factory(
                getFinalisedOrderByIdUseCase,
                serviceLocator.get(GetTokenJob.class),
                serviceLocator.get(PurchaseModes.class),
                brandId,
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(GetWalletIdUseCase.class),
                getExternalFOrcHeadersJob
            );

        final GetExternalOrderRequestUseCase.Factory getExternalOrderRequestUseCaseFactory =
            new GetExternalOrderRequestUseCase.Factory(
                serviceLocator.get(OrdersCache.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                orderItemListFactory,
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetWalletIdUseCase.class)
            );

        // One purchase job shared by the stored-value, card and 3DS completion use cases, and also
        // registered.
        final MakePurchaseJob makePurchaseJob = new MakePurchaseJob(
            serviceLocator.get(JsonConverter.class),
            serviceLocator.get(SyncTicketsJobExecutor.class),
            serviceLocator.get(FOrcHttpJob.class),
            serviceLocator.get(PlatformGeolocationService.class),
            brandId
        );
        // Not registered here; prepareForPaymentJob is the only object in this method that
        // receives it.
        final GetPaymentVariablesJob getPaymentVariablesJob = new GetPaymentVariablesJob(
            serviceLocator.get(ApiEntitlements.class),
            serviceLocator.get(FinalisedOrdersCache.class),
            serviceLocator.get(GetLoginStatusUseCase.class),
            serviceLocator.get(GetWalletIdUseCase.class),
            serviceLocator.get(PurchaseModes.class)
        );
        // Shared by prepareForPaymentJob and UpdateSavedCardUseCase, so new and updated card data
        // go through the same check built on LuhnAlgorithm.
        final VerifyPaymentDataJob verifyPaymentDataJob = new VerifyPaymentDataJob(
            serviceLocator.get(LuhnAlgorithm.class)
        );
        // Combines API entitlements, payment variables and data verification. The three completion
        // use cases receive this same instance.
        final PrepareForPaymentJob prepareForPaymentJob = new PrepareForPaymentJob(
            serviceLocator.get(ApiEntitlements.class),
            getPaymentVariablesJob,
            verifyPaymentDataJob
        );

        // Not registered here; only the 3DS completion use case receives it.
        final PurchaseResponseV2Transformer purchaseResponseV2Transformer
            = new PurchaseResponseV2Transformer();

        // Takes the shared orderProgressStore, unlike the external order variant below, which gets
        // only purchase modes and ticket sync.
        final CompleteExternalPaymentRequestUseCase.Factory completeExternalPaymentRequestUseCaseFactory =
            new CompleteExternalPaymentRequestUseCase.Factory(
                serviceLocator.get(FinalisedOrdersCache.class),
                orderProgressStore,
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(SyncTicketsJobExecutor.class)
            );

        final CompleteExternalOrderRequestUseCase.Factory completeExternalOrderRequestUseCaseFactory =
            new CompleteExternalOrderRequestUseCase.Factory(
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(SyncTicketsJobExecutor.class)
            );

        // Fetches GetAccountIdForPaymentsJob from the locator, which works because that job was
        // added at the start of this method.
        final RemoveSavedCardUseCase removeSavedCardUseCase = new RemoveSavedCardUseCase(
            serviceLocator.get(PurchaseModes.class),
            serviceLocator.get(GetAccountIdForPaymentsJob.class),
            serviceLocator.get(FOrcHttpJob.class),
            brandId);

        // The card list factory is reachable only through paymentOptionsInternalFactory. That
        // factory is shared by GetSavedCardsUseCase and FinaliseOrderJob and is also registered.
        final CardListFactory cardListFactory = new CardListFactory();
        final PaymentOptionsInternalFactory paymentOptionsInternalFactory =
            new PaymentOptionsInternalFactory(cardListFactory);
        final GetSavedCardsUseCase getSavedCardsUseCase = new GetSavedCardsUseCase(
            serviceLocator.get(PurchaseModes.class),
            serviceLocator.get(GetAccountIdForPaymentsJob.class),
            serviceLocator.get(JsonConverter.class),
            serviceLocator.get(FOrcHttpJob.class),
            paymentOptionsInternalFactory,
            brandId
        );

        // Stored-value payment reuses the shared prepare, purchase and progress objects. Unlike
        // the card flows, it takes no payment data factory or encrypted storage.
        final CompletePaymentWithStoredValueUseCase completePaymentWithStoredValueUseCase
            = new CompletePaymentWithStoredValueUseCase(
                prepareForPaymentJob,
                makePurchaseJob,
                orderProgressStore
        );

        // Reads from the platform's encrypted memory storage; both card completion use cases below
        // share this instance.
        final PaymentDataFactory paymentDataFactory = new PaymentDataFactory(
            serviceLocator.get(PlatformEncryptedMemoryStorage.class)
        );

        // Gets the same collaborators as the 3DS use case below except
        // purchaseResponseV2Transformer, which only the 3DS variant receives.
        final CompletePurchaseUseCase completePurchaseUseCase = new CompletePurchaseUseCase(
            makePurchaseJob,
            orderProgressStore,
            serviceLocator.get(PlatformUUIDGenerator.class),
            prepareForPaymentJob,
            paymentDataFactory,
            serviceLocator.get(ExceptionToErrorConverter.class),
            serviceLocator.get(PlatformEncryptedMemoryStorage.class)
        );

        final Complete3DSPurchaseUseCase complete3DSPurchaseUseCase = new Complete3DSPurchaseUseCase(
            makePurchaseJob,
            orderProgressStore,
            serviceLocator.get(PlatformUUIDGenerator.class),
            prepareForPaymentJob,
            paymentDataFactory,
            serviceLocator.get(ExceptionToErrorConverter.class),
            serviceLocator.get(PlatformEncryptedMemoryStorage.class),
            purchaseResponseV2Transformer
        );

        // Its request factory is created inline and is not registered, so only this use case holds
        // it.
        final UpdateSavedCardUseCase updateSavedCardUseCase = new UpdateSavedCardUseCase(
            serviceLocator.get(PurchaseModes.class),
            serviceLocator.get(GetAccountIdForPaymentsJob.class),
            serviceLocator.get(FOrcHttpJob.class),
            verifyPaymentDataJob,
            brandId,
            serviceLocator.get(JsonConverter.class),
            new UpdateSavedCardRequestFactory()
        );

        // From here, objects are added to the locator. The remaining local factories, such as the
        // order summary and line item factories, are not added here and are reachable only through
        // the objects that hold them.
        serviceLocator.addService(addProductToOrderUseCaseFactory);
        serviceLocator.addService(completeExternalOrderRequestUseCaseFactory);
        serviceLocator.addService(completeExternalPaymentRequestUseCaseFactory);
        serviceLocator.addService(createOrderJob);
        serviceLocator.addService(getExternalOrderRequestUseCaseFactory);
        serviceLocator.addService(getExternalPaymentRequestUseCaseFactory);
        serviceLocator.addService(getFinalisedOrderByIdUseCase);
        serviceLocator.addService(getOrderSummaryByIdUseCaseFactory);
        serviceLocator.addService(removeProductFromOrderUseCaseFactory);
        // Must run before the FinaliseOrderUseCase lookup below, which reads FinaliseOrderJob back
        // from the locator. The shared line item and payment options factories are passed in so
        // the finalise job uses the same instances as the rest of the module.
        serviceLocator.addService(
            getFinaliseOrderJob(serviceLocator, lineItemListFactory, paymentOptionsInternalFactory)
        );
        // The same Google Pay option factory is both registered and placed inside
        // finalisedOrderFactory. That factory feeds both the finalise and the finalise-package
        // lookup use cases.
        final GooglePayPaymentOptionFactory googlePayPaymentOptionFactory = new GooglePayPaymentOptionFactory();
        final FinalisedOrderFactory finalisedOrderFactory = new FinalisedOrderFactory(googlePayPaymentOptionFactory);
        serviceLocator.addService(googlePayPaymentOptionFactory);
        serviceLocator.addService(new FinaliseOrderUseCase(serviceLocator.get(FinaliseOrderJob.class), finalisedOrderFactory));
        // Written with its full package name because the imported GetFinalisedOrderByIdUseCase
        // from the get package has the same simple name. This one wraps that one with
        // finalisedOrderFactory.
        serviceLocator.addService(new com.belsavik.talrovo.sdk.jobs.purchase.finalise.GetFinalisedOrderByIdUseCase(
            getFinalisedOrderByIdUseCase, finalisedOrderFactory));
        // The getter returns the cached factory created for CreateOrderJob, so no second instance
        // is made.
        serviceLocator.addService(getProductLookupJobFactory(serviceLocator));
        serviceLocator.addService(filterSupportedProductsFunction);
        serviceLocator.addService(getSavedCardsUseCase);
        serviceLocator.addService(removeSavedCardUseCase);
        serviceLocator.addService(verifyPaymentDataJob);
        serviceLocator.addService(prepareForPaymentJob);
        serviceLocator.addService(makePurchaseJob);
        serviceLocator.addService(orderProgressStore);
        serviceLocator.addService(paymentOptionsInternalFactory);
        serviceLocator.addService(completePaymentWithStoredValueUseCase);
        serviceLocator.addService(completePurchaseUseCase);
        serviceLocator.addService(complete3DSPurchaseUseCase);
        serviceLocator.addService(getExternalFOrcHeadersJob);
        serviceLocator.addService(paymentDataFactory);
        serviceLocator.addService(updateSavedCardUseCase);
    }

    /**
     * Builds the factory on the first call from the locator's ProductLookupClient, then returns
     * the cached object. Later calls ignore the locator they are given.
     */
    @Nonnull
    private ProductLookupJob.Factory getProductLookupJobFactory(final ServiceLocator serviceLocator) {
        if (productLookupJobFactory == null) {
            productLookupJobFactory = new ProductLookupJob.Factory(
                new ProductLookupRequest.Factory(),
                serviceLocator.get(ProductLookupClient.class)
            );
        }
        return productLookupJobFactory;
    }

    /**
     * Builds the finalise job with its private fee and payment option jobs on the first call only.
     * Later calls return the cached job and ignore all three arguments.
     */
    @Nonnull
    private FinaliseOrderJob getFinaliseOrderJob(
        final ServiceLocator serviceLocator,
        final LineItemListFactory lineItemListFactory,
        final PaymentOptionsInternalFactory paymentOptionsInternalFactory
    ) {
        if (finaliseOrderJob == null) {
            // The line item summary factory, the fee job factory and the payment options job are
            // created only here and held by the finalise job alone.
            final LineItemSummaryListFactory lineItemSummaryListFactory = new LineItemSummaryListFactory();

            // Pairs the fee client from the locator with a fresh request factory and the summary
            // factory, so fee requests are built from line item summaries.
            final GetFeeJob.Factory getFeeJobFactory = new GetFeeJob.Factory(
                serviceLocator.get(CalculateFeeClient.class),
                new CalculateFeeRequest.Factory(),
                lineItemSummaryListFactory
            );
            final GetPaymentOptionsJob getPaymentOptionsJob = new GetPaymentOptionsJob(
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(FOrcHttpJob.class),
                brandId
            );
            // Brings together fee calculation, login state, the account id used for payments,
            // payment options, both order caches, purchase modes, id generation and geolocation to
            // turn a cached order into a finalised one.
            finaliseOrderJob = new FinaliseOrderJob(
                getFeeJobFactory,
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(GetAccountIdForPaymentsJob.class),
                getPaymentOptionsJob,
                serviceLocator.get(FinalisedOrdersCache.class),
                lineItemListFactory,
                serviceLocator.get(OrdersCache.class),
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                paymentOptionsInternalFactory,
                serviceLocator.get(PlatformGeolocationService.class)
            );
        }
        return finaliseOrderJob;
    }
}
