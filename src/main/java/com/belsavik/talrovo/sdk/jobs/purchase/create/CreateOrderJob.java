/*
 * Creates an order. Each public entry point turns its filters or stations into selection keys and
 * ends in createOrderWithSelectionKeys. That method looks up the matching products, keeps those
 * the SDK supports, builds the order with a new id, saves it in the orders cache and returns a
 * summary of it. Station orders first check that the destination is reachable from the origin.
 * Errors this job finds itself become PurchaseErrors with one shared message, and lookup failures
 * pass through notifyUnexpectedError.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.create;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.filter.FilterSupportedProductsFunction;
import com.belsavik.talrovo.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Creates an order: looks up the products that match the order's selection keys, keeps those this SDK supports as
 * the order's available products (none selected yet), and keeps the order in the orders cache under a new id.
 */
public class CreateOrderJob {

    /**
     * The shared message for every PurchaseError built by notifyError. The unexpected-error
     * wrapper uses its own message.
     */
    private static final String ERROR_MESSAGE =
            "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.";

    @Nonnull private final CurrentTimeProvider currentTimeProvider;
    @Nonnull private final OrdersCache ordersCache;
    @Nonnull private final ProductLookupJob.Factory productLookupJobFactory;
    @Nonnull private final FilterSupportedProductsFunction filterSupportedProductsFunction;
    @Nonnull private final GetDestinationStationsUseCase.Factory getDestinationStationsUseCaseFactory;
    @Nonnull private final PlatformUUIDGenerator platformUUIDGenerator;
    /**
     * Turns the flat-fare filters or the station choices into the selection keys used for the
     * product lookup.
     */
    @Nonnull private final SelectionKeysQueryProvider selectionKeysQueryProvider;
    @Nonnull private final OrderSummary.Factory orderSummaryFactory;

    public CreateOrderJob(
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final OrdersCache ordersCache,
            @Nonnull final ProductLookupJob.Factory productLookupJobFactory,
            @Nonnull final FilterSupportedProductsFunction filterSupportedProductsFunction,
            @Nonnull final GetDestinationStationsUseCase.Factory getDestinationStationsUseCaseFactory,
            @Nonnull final PlatformUUIDGenerator platformUUIDGenerator,
            @Nonnull final SelectionKeysQueryProvider selectionKeysQueryProvider,
            @Nonnull final OrderSummary.Factory orderSummaryFactory) {
        this.currentTimeProvider = currentTimeProvider;
        this.ordersCache = ordersCache;
        this.productLookupJobFactory = productLookupJobFactory;
        this.filterSupportedProductsFunction = filterSupportedProductsFunction;
        this.getDestinationStationsUseCaseFactory = getDestinationStationsUseCaseFactory;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.selectionKeysQueryProvider = selectionKeysQueryProvider;
        this.orderSummaryFactory = orderSummaryFactory;
    }

    /**
     * Creates an order of the brand's flat fare products.
     */
    @Nonnull
    public JobResult<OrderSummary> createOrder() {
        // Passes all three filters as null, so every flat-fare product of the brand is looked up.
        return createOrder((String) null, null, null);
    }

    /**
     * Creates an order of the brand's flat fare products with the given external label, origin id and destination
     * id; a null filter filters nothing.
     */
    @Nonnull
    public JobResult<OrderSummary> createOrder(
            @Nullable final String filterExternalLabel,
            @Nullable final String filterOriginId,
            @Nullable final String filterDestinationId) {
        // Flat-fare orders have no stations, so the order's origin and destination stay null.
        return createOrderWithSelectionKeys(
                selectionKeysQueryProvider.getFlatFareSelectionKeys(
                        filterExternalLabel, filterOriginId, filterDestinationId),
                null,
                null);
    }

    /**
     * Creates an order of the brand's flat fare products valid at the given stations and zone, with the given
     * product id; a null filter filters nothing.
     */
    @Nonnull
    public JobResult<OrderSummary> createFlatFareOrder(
            @Nullable final List<String> restrictToStationIds,
            @Nullable final String externalIdType,
            @Nullable final String zoneOfInterest,
            @Nullable final String filterProductId) {
        return createOrderWithSelectionKeys(
                selectionKeysQueryProvider.getFlatFareSelectionKeys(
                        restrictToStationIds, externalIdType, zoneOfInterest, filterProductId),
                null,
                null);
    }

    /**
     * Creates an order of the products from an origin to a destination station.
     */
    @Nonnull
    public JobResult<OrderSummary> createOrder(
            @Nonnull final Station originStation,
            @Nonnull final Station destinationStation) {
        return createOrder(originStation, destinationStation, null, null, null);
    }

    /**
     * Creates an order of the products from an origin to a destination station with the given product id, external
     * label and custom category; a null filter filters nothing. The destination must be reachable from the origin.
     */
    @Nonnull
    public JobResult<OrderSummary> createOrder(
            @Nonnull final Station originStation,
            @Nonnull final Station destinationStation,
            @Nullable final String productId,
            @Nullable final String externalLabel,
            @Nullable final String customCategory) {
        // Reachability is checked by fetching the destinations of the origin. If that fetch fails,
        // the error is "could not check", with the cause kept, not a mismatch.
        final JobResult<List<Station>> destinationsResult =
                getDestinationStationsUseCaseFactory.create(originStation.getStationId()).execute();
        if (destinationsResult.hasFailed()) {
            return notifyError(
                    PurchaseError.CODE_COULD_NOT_CHECK_DESTINATION_AGAINST_ORIGIN,
                    destinationsResult.getFailure());
        }
        // Stations are matched by id only, so a Station object whose other fields differ still
        // counts as a match.
        if (!containsStation(destinationsResult.getSuccess(), destinationStation)) {
            return notifyError(PurchaseError.CODE_ORIGIN_AND_DESTINATION_DO_NOT_MATCH, null);
        }

        // Unlike flat-fare orders, the two stations are stored on the order.
        return createOrderWithSelectionKeys(
                selectionKeysQueryProvider.getStationSelectionKeys(
                        originStation, destinationStation, productId, externalLabel, customCategory),
                originStation,
                destinationStation);
    }

    /**
     * Creates an order of the products that match the given selection keys.
     */
    @Nonnull
    public JobResult<OrderSummary> createOrder(@Nonnull final List<String> selectionKeys) {
        // The keys are used exactly as given. An empty list still goes to the lookup and ends in
        // whatever that lookup returns.
        return createOrderWithSelectionKeys(selectionKeys, null, null);
    }

    @Nonnull
    private JobResult<OrderSummary> createOrderWithSelectionKeys(
            @Nonnull final List<String> selectionKeys,
            @Nullable final Station originStation,
            @Nullable final Station destinationStation) {
        final JobResult<List<Product>> lookupResult = productLookupJobFactory.create(selectionKeys).execute();
        // A failed lookup is passed to notifyUnexpectedError, which keeps its code when the error
        // is already in the purchase domain.
        if (lookupResult.hasFailed()) {
            return notifyUnexpectedError(lookupResult.getFailure());
        }

        final List<Product> products = lookupResult.getSuccess();
        // Two empty cases are told apart: nothing matched at all, or products matched but none is
        // supported.
        if (products.isEmpty()) {
            return notifyError(PurchaseError.CODE_NO_PRODUCTS_AVAILABLE, null);
        }

        final List<Product> supportedProducts = filterSupportedProductsFunction.apply(products);
        if (supportedProducts.isEmpty()) {
            return notifyError(PurchaseError.CODE_NO_SUPPORTED_PRODUCTS, null);
        }

        // The LinkedHashMap keeps the lookup order. If two products share an id, the later one
        // replaces the earlier one's value but keeps its position.
        final Map<Integer, Product> availableProducts = new LinkedHashMap<>();
        for (final Product product : supportedProducts) {
            availableProducts.put(product.getId(), product);
        }

        // For example, 5 products looked up and 3 supported give an unsupported count of 2. The
        // selected products start as an empty map.
        final Order order = new Order.Builder()
                .setOrderId(platformUUIDGenerator.generateUUID())
                .setStartTimeStamp(currentTimeProvider.provide())
                .setAvailableProducts(availableProducts)
                .setSelectionKeys(selectionKeys)
                .setSelectedProducts(Collections.<Integer, Integer>emptyMap())
                .setUnsupportedProductsCount(products.size() - supportedProducts.size())
                .setOriginStation(originStation)
                .setDestinationStation(destinationStation)
                .build();

        // The order is cached before the summary is returned, so later steps can find it by its
        // new id.
        ordersCache.addOrder(order);

        return new JobResult<>(orderSummaryFactory.create(order), null);
    }

    private boolean containsStation(@Nonnull final List<Station> stations, @Nonnull final Station station) {
        for (final Station candidate : stations) {
            // Station ids are compared with equals, and the loop stops at the first match.
            if (candidate.getStationId().equals(station.getStationId())) {
                return true;
            }
        }
        return false;
    }

    @Nonnull
    private JobResult<OrderSummary> notifyError(@Nonnull final Integer code, @Nullable final Error cause) {
        return new JobResult<>(null, new PurchaseError(code, ERROR_MESSAGE, cause));
    }

    @Nonnull
    private JobResult<OrderSummary> notifyUnexpectedError(@Nonnull final Error error) {
        // An error already in the "purchase" domain passes through unchanged, keeping its own
        // code. Any other error is wrapped with code 900 and kept as the cause.
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }
        return new JobResult<>(null, new PurchaseError(900, "Unexpected error.", error));
    }
}
