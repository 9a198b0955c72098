/*
 * Represents one purchase order: its id, optional multi-leg journey and transfer agency ids, a
 * start timestamp, products on offer keyed by Integer, selection keys, an Integer-to-Integer
 * selection map, an unsupported-product count and optional origin and destination stations.
 * Callers go through Order.Builder, whose build method rejects missing required values before
 * calling the public constructor; the constructor itself checks nothing. The total price is not
 * stored but worked out on each getTotalPrice call by GetTotalPriceOfSelectedProductsFunction.
 * equals and hashCode cover all eleven fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetTotalPriceOfSelectedProductsFunction;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Order {

    @Nonnull
    private final String orderId;
    @Nullable
    private final String multiLegJourneyId;
    @Nullable
    private final String previousTransferAgencyId;
    @Nullable
    private final String nextTransferAgencyId;
    @Nonnull
    private final Long startTimestamp;
    @Nonnull
    private final Map<Integer, Product> availableProducts;
    @Nonnull
    private final List<String> selectionKeys;
    @Nonnull
    private final Map<Integer, Integer> selectedProducts;
    /**
     * Kept as a primitive and compared with == in equals. No range is checked, so a negative count
     * is stored as given.
     */
    private final int unsupportedProductsCount;
    @Nullable
    private final Station originStation;
    @Nullable
    private final Station destinationStation;

    public Order(
            @Nonnull String orderId,
            @Nullable String multiLegJourneyId,
            @Nullable String previousTransferAgencyId,
            @Nullable String nextTransferAgencyId,
            @Nonnull Long startTimestamp,
            @Nonnull Map<Integer, Product> availableProducts,
            @Nonnull List<String> selectionKeys,
            @Nonnull Map<Integer, Integer> selectedProducts,
            int unsupportedProductsCount,
            @Nullable Station originStation,
            @Nullable Station destinationStation) {
        this.orderId = orderId;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
        this.startTimestamp = startTimestamp;
        // The three collections pass through the ImmutableMaps and ImmutableLists helpers, while
        // every other field is stored as passed. A null collection that reaches this constructor
        // directly is not rejected before the helper call.
        this.availableProducts = ImmutableMaps.copyOf(availableProducts);
        this.selectionKeys = ImmutableLists.copyOf(selectionKeys);
        this.selectedProducts = ImmutableMaps.copyOf(selectedProducts);
        this.unsupportedProductsCount = unsupportedProductsCount;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
    }

    @Nonnull
    public String getOrderId() {
        return orderId;
    }

    @Nullable
    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    @Nullable
    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    @Nullable
    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    @Nonnull
    public Map<Integer, Product> getAvailableProducts() {
        return availableProducts;
    }

    @Nonnull
    public Long getStartTimestamp() {
        return startTimestamp;
    }

    @Nonnull
    public Price getTotalPrice() {
        // A new function object is built and applied to this order on every call, and nothing is
        // cached, so repeated calls repeat the work.
        return new GetTotalPriceOfSelectedProductsFunction().apply(this);
    }

    @Nonnull
    public List<String> getSelectionKeys() {
        return selectionKeys;
    }

    @Nonnull
    public Map<Integer, Integer> getSelectedProducts() {
        return selectedProducts;
    }

    @Nullable
    public Station getOriginStation() {
        return originStation;
    }

    @Nullable
    public Station getDestinationStation() {
        return destinationStation;
    }

    public int getUnsupportedProductsCount() {
        return unsupportedProductsCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Order order = (Order) o;

        // Starts with the primitive count and the required id, then compares the nullable ids and
        // stations with Objects.equals and the collections with their own equals.
        return unsupportedProductsCount == order.unsupportedProductsCount
                && orderId.equals(order.orderId)
                && Objects.equals(multiLegJourneyId, order.multiLegJourneyId)
                && Objects.equals(previousTransferAgencyId, order.previousTransferAgencyId)
                && Objects.equals(nextTransferAgencyId, order.nextTransferAgencyId)
                && startTimestamp.equals(order.startTimestamp)
                && availableProducts.equals(order.availableProducts)
                && selectionKeys.equals(order.selectionKeys)
                && selectedProducts.equals(order.selectedProducts)
                && Objects.equals(originStation, order.originStation)
                && Objects.equals(destinationStation, order.destinationStation);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, only in a different order. A field
        // added to equals must also be added here so that equal orders keep equal hashes.
        return Objects.hash(orderId,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId,
                startTimestamp,
                availableProducts,
                selectionKeys,
                selectedProducts,
                originStation,
                destinationStation,
                unsupportedProductsCount);
    }

    /**
     * Builder for Order; build() rejects a missing order id, start timestamp, selection keys,
     * available products or selected products.
     */
    public static class Builder {
        @Nullable
        private String orderId;
        @Nullable
        private String multiLegJourneyId;
        @Nullable
        private String previousTransferAgencyId;
        @Nullable
        private String nextTransferAgencyId;
        /**
         * Named startTimeStamp here but passed to the Order field startTimestamp. It is a boxed
         * Long, so null marks it as not set for build to detect.
         */
        @Nullable
        private Long startTimeStamp;
        @Nullable
        private Map<Integer, Product> availableProducts;
        @Nullable
        private List<String> selectionKeys;
        @Nullable
        private Map<Integer, Integer> selectedProducts;
        /**
         * Stays 0 if its setter is never called, since build does not check it.
         */
        private int unsupportedProductsCount;
        @Nullable
        private Station originStation;
        @Nullable
        private Station destinationStation;

        /**
         * Each setter stores the value as given and returns this for chaining. None checks for
         * null, so a null passed for a required value only surfaces when build is called.
         */
        @Nonnull
        public Builder setOrderId(@Nonnull String orderId) {
            this.orderId = orderId;
            return this;
        }

        @Nonnull
        public Builder setMultiLegJourneyId(@Nullable String multiLegJourneyId) {
            this.multiLegJourneyId = multiLegJourneyId;
            return this;
        }

        @Nonnull
        public Builder setPreviousTransferAgencyId(@Nullable String previousTransferAgencyId) {
            this.previousTransferAgencyId = previousTransferAgencyId;
            return this;
        }

        @Nonnull
        public Builder setNextTransferAgencyId(@Nullable String nextTransferAgencyId) {
            this.nextTransferAgencyId = nextTransferAgencyId;
            return this;
        }

        /**
         * The map is held by reference until build, so changes made to it before build reach the
         * Order; what the Order then keeps depends on ImmutableMaps.copyOf.
         */
        @Nonnull
        public Builder setAvailableProducts(@Nonnull Map<Integer, Product> availableProducts) {
            this.availableProducts = availableProducts;
            return this;
        }

        @Nonnull
        public Builder setStartTimeStamp(@Nonnull Long startTimeStamp) {
            this.startTimeStamp = startTimeStamp;
            return this;
        }

        @Nonnull
        public Builder setSelectionKeys(@Nonnull List<String> selectionKeys) {
            this.selectionKeys = selectionKeys;
            return this;
        }

        @Nonnull
        public Builder setSelectedProducts(@Nonnull Map<Integer, Integer> selectedProducts) {
            this.selectedProducts = selectedProducts;
            return this;
        }

        @Nonnull
        public Builder setUnsupportedProductsCount(int unsupportedProductsCount) {
            this.unsupportedProductsCount = unsupportedProductsCount;
            return this;
        }

        @Nonnull
        public Builder setOriginStation(@Nullable Station originStation) {
            this.originStation = originStation;
            return this;
        }

        @Nonnull
        public Builder setDestinationStation(@Nullable Station destinationStation) {
            this.destinationStation = destinationStation;
            return this;
        }

        /**
         * Checks run in a fixed order (id, timestamp, selection keys, available products, selected
         * products), so when several values are missing only the first one's message is thrown.
         * For example, a builder with only setOrderId called fails with "startTimeStamp is null".
         * Builder fields are left untouched, so build can be called again after more setters.
         */
        @Nonnull
        public Order build() throws IllegalArgumentException {
            if (orderId == null) {
                throw new IllegalArgumentException("OrderId is null");
            }

            if (startTimeStamp == null) {
                throw new IllegalArgumentException("startTimeStamp is null");
            }

            if (selectionKeys == null) {
                throw new IllegalArgumentException("selectionKeys is null");
            }

            if (availableProducts == null) {
                throw new IllegalArgumentException("availableProducts is null");
            }

            if (selectedProducts == null) {
                throw new IllegalArgumentException("selectedProducts is null");
            }


            // Unset optional ids and stations go through as null, which Order accepts.
            return new Order(
                    orderId,
                    multiLegJourneyId,
                    previousTransferAgencyId,
                    nextTransferAgencyId,
                    startTimeStamp,
                    availableProducts,
                    selectionKeys,
                    selectedProducts,
                    unsupportedProductsCount,
                    originStation,
                    destinationStation
            );
        }
    }
}
