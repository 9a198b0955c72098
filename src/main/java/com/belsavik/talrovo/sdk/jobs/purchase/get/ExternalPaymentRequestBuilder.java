/*
 * Gathers the parts of an external payment request through chained setters, and build() assembles
 * them into an ExternalPaymentRequestBody wrapped by an ExternalPaymentRequest along with brand
 * id, authorisation token and headers. Setters may be called in any order, except that setAmount
 * also resets the headers to an empty map, so setHeaders must come after it for the supplied
 * headers to survive. Fields never set reach the constructors as null.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequest;
import com.belsavik.talrovo.sdk.models.purchase.ExternalPaymentRequestBody;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Builder class for building an external payment request.
 */
class ExternalPaymentRequestBuilder {

    private Price amount;
    private PaymentProducts products;
    private String requestReference;
    private UserIdentity userIdentity;
    private String fullBrandId;
    /**
     * Starts null, becomes an empty LinkedHashMap in setAmount, and is replaced in setHeaders.
     */
    private Map<String, String> headers;
    private String paymentAuthorisationToken;

    @Nonnull
    ExternalPaymentRequestBuilder setAmount(final Price amount) {
        this.amount = amount;
        // Discards any headers set earlier, which is why setHeaders has to follow this call.
        this.headers = new LinkedHashMap<>();
        return this;
    }

    @Nonnull
    ExternalPaymentRequestBuilder setProducts(
            @Nullable final Integer offerId,
            @Nullable final Integer offerVersion,
            @Nonnull final List<LineItem> lineItems,
            @Nonnull final String currencyCode,
            @Nullable final String additionalInfo,
            @Nullable final String promotionCode,
            @Nullable final String distributorSystemGuid
    ) {
        // Line items become order items through a new OrderItemListFactory on each call; the fifth
        // constructor argument is always null here.
        this.products = new PaymentProducts(
                offerId,
                offerVersion,
                new OrderItemListFactory().create(lineItems),
                currencyCode,
                null,
                additionalInfo,
                promotionCode,
                distributorSystemGuid
        );
        return this;
    }

    @Nonnull
    ExternalPaymentRequestBuilder setRequestReference(final String requestReference) {
        this.requestReference = requestReference;
        return this;
    }

    @Nonnull
    ExternalPaymentRequestBuilder setUserIdentity(
            final String userIdentifier,
            final String userIdentifierType
    ) {
        this.userIdentity = new UserIdentity(userIdentifier, userIdentifierType);
        return this;
    }

    @Nonnull
    ExternalPaymentRequestBuilder setFullBrandId(final String fullBrandId) {
        this.fullBrandId = fullBrandId;
        return this;
    }

    @Nonnull
    ExternalPaymentRequestBuilder setPaymentAuthorisationToken(
            final String paymentAuthorisationToken
    ) {
        this.paymentAuthorisationToken = paymentAuthorisationToken;
        return this;
    }

    @Nonnull
    ExternalPaymentRequestBuilder setHeaders(@Nonnull final Map<String, String> headers) {
        // The last call wins, and a later setAmount call throws these headers away again.
        this.headers = ImmutableMaps.copyOf(headers);
        return this;
    }

    @Nonnull
    ExternalPaymentRequest build() {
        // User identity, reference, amount and products go into the body, while brand id, token
        // and headers sit on the outer request.
        final ExternalPaymentRequestBody requestBody = new ExternalPaymentRequestBody(
                userIdentity,
                requestReference,
                amount,
                products
        );

        return new ExternalPaymentRequest(
                requestBody,
                fullBrandId,
                paymentAuthorisationToken,
                headers
        );
    }
}
