/*
 * Summarises an order: its id, any multi-leg journey id and neighbouring transfer agency ids, the
 * products on offer, the total price, the line items, a count of unsupported products, and
 * optional origin and destination stations. Factory.create derives a summary from an internal
 * Order by asking LineItemListFactory for the line items and ProductSummary.Factory for the
 * product summaries. It then scans those summaries to set the transaction-fee flag. It passes
 * everything to Builder, whose build method rejects a summary that lacks any of its four required
 * values. The result has final fields and compares by value.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.LineItemListFactory;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OrderSummary {

    @Nonnull private final String orderId;
    @Nullable private final String multiLegJourneyId;
    @Nullable private final String previousTransferAgencyId;
    @Nullable private final String nextTransferAgencyId;
    /**
     * Set through ImmutableLists.copyOf in the constructor; equals compares it element by element,
     * in order.
     */
    @Nonnull private final List<ProductSummary> availableProducts;
    @Nonnull private final Price totalPrice;

    /**
     * True when at least one available product reports that it may carry a transaction fee.
     * Factory.create works this out; the constructor only stores it.
     */
    private final boolean mayHaveTransactionFee;
    @Nonnull private final List<LineItem> lineItems;

    /**
     * Stays 0 when the Builder never sets it.
     */
    private final int unsupportedProductsCount;
    @Nullable private final Station originStation;
    @Nullable private final Station destinationStation;

    /**
     * Makes no null checks of its own. Builder.build guards orderId, availableProducts, totalPrice
     * and lineItems, and equals later dereferences those four directly.
     */
    public OrderSummary(
            @Nonnull final String orderId,
            @Nullable final String multiLegJourneyId,
            @Nullable final String previousTransferAgencyId,
            @Nullable final String nextTransferAgencyId,
            @Nonnull final List<ProductSummary> availableProducts,
            @Nonnull final Price totalPrice,
            final boolean mayHaveTransactionFee,
            @Nonnull final List<LineItem> lineItems,
            final int unsupportedProductsCount,
            @Nullable final Station originStation,
            @Nullable final Station destinationStation
    ) {
        this.orderId = orderId;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
        this.availableProducts = ImmutableLists.copyOf(availableProducts);
        this.totalPrice = totalPrice;
        this.mayHaveTransactionFee = mayHaveTransactionFee;
        this.lineItems = ImmutableLists.copyOf(lineItems);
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
    public List<ProductSummary> getAvailableProducts() {
        return availableProducts;
    }

    @Nonnull
    public Price getTotalPrice() {
        return totalPrice;
    }

    public boolean mayHaveTransactionFee() {
        return mayHaveTransactionFee;
    }

    @Nonnull
    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public int getUnsupportedProductsCount() {
        return unsupportedProductsCount;
    }

    @Nullable
    public Station getOriginStation() {
        return originStation;
    }

    @Nullable
    public Station getDestinationStation() {
        return destinationStation;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderSummary orderSummary = (OrderSummary) o;

        // Covers all eleven fields. Nullable ids and stations go through Objects.equals, so two
        // nulls match, while the four required values are compared with their own equals.
        return mayHaveTransactionFee == orderSummary.mayHaveTransactionFee &&
                unsupportedProductsCount == orderSummary.unsupportedProductsCount &&
                orderId.equals(orderSummary.orderId) &&
                Objects.equals(multiLegJourneyId, orderSummary.multiLegJourneyId) &&
                Objects.equals(previousTransferAgencyId, orderSummary.previousTransferAgencyId) &&
                Objects.equals(nextTransferAgencyId, orderSummary.nextTransferAgencyId) &&
                availableProducts.equals(orderSummary.availableProducts) &&
                totalPrice.equals(orderSummary.totalPrice) &&
                lineItems.equals(orderSummary.lineItems) &&
                Objects.equals(originStation, orderSummary.originStation) &&
                Objects.equals(destinationStation, orderSummary.destinationStation);
    }

    @Override
    public int hashCode() {
        // The field order differs from equals, which does no harm. Both use the same eleven
        // fields, so equal summaries always get equal hash codes.
        return Objects.hash(orderId, multiLegJourneyId, previousTransferAgencyId, nextTransferAgencyId,
                availableProducts, totalPrice, lineItems, originStation, destinationStation, mayHaveTransactionFee,
                unsupportedProductsCount);
    }

    /**
     * Turns an internal Order into an OrderSummary using two injected collaborators. It holds only
     * those two final references and changes no state in create, so one instance can serve many
     * orders.
     */
    public static class Factory {

        @Nonnull private final LineItemListFactory lineItemListFactory;
        @Nonnull private final ProductSummary.Factory productSummaryFactory;

        public Factory(
                @Nonnull LineItemListFactory lineItemListFactory,
                @Nonnull ProductSummary.Factory productSummaryFactory
        ) {
            this.lineItemListFactory = lineItemListFactory;
            this.productSummaryFactory = productSummaryFactory;
        }

        @Nonnull
        public OrderSummary create(
                @Nonnull final Order order
        ) {
            // Line items are built from the whole Order, whereas the product summaries below come
            // only from the values of the order's available-products map.
            final List<LineItem> lineItemList = lineItemListFactory.create(order);
            final List<ProductSummary> productSummaryList =
                    productSummaryFactory.create(order.getAvailableProducts().values());

            // Starts false, so an order with no product summaries, or with none that report a fee,
            // keeps the flag off.
            boolean orderMayHaveTransactionFee = false;

            // Stops at the first product that reports a possible fee. For summaries [no, yes, no],
            // the loop checks two entries and sets the flag true.
            for (ProductSummary productSummary : productSummaryList) {
                if (productSummary.mayHaveTransactionFee()) {
                    orderMayHaveTransactionFee = true;
                    break;
                }
            }

            // Goes through the Builder so that its required-value checks apply. A null order id,
            // product list, total price or line-item list coming from the Order surfaces here as
            // an IllegalArgumentException.
            return new OrderSummary.Builder()
                    .setLineItems(lineItemList)
                    .setOrderId(order.getOrderId())
                    .setMultiLegJourneyId(order.getMultiLegJourneyId())
                    .setPreviousTransferAgencyId(order.getPreviousTransferAgencyId())
                    .setNextTransferAgencyId(order.getNextTransferAgencyId())
                    .setProducts(productSummaryList)
                    .setMayHaveTransactionFee(orderMayHaveTransactionFee)
                    .setTotalPrice(order.getTotalPrice())
                    .setUnsupportedProductsCount(order.getUnsupportedProductsCount())
                    .setOriginStation(order.getOriginStation())
                    .setDestinationStation(order.getDestinationStation())
                    .build();
        }
    }

    /**
     * Builds the {@link OrderSummary}
     */
    public static class Builder {

        /**
         * Every field starts as null, 0 or false. Only orderId, products, totalPrice and lineItems
         * are required by build, so the rest may be left unset.
         */
        @Nullable private String orderId;
        @Nullable private String multiLegJourneyId;
        @Nullable private String previousTransferAgencyId;
        @Nullable private String nextTransferAgencyId;
        @Nullable private List<ProductSummary> products;
        @Nullable private Price totalPrice;
        @Nullable private List<LineItem> lineItems;
        private int unsupportedProductsCount;
        @Nullable private Station originStation;
        @Nullable private Station destinationStation;
        private boolean mayHaveTransactionFee;

        /**
         * Each setter stores its value and returns this builder so calls can be chained. Calling a
         * setter again overwrites the earlier value, and build can be called more than once, each
         * time making a new summary from the current values.
         */
        @Nonnull
        public Builder setOrderId(@Nonnull final String orderId) {
            this.orderId = orderId;
            return this;
        }

        @Nonnull
        public Builder setMultiLegJourneyId(@Nullable final String multiLegJourneyId) {
            this.multiLegJourneyId = multiLegJourneyId;
            return this;
        }

        @Nonnull
        public Builder setPreviousTransferAgencyId(@Nullable final String previousTransferAgencyId) {
            this.previousTransferAgencyId = previousTransferAgencyId;
            return this;
        }

        @Nonnull
        public Builder setNextTransferAgencyId(@Nullable final String nextTransferAgencyId) {
            this.nextTransferAgencyId = nextTransferAgencyId;
            return this;
        }

        @Nonnull
        public Builder setProducts(@Nonnull final List<ProductSummary> products) {
            this.products = products;
            return this;
        }

        @Nonnull
        public Builder setTotalPrice(@Nonnull final Price totalPrice) {
            this.totalPrice = totalPrice;
            return this;
        }

        /**
         * Accepts null, but build throws if the line items are still null when it runs.
         */
        @Nonnull
        public Builder setLineItems(@Nullable final List<LineItem> lineItems) {
            this.lineItems = lineItems;
            return this;
        }

        @Nonnull
        public Builder setUnsupportedProductsCount(final int unsupportedProductsCount) {
            this.unsupportedProductsCount = unsupportedProductsCount;
            return this;
        }

        @Nonnull
        public Builder setOriginStation(@Nullable final Station originStation) {
            this.originStation = originStation;
            return this;
        }

        @Nonnull
        public Builder setDestinationStation(@Nullable final Station destinationStation) {
            this.destinationStation = destinationStation;
            return this;
        }

        @Nonnull
        public Builder setMayHaveTransactionFee(final boolean mayHaveTransactionFee) {
            this.mayHaveTransactionFee = mayHaveTransactionFee;
            return this;
        }

        /**
         * Builds the {@link OrderSummary}
         *
         * @throws IllegalArgumentException if the required parameters orderId, availableProducts, totalPrice or
         * lineItems are missing
         */
        @Nonnull
        public OrderSummary build() throws IllegalArgumentException {

            // The checks run in a fixed order and report only the first missing value. With both
            // orderId and totalPrice unset, the message names orderId alone.
            if (orderId == null) {
                throw new IllegalArgumentException("orderId is null");
            } else if (products == null) {
                // The message uses the summary's field name, availableProducts, not this builder's
                // field name, products.
                throw new IllegalArgumentException("availableProducts is null");
            } else if (totalPrice == null) {
                throw new IllegalArgumentException("totalPrice is null");
            } else if (lineItems == null) {
                throw new IllegalArgumentException("lineItems is null");
            }

            // Arguments follow the constructor's parameter order, where products is fifth and
            // mayHaveTransactionFee seventh, which differs from the order of the builder's fields.
            return new OrderSummary(
                    orderId,
                    multiLegJourneyId,
                    previousTransferAgencyId,
                    nextTransferAgencyId,
                    products,
                    totalPrice,
                    mayHaveTransactionFee,
                    lineItems,
                    unsupportedProductsCount,
                    originStation,
                    destinationStation
            );
        }
    }
}
