package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.internal.models.purchase.ExternalOrderRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.create.CreateOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinaliseOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GetFinalisedOrderByIdUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GeneratePayzonePayloadUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalOrderRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalPaymentRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetOrderSummaryByIdUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetSavedCardsUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.Complete3DSPurchaseUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompleteExternalOrderRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompleteExternalPaymentRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePaymentWithStoredValueUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePurchaseUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.AddProductToOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveProductFromOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveSavedCardUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.UpdateSavedCardUseCase;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequest;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentResponse;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.StoredValuePaymentResponse;
import com.belsavik.talrovo.sdk.models.purchase.UpdateCardData;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.List;

/**
 * Facade over the purchase jobs. Most operations have a callback form run by the executor and a
 * blocking form run on the calling thread. Every JobResult is wrapped as is; this class never
 * inspects success or failure itself.
 */
public class PurchaseUseCases {
    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so instances are only built from inside this package, sharing one locator
     * and one executor.
     */
    PurchaseUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Blocking only. The deprecated createOrder() delegates here, so both names reach the same job
     * call.
     */
    public UseCaseResult<OrderSummary> createFlatFareOrder() {
        final JobResult result =
                serviceLocator.get(CreateOrderJob.class).createOrder();
        return new UseCaseResult<>(result);
    }

    @Deprecated
    public void createOrder(final UseCaseCallback<OrderSummary> callback) {
        // UseCase.execute takes no arguments, so this bound reference resolves to the no-argument
        // createOrder. The job lookup happens now, on the calling thread.
        final UseCase uc = serviceLocator.get(CreateOrderJob.class)::createOrder;
        useCaseExecutor.execute(uc, callback);
    }


    /**
     * Deprecated. Use createFlatFareOrder() instead.
     */
    @Deprecated
    public UseCaseResult<OrderSummary> createOrder() {
        // Kept as an alias; the behaviour is identical to createFlatFareOrder().
        return createFlatFareOrder();
    }

    /**
     * Create an order including filtering of products using the provided filter parameters.
     *
     * @param filterExternalLabel Will filter products using externalLabel matching the provided filter.
     * @param filterOriginId      Will filter products using originStationId matching the provided filter.
     * @param filterDestinationId Will filter products using destinationStationId matching the provided filter.
     * @return Returns an OrderSummary.
     */
    public UseCaseResult<OrderSummary> createFlatFareOrder(final String filterExternalLabel,
                                                           final String filterOriginId,
                                                           final String filterDestinationId) {
        // The three filters go straight to the job's createOrder. This facade does no null or
        // empty checks on them.
        final JobResult result =
                serviceLocator.get(CreateOrderJob.class)
                        .createOrder(filterExternalLabel, filterOriginId, filterDestinationId);
        return new UseCaseResult<>(result);
    }

    /**
     * Create an order includes filtering of products for specific zone types and origin or destination station.
     *
     * @param restrictToStationIds List of specific station IDs to filter products for.
     * @param externalIdType       This will be used as a filter for the external ID of the station in the list provided in restrictToStationIds.
     * @param zoneOfInterest       This will create products valid from the origin and/or destination (if on the same zone as the zoneOfInterest).
     * @param filterProductId      Will filter products using productId matching the provided filter.
     * @return Returns an OrderSummary.
     */
    public UseCaseResult<OrderSummary> createFlatFareOrder(final List<String> restrictToStationIds,
                                                           final String externalIdType,
                                                           final String zoneOfInterest,
                                                           final String filterProductId) {
        // The list-based filters reach the job's createFlatFareOrder, while the three-string
        // overload above reaches createOrder. The two overloads call different job methods.
        final JobResult result =
                serviceLocator.get(CreateOrderJob.class)
                        .createFlatFareOrder(restrictToStationIds, externalIdType, zoneOfInterest, filterProductId);
        return new UseCaseResult<>(result);
    }

    /**
     * Creates an order to a brand origin and destination {@link Station}.
     *
     * @param originStation      - the origin station to create an order from.
     * @param destinationStation - the destination station to create an order to.
     * @param callback           Will return an {@link OrderSummary} for the created order.
     */
    public void createOrder(final Station originStation, final Station destinationStation,
                            final UseCaseCallback<OrderSummary> callback) {
        // The job is looked up here on the calling thread. Both stations are captured by the
        // lambda and only used when the executor runs it.
        final CreateOrderJob job = serviceLocator.get(CreateOrderJob.class);
        final UseCase uc = () -> job.createOrder(originStation, destinationStation);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Creates an order to a brand origin and destination {@link Station}.
     *
     * @param originStation      - the origin station to create an order from.
     * @param destinationStation - the destination station to create an order to.
     * @return Will return an {@link OrderSummary} for the created order.
     */
    public UseCaseResult<OrderSummary> createOrder(final Station originStation,
                                                   final Station destinationStation) {
        // Blocking counterpart; runs the same job call on the calling thread.
        final JobResult result =
                serviceLocator.get(CreateOrderJob.class).createOrder(originStation, destinationStation);
        return new UseCaseResult<>(result);
    }

    /**
     * Creates an order to from brand origin and destination {@link Station}.
     *
     * @param originStation      - the origin station to create an order from
     * @param destinationStation - the destination station to create an order to.
     * @param productId          Will filter products using productId matching the provided filter.
     * @param externalLabel      Will filter products using externalLabel matching the provided filter.
     * @param customCategory     Will filter products using customCategory matching the provided filter.
     * @return Will return an {@link OrderSummary} for the created order.
     */
    public UseCaseResult<OrderSummary> createOrder(final Station originStation,
                                                   final Station destinationStation,
                                                   final String productId,
                                                   final String externalLabel,
                                                   final String customCategory) {
        // The three filter strings are forwarded in the order productId, externalLabel,
        // customCategory. Swapped arguments of the same type still compile, so call sites must
        // keep this order.
        final JobResult result =
                serviceLocator.get(CreateOrderJob.class)
                        .createOrder(originStation, destinationStation, productId, externalLabel, customCategory);
        return new UseCaseResult<>(result);
    }

    /**
     * Creates an order to from brand external station ids.
     *
     * @param externalStationIds list of 2 external station ids, 1st entry is for originStation, 2nd entry is for destinationStation.
     * @param callback           Will return an {@link OrderSummary} for the created order.
     */
    public void createOrder(final List<String> externalStationIds, final UseCaseCallback<OrderSummary> callback) {
        // The list is captured by reference, not copied, so the job sees whatever the list holds
        // when the executor runs. Its size and order (origin first, destination second) are not
        // checked here.
        final CreateOrderJob job = serviceLocator.get(CreateOrderJob.class);
        final UseCase uc = () -> job.createOrder(externalStationIds);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Creates an order to from brand external station ids.
     *
     * @param externalStationIds list of 2 external station ids, 1st entry is for originStation, 2nd entry is for destinationStation.
     * @return Returns an {@link OrderSummary} for the created order.
     */
    public UseCaseResult<OrderSummary> createOrder(final List<String> externalStationIds) {
        // Blocking counterpart; the list is passed on as given, with no check on its size or
        // order.
        final JobResult result =
                serviceLocator.get(CreateOrderJob.class).createOrder(externalStationIds);
        return new UseCaseResult<>(result);
    }

    /**
     * Add the specified {@link ProductSummary} to the provided {@link OrderSummary} with the provided
     * quantity.
     *
     * @param order    - The order to add the product to
     * @param product  - The product to add to the order
     * @param quantity - The quantity of the product
     * @param callback payload for AddProductToOrderUseCase is OrderSummary.
     */
    public void addProductToOrder(final OrderSummary order, final ProductSummary product,
                                  final Integer quantity, final UseCaseCallback<OrderSummary> callback) {
        // order.getOrderId() is read here on the calling thread. A null order therefore throws
        // before anything reaches the executor or the callback.
        final AddProductToOrderUseCase aptouc = serviceLocator.get(AddProductToOrderUseCase.Factory.class)
                .create(product, order.getOrderId(), quantity);
        useCaseExecutor.execute(aptouc, callback);
    }

    /**
     * Add the specified {@link ProductSummary} to the provided {@link OrderSummary} with the provided
     * quantity.
     *
     * @param order    - The order to add the product to
     * @param product  - The product to add to the order
     * @param quantity - The quantity of the product
     */
    public UseCaseResult<OrderSummary> addProductToOrder(final OrderSummary order, final ProductSummary product,
                                                         final Integer quantity) {
        // Same eager read of the order id; only the id, not the OrderSummary, reaches the use
        // case.
        final AddProductToOrderUseCase aptouc = serviceLocator.get(AddProductToOrderUseCase.Factory.class)
                .create(product, order.getOrderId(), quantity);
        return new UseCaseResult<>(aptouc.execute());
    }

    /**
     * Removes the specified {@link ProductSummary} from the provided {@link OrderSummary} at the index
     * provided.
     *
     * @param order    - The order to remove the product from
     * @param product  - The product to remove from the order
     * @param index    - The index of the product to remove
     * @param callback payload for RemoveProductFromOrderUseCase is OrderSummary.
     */
    public void removeProductFromOrder(final OrderSummary order, final ProductSummary product,
                                       final Integer index, final UseCaseCallback<OrderSummary> callback) {
        // As with adding, the order id is read eagerly. The index is passed to the factory
        // unchanged, including null.
        final RemoveProductFromOrderUseCase rpfouc =
                serviceLocator.get(RemoveProductFromOrderUseCase.Factory.class)
                        .create(product, order.getOrderId(), index);
        useCaseExecutor.execute(rpfouc, callback);
    }

    /**
     * Removes the specified {@link ProductSummary} from the provided {@link OrderSummary} at the index
     * provided.
     *
     * @param order   - The order to remove the product from
     * @param product - The product to remove from the order
     * @param index   - The index of the product to remove
     */
    public UseCaseResult<OrderSummary> removeProductFromOrder(final OrderSummary order, final ProductSummary product,
                                                              final Integer index) {
        // Blocking counterpart; the same order id read and factory call, run on the calling
        // thread.
        final RemoveProductFromOrderUseCase rpfouc =
                serviceLocator.get(RemoveProductFromOrderUseCase.Factory.class)
                        .create(product, order.getOrderId(), index);
        return new UseCaseResult<>(rpfouc.execute());
    }

    /**
     * Finalises the provided {@link OrderSummary} to return a {@link FinalisedOrder}.
     *
     * @param order    - The order to finalise.
     * @param callback payload for FinaliseOrderUseCase is FinalisedOrder.
     */
    public void finaliseOrder(final OrderSummary order, final UseCaseCallback<FinalisedOrder> callback) {
        // The whole OrderSummary is captured and read only when the executor runs the lambda,
        // unlike add and remove, which read the order id up front.
        final FinaliseOrderUseCase fouc = serviceLocator.get(FinaliseOrderUseCase.class);
        final UseCase uc = () -> fouc.getFinalisedOrder(order);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Finalises the provided {@link OrderSummary} to return a {@link FinalisedOrder}.
     *
     * @param order - The order to finalise.
     */
    public UseCaseResult<FinalisedOrder> finaliseOrder(final OrderSummary order) {
        // Blocking counterpart; finalising runs on the calling thread.
        final FinaliseOrderUseCase fouc = serviceLocator.get(FinaliseOrderUseCase.class);
        return new UseCaseResult<>(fouc.getFinalisedOrder(order));
    }

    /**
     * Get a {@link FinalisedOrder} associated with the provided orderId.
     *
     * @param orderId  - Get a FinalisedOrder associated with the provided orderId.
     * @param callback payload for GetFinalisedOrderByIdUseCase is FinalisedOrder.
     */
    public void getFinalisedOrderById(final String orderId, final UseCaseCallback<FinalisedOrder> callback) {
        final GetFinalisedOrderByIdUseCase gfobiuc = serviceLocator.get(GetFinalisedOrderByIdUseCase.class);
        // The order id string is captured; it is passed on as given, including null.
        final UseCase uc = () -> gfobiuc.getFinalisedOrderById(orderId);
        useCaseExecutor.execute(uc, callback);
    }


    /**
     * Get a {@link FinalisedOrder} associated with the provided orderId.
     *
     * @param orderId - Get a FinalisedOrder associated with the provided orderId.
     */
    public UseCaseResult<FinalisedOrder> getFinalisedOrderById(final String orderId) {
        final GetFinalisedOrderByIdUseCase gfobiuc = serviceLocator.get(GetFinalisedOrderByIdUseCase.class);
        return new UseCaseResult<>(gfobiuc.getFinalisedOrderById(orderId));
    }

    /**
     * Get a {@link OrderSummary} from the orderId.
     *
     * @param orderId  - Get a OrderSummary associated with the provided orderId.
     * @param callback payload for GetOrderSummaryByIdUseCase is OrderSummary.
     */
    public void getOrderSummaryById(final String orderId, final UseCaseCallback<OrderSummary> callback) {
        // The order id is bound at creation on the calling thread; only the execution is deferred.
        final GetOrderSummaryByIdUseCase gosbiuc = serviceLocator.get(GetOrderSummaryByIdUseCase.Factory.class)
                .create(orderId);
        useCaseExecutor.execute(gosbiuc, callback);
    }

    /**
     * Get a {@link OrderSummary} from the orderId.
     *
     * @param orderId - Get a OrderSummary associated with the provided orderId.
     */
    public UseCaseResult<OrderSummary> getOrderSummaryById(final String orderId) {
        final GetOrderSummaryByIdUseCase gosbiuc = serviceLocator.get(GetOrderSummaryByIdUseCase.Factory.class)
                .create(orderId);
        return new UseCaseResult<>(gosbiuc.execute());
    }

    /**
     * Gets the {@link ExternalPaymentRequest} from the provided {@link FinalisedOrder}, without
     * merchant payment parameters.
     *
     * @param finalisedOrder          - The FinalisedOrder to get a PaymentRequest for.
     * @param callback                payload for GetExternalPaymentRequestUseCase is ExternalPaymentRequest.
     */
    public void getExternalPaymentRequest(final FinalisedOrder finalisedOrder,
                                          final UseCaseCallback<ExternalPaymentRequest> callback) {
        // Delegates with a null merchant params id, so the overloads with and without merchant
        // params share one path.
        getExternalPaymentRequest(finalisedOrder, null, callback);
    }

    /**
     * Gets the {@link ExternalPaymentRequest} from the provided {@link FinalisedOrder}, without
     * merchant payment parameters.
     *
     * @param finalisedOrder          - The FinalisedOrder to get a PaymentRequest for.
     * @return Returns an {@link ExternalPaymentRequest} for the finalised order
     */
    public UseCaseResult<ExternalPaymentRequest> getExternalPaymentRequest(final FinalisedOrder finalisedOrder) {
        // Builds the use case directly with a null merchant params id, matching the callback form.
        // The finalised order id is read on the calling thread.
        final GetExternalPaymentRequestUseCase gepruc = serviceLocator
                .get(GetExternalPaymentRequestUseCase.Factory.class)
                .create(finalisedOrder.getFinalisedOrderId(), null);
        return new UseCaseResult<>(gepruc.execute());
    }

    /**
     * Gets the {@link ExternalPaymentRequest} from the provided {@link FinalisedOrder} and
     * merchant payment parameters.
     *
     * @param finalisedOrder          - The FinalisedOrder to get a PaymentRequest for.
     * @param merchantPaymentParamsId - The payment params of the Merchant to get a PaymentRequest for.
     * @param callback                payload for GetExternalPaymentRequestUseCase is ExternalPaymentRequest.
     */
    public void getExternalPaymentRequest(final FinalisedOrder finalisedOrder, final String merchantPaymentParamsId,
                                          final UseCaseCallback<ExternalPaymentRequest> callback) {
        // getFinalisedOrderId() is read here, so a null finalisedOrder throws on the calling
        // thread rather than reaching the callback.
        final GetExternalPaymentRequestUseCase gepruc = serviceLocator
                .get(GetExternalPaymentRequestUseCase.Factory.class)
                .create(finalisedOrder.getFinalisedOrderId(), merchantPaymentParamsId);
        useCaseExecutor.execute(gepruc, callback);
    }

    /**
     * Gets the {@link ExternalPaymentRequest} from the provided {@link FinalisedOrder} and
     * merchant payment parameters.
     *
     * @param finalisedOrder          - The FinalisedOrder to get a PaymentRequest for.
     * @param merchantPaymentParamsId - The payment params of the Merchant to get a PaymentRequest for.
     * @return Returns an {@link ExternalPaymentRequest} for the finalised order
     */
    public UseCaseResult<ExternalPaymentRequest> getExternalPaymentRequest(final FinalisedOrder finalisedOrder,
                                                                           final String merchantPaymentParamsId) {
        final GetExternalPaymentRequestUseCase gepruc = serviceLocator
                .get(GetExternalPaymentRequestUseCase.Factory.class)
                .create(finalisedOrder.getFinalisedOrderId(), merchantPaymentParamsId);
        return new UseCaseResult<>(gepruc.execute());
    }


    /**
     * Gets the {@link ExternalOrderRequest} from the provided {@link OrderSummary}, without
     * merchant payment parameters.
     *
     * @param orderSummary            - The OrderSummary to get a OrderRequest for.
     * @param callback                payload for GetExternalOrderRequestUseCase is ExternalOrderRequest.
     */
    public void getExternalOrderRequest(final OrderSummary orderSummary,
                                        final UseCaseCallback<ExternalOrderRequest> callback) {
        // Delegates with a null merchant params id, sharing the path of the three-argument
        // overload.
        getExternalOrderRequest(orderSummary, null, callback);
    }

    /**
     * Gets the {@link ExternalOrderRequest} from the provided {@link OrderSummary}, without
     * merchant payment parameters.
     *
     * @param orderSummary            - The OrderSummary to get a OrderRequest for.
     * @return Returns an {@link ExternalOrderRequest} for the order summary
     */
    public UseCaseResult<ExternalOrderRequest> getExternalOrderRequest(final OrderSummary orderSummary) {
        // Unlike payment requests, the whole OrderSummary goes to the factory rather than just an
        // id.
        final GetExternalOrderRequestUseCase georuc = serviceLocator
                .get(GetExternalOrderRequestUseCase.Factory.class)
                .create(orderSummary, null);
        return new UseCaseResult<>(georuc.execute());
    }

    /**
     * Gets the {@link ExternalOrderRequest} from the provided {@link OrderSummary} and
     * merchant payment parameters.
     *
     * @param orderSummary            - The OrderSummary to get a OrderRequest for.
     * @param merchantPaymentParamsId - The payment params of the Merchant to get a OrderRequest for.
     * @param callback                payload for GetExternalOrderRequestUseCase is ExternalOrderRequest.
     */
    public void getExternalOrderRequest(final OrderSummary orderSummary, final String merchantPaymentParamsId,
                                        final UseCaseCallback<ExternalOrderRequest> callback) {
        // The summary and merchant params id are bound at creation; only the execution is
        // deferred.
        final GetExternalOrderRequestUseCase georuc = serviceLocator
                .get(GetExternalOrderRequestUseCase.Factory.class)
                .create(orderSummary, merchantPaymentParamsId);
        useCaseExecutor.execute(georuc, callback);
    }

    /**
     * Gets the {@link ExternalOrderRequest} from the provided {@link OrderSummary} and
     * merchant payment parameters.
     *
     * @param orderSummary            - The OrderSummary to get a OrderRequest for.
     * @param merchantPaymentParamsId - The payment params of the Merchant to get a OrderRequest for.
     * @return Returns an {@link ExternalOrderRequest} for the order summary
     */
    public UseCaseResult<ExternalOrderRequest> getExternalOrderRequest(final OrderSummary orderSummary,
                                                                           final String merchantPaymentParamsId) {
        final GetExternalOrderRequestUseCase georuc = serviceLocator
                .get(GetExternalOrderRequestUseCase.Factory.class)
                .create(orderSummary, merchantPaymentParamsId);
        return new UseCaseResult<>(georuc.execute());
    }

    /**
     * Completes the transaction for an {@link ExternalPaymentRequest}.
     *
     * @param externalPaymentRequest - The transaction to complete.
     * @param callback               receives the result of the use case.
     */
    public void completeExternalPaymentRequest(final ExternalPaymentRequest externalPaymentRequest,
                                               final UseCaseCallback<Void> callback) {
        // The request object is bound at creation. The executor only runs the already-built use
        // case.
        final CompleteExternalPaymentRequestUseCase cepruc = serviceLocator
                .get(CompleteExternalPaymentRequestUseCase.Factory.class)
                .create(externalPaymentRequest);
        useCaseExecutor.execute(cepruc, callback);
    }

    /**
     * Completes the transaction for an {@link ExternalPaymentRequest}.
     *
     * @param externalPaymentRequest - The transaction to complete.
     * @return Returns a {@link UseCaseResult} with no content on success or an error on failure.
     */
    public UseCaseResult<Void> completeExternalPaymentRequest(final ExternalPaymentRequest externalPaymentRequest) {
        final CompleteExternalPaymentRequestUseCase cepruc = serviceLocator
                .get(CompleteExternalPaymentRequestUseCase.Factory.class)
                .create(externalPaymentRequest);
        return new UseCaseResult<>(cepruc.execute());
    }

    /**
     * Completes the transaction for an {@link ExternalOrderRequest}.
     *
     * @param externalOrderRequest - The transaction to complete.
     * @param callback             receives the result of the use case.
     */
    public void completeExternalOrderRequest(final ExternalOrderRequest externalOrderRequest,
                                             final UseCaseCallback<Void> callback) {
        // The request object is bound at creation. The executor only runs the already-built use
        // case.
        final CompleteExternalOrderRequestUseCase ceoruc = serviceLocator
                .get(CompleteExternalOrderRequestUseCase.Factory.class)
                .create(externalOrderRequest);
        useCaseExecutor.execute(ceoruc, callback);
    }

    /**
     * Completes the transaction for an {@link ExternalOrderRequest}.
     *
     * @param externalOrderRequest - The transaction to complete.
     * @return Returns a {@link UseCaseResult} with no content on success or an error on failure.
     */
    public UseCaseResult<Void> completeExternalOrderRequest(final ExternalOrderRequest externalOrderRequest) {
        final CompleteExternalOrderRequestUseCase ceoruc = serviceLocator
                .get(CompleteExternalOrderRequestUseCase.Factory.class)
                .create(externalOrderRequest);
        return new UseCaseResult<>(ceoruc.execute());
    }

    /**
     * Get a list of {@link Card} from the brand.
     *
     * @param callback List of Card.
     */
    public void getSavedCards(final UseCaseCallback<List<Card>> callback) {

        // Takes no arguments, so the located use case is run as is.
        final GetSavedCardsUseCase gscuc = serviceLocator.get(GetSavedCardsUseCase.class);
        useCaseExecutor.execute(gscuc, callback);
    }

    /**
     * Get a list of {@link Card} from the brand.
     *
     * @return The list of card
     */
    public UseCaseResult<List<Card>> getSavedCards() {
        final GetSavedCardsUseCase gscuc = serviceLocator.get(GetSavedCardsUseCase.class);
        return new UseCaseResult<>(gscuc.execute());
    }

    /**
     * Remove a specified {@link Card} from the brand.
     *
     * @param card removes the provided card.
     */

    public void removeSavedCard(final Card card, final UseCaseCallback<Void> callback) {
        final RemoveSavedCardUseCase rscuc = serviceLocator.get(RemoveSavedCardUseCase.class);
        // The saved token is read inside the lambda, so a null card fails only when the executor
        // runs it. The blocking form below fails on the calling thread instead.
        final UseCase uc = () -> rscuc.removeSavedCard(card.getSavedToken());
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Remove a specified {@link Card} from the brand.
     *
     * @param card removes the provided card.
     */
    public UseCaseResult<Void> removeSavedCard(final Card card) {
        // Only the card's saved token reaches the job, never the Card itself.
        final JobResult result =
                serviceLocator.get(RemoveSavedCardUseCase.class).removeSavedCard(card.getSavedToken());
        return new UseCaseResult<>(result);
    }

    /**
     * Update a Saved Card with updated details.
     *
     * @param card           The card that you wish to update.
     * @param updateCardData Card fields that you wish to update.
     * @return Returns an error if the operation has failed.
     */
    public UseCaseResult<Void> updateSavedCard(final Card card, final UpdateCardData updateCardData) {
        // Blocking only. Unlike removal, the whole Card is passed along with the update data.
        final JobResult result = serviceLocator
                .get(UpdateSavedCardUseCase.class)
                .updateSavedCard(card, updateCardData);
        return new UseCaseResult<>(result);
    }

    /**
     * Callback form of the stored-value payment. It has the same arguments as the blocking form
     * below.
     */
    public void completePaymentWithStoredValue(final FinalisedOrder finalisedOrder,
                                               final PurchaseOptions purchaseOptions,
                                               final UseCaseCallback<StoredValuePaymentResponse> callback) {
        final CompletePaymentWithStoredValueUseCase cpwsvuc =
                serviceLocator.get(CompletePaymentWithStoredValueUseCase.class);
        // The finalised order id is read inside the lambda, so it is taken when the executor runs,
        // not at call time.
        final UseCase uc =
                () -> cpwsvuc.completePaymentWithStoredValue(finalisedOrder.getFinalisedOrderId(), purchaseOptions);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Complete the payment with stored value.
     *
     * @param finalisedOrder  FinalisedOrder to complete payment
     * @param purchaseOptions purchaseOptions to complete payment
     * @return UseCaseResult()
     */
    public UseCaseResult<StoredValuePaymentResponse> completePaymentWithStoredValue(
            final FinalisedOrder finalisedOrder,
            final PurchaseOptions purchaseOptions) {
        final CompletePaymentWithStoredValueUseCase cpwsvuc =
                serviceLocator.get(CompletePaymentWithStoredValueUseCase.class);
        // Here the id is read on the calling thread. Only the id and the options reach the use
        // case.
        return new UseCaseResult<>(
                cpwsvuc.completePaymentWithStoredValue(finalisedOrder.getFinalisedOrderId(), purchaseOptions));
    }

    /**
     * Completes the purchase by passing through the payment type and payment nonce to the brand services.
     *
     * @param finalisedOrder      - The order to complete.
     * @param paymentData         - The payment information for the order.
     * @param purchasePaymentInfo - Configuration information for the purchase.
     * @param callback            - To monitor the result of the use case.
     */
    public void completePurchase(final FinalisedOrder finalisedOrder,
                                 final PaymentData paymentData,
                                 final PurchaseOptions purchasePaymentInfo,
                                 final UseCaseCallback<Void> callback) {
        final CompletePurchaseUseCase cpuc = serviceLocator.get(CompletePurchaseUseCase.class);
        // Only the finalised order id is passed on, read when the executor runs. The payment data
        // and options are captured as given.
        final UseCase uc = () -> cpuc.completePurchase(finalisedOrder.getFinalisedOrderId(),
                paymentData,
                purchasePaymentInfo);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Completes the purchase by passing through the payment type and payment nonce to the brand services.
     *
     * @param finalisedOrder      - The order to complete.
     * @param paymentData         - The payment information for the order.
     * @param purchasePaymentInfo - Configuration information for the purchase.
     * @return UseCaseResult<Void>
     */
    public UseCaseResult<Void> completePurchase(final FinalisedOrder finalisedOrder,
                                                final PaymentData paymentData,
                                                final PurchaseOptions purchasePaymentInfo) {
        final CompletePurchaseUseCase cpuc = serviceLocator.get(CompletePurchaseUseCase.class);
        // Blocking counterpart; the finalised order id is read on the calling thread.
        return new UseCaseResult<>(
                cpuc.completePurchase(finalisedOrder.getFinalisedOrderId(), paymentData, purchasePaymentInfo));
    }

    /**
     * Complete the purchase of card
     *
     * @param finalisedOrder      FinalisedOrder
     * @param paymentData         PaymentData
     * @param purchasePaymentInfo purchaseOptions
     * @param callback            PaymentResponse
     */
    public void complete3DSPurchase(final FinalisedOrder finalisedOrder,
                                    final PaymentData paymentData,
                                    final PurchaseOptions purchasePaymentInfo,
                                    final UseCaseCallback<PaymentResponse> callback) {
        // Unlike completePurchase, the result payload is a PaymentResponse rather than Void.
        final Complete3DSPurchaseUseCase cdspuc = serviceLocator.get(Complete3DSPurchaseUseCase.class);
        // The finalised order id is read inside the lambda, when the executor runs, not at call
        // time.
        final UseCase uc = () -> cdspuc.complete3DSPurchase(finalisedOrder.getFinalisedOrderId(),
                paymentData,
                purchasePaymentInfo);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Complete the purchase of card
     *
     * @param finalisedOrder      FinalisedOrder
     * @param paymentData         PaymentData
     * @param purchasePaymentInfo purchaseOptions
     * @return PaymentResponse
     */
    public UseCaseResult<PaymentResponse> complete3DSPurchase(final FinalisedOrder finalisedOrder,
                                                              final PaymentData paymentData,
                                                              final PurchaseOptions purchasePaymentInfo) {
        final Complete3DSPurchaseUseCase cdspuc = serviceLocator.get(Complete3DSPurchaseUseCase.class);
        // Blocking counterpart; the id is read on the calling thread and the PaymentResponse comes
        // back in the result.
        return new UseCaseResult<>(
                cdspuc.complete3DSPurchase(finalisedOrder.getFinalisedOrderId(), paymentData, purchasePaymentInfo));
    }

    /**
     * Completes the purchase by passing through the payment type and payment nonce to the brand services.
     *
     * @param finalisedOrder      - The order to complete.
     * @param paymentData         - The payment information for the order.
     * @param purchasePaymentInfo - Configuration information for the purchase.
     * @param firstAmount         - Amount to be paid with the first payment portion.
     * @param secondPaymentData   - Payment information for the second payment portion.
     * @param secondAmount        - Amount to be paid with the second payment portion.
     * @param callback            - To monitor the result of the use case.
     */
    public void completePurchase(final FinalisedOrder finalisedOrder,
                                 final PaymentData paymentData,
                                 final long firstAmount,
                                 final PaymentData secondPaymentData,
                                 final long secondAmount,
                                 final PurchaseOptions purchasePaymentInfo,
                                 final UseCaseCallback<Void> callback) {
        final CompletePurchaseUseCase cpuc = serviceLocator.get(CompletePurchaseUseCase.class);
        // Split payment. Both payment data objects and both amounts are forwarded unchanged, first
        // portion before second. Nothing here checks the amounts or their sum.
        final UseCase uc = () -> cpuc.completePurchase(finalisedOrder.getFinalisedOrderId(),
                paymentData,
                firstAmount,
                secondPaymentData,
                secondAmount,
                purchasePaymentInfo);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Completes the purchase by passing through the payment type and payment nonce to the brand services.
     *
     * @param finalisedOrder      - The order to complete.
     * @param paymentData         - The payment information for the order.
     * @param purchasePaymentInfo - Configuration information for the purchase.
     * @param firstAmount         - Amount to be paid with the first payment portion.
     * @param secondPaymentData   - Payment information for the second payment portion.
     * @param secondAmount        - Amount to be paid with the second payment portion.
     * @return UseCaseResult<Void>
     */
    public UseCaseResult<Void> completePurchase(final FinalisedOrder finalisedOrder,
                                                final PaymentData paymentData,
                                                final long firstAmount,
                                                final PaymentData secondPaymentData,
                                                final long secondAmount,
                                                final PurchaseOptions purchasePaymentInfo) {
        final CompletePurchaseUseCase cpuc = serviceLocator.get(CompletePurchaseUseCase.class);
        // Blocking counterpart with the same argument order: first data and amount, then second
        // data and amount, then the options.
        return new UseCaseResult<>(cpuc.completePurchase(finalisedOrder.getFinalisedOrderId(),
                paymentData,
                firstAmount,
                secondPaymentData,
                secondAmount,
                purchasePaymentInfo));
    }

    /**
     * Creates and returns a string that can be represented as a barcode image
     *
     * @return Returns a Barcode
     */
    public UseCaseResult<String> getPayzoneBarcode() {
        // Blocking form. No order or card is involved; the payload comes only from the use case.
        final GeneratePayzonePayloadUseCase gppuc = serviceLocator.get(GeneratePayzonePayloadUseCase.class);
        return new UseCaseResult<>(gppuc.generatePayzonePayload());
    }

    /**
     * Creates and returns a string that can be represented as a barcode image
     *
     * @param callback payload for string
     */
    public void getPayzoneBarcode(final UseCaseCallback<String> callback) {
        // The bound method reference looks up the use case now, on the calling thread. Only
        // generatePayzonePayload runs on the executor.
        final UseCase uc = serviceLocator.get(GeneratePayzonePayloadUseCase.class)::generatePayzonePayload;
        useCaseExecutor.execute(uc, callback);
    }
}
