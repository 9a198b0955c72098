/*
 * A fluent builder that gathers the six parts of a StoredValuePurchaseRequest. Each setter stores
 * one value and returns this, so calls can be chained in any order. build passes the current
 * fields to the request constructor without checking them, so any part whose setter was never
 * called reaches the request as null. A builder can be reused: each build creates a new request
 * from whatever values are set at that moment.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseRequest;
import com.belsavik.talrovo.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StoredValuePurchaseRequestBuilder {

    private String ledgerPosition;
    private Price price;
    private PaymentProducts products;
    private String reason;
    private String svaId;
    private UserIdentity userIdentity;

    @Nonnull
    public StoredValuePurchaseRequestBuilder setLedgerPosition(@Nonnull final String ledgerPosition) {
        this.ledgerPosition = ledgerPosition;
        return this;
    }

    @Nonnull
    public StoredValuePurchaseRequestBuilder setPrice(@Nonnull final Price price) {
        this.price = price;
        return this;
    }

    /**
     * The line items are converted through a fresh OrderItemListFactory, and the result is wrapped
     * with the other arguments into PaymentProducts in the same order as this signature. Calling
     * this again replaces the previous products entirely.
     */
    @Nonnull
    public StoredValuePurchaseRequestBuilder setProducts(@Nullable final Integer ticketTypeId,
                                                         @Nullable final Integer zoneValiditySeriesId,
                                                         @Nonnull final List<LineItem> lineItems,
                                                         @Nonnull final String productsCurrencyCode,
                                                         @Nullable final Long validFromUTC,
                                                         @Nullable final String marketReference,
                                                         @Nullable final String primaryLabel,
                                                         @Nullable final String secondaryLabel) {
        final OrderItemListFactory orderItemListFactory = new OrderItemListFactory();
        this.products = new PaymentProducts(ticketTypeId,
                zoneValiditySeriesId,
                orderItemListFactory.create(lineItems),
                productsCurrencyCode,
                validFromUTC,
                marketReference,
                primaryLabel,
                secondaryLabel);
        return this;
    }

    @Nonnull
    public StoredValuePurchaseRequestBuilder setReason(@Nonnull final String reason) {
        this.reason = reason;
        return this;
    }

    @Nonnull
    public StoredValuePurchaseRequestBuilder setSvaId(@Nonnull final String svaId) {
        this.svaId = svaId;
        return this;
    }

    @Nonnull
    public StoredValuePurchaseRequestBuilder setUserIdentity(@Nonnull final String userIdType, @Nonnull final String userIdValue) {
        // The type and value are bundled into one UserIdentity, so an identity is always set as a
        // pair.
        this.userIdentity = new UserIdentity(userIdType, userIdValue);
        return this;
    }

    /**
     * No validation is done here. Required parts that were never set are passed on as null.
     */
    public StoredValuePurchaseRequest build() {
        return new StoredValuePurchaseRequest(ledgerPosition, price, products, reason, svaId, userIdentity);
    }
}
