/*
 * Bundles what a top-up to an external funds provider is sent with: the request body, a brand
 * identifier, an authorisation token and a map of headers. The header map is passed through
 * ImmutableMaps.copyOf at construction. equals and hashCode use all four fields, so two requests
 * are equal only when their bodies, identifiers, tokens and header entries all match.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Top up request to an external funds provider, including the body, list of headers, the full brand ID
 * and the authorisation token needed to authenticate the transaction.
 *
 */
public class ExternalTopUpRequest {
    
    @Nonnull
    private final ExternalTopUpRequestBody body;
    @Nonnull
    private final String fullBrandId;
    @Nonnull
    private final String paymentAuthorisationToken;
    @Nonnull
    private final Map<String, String> headers;

    public ExternalTopUpRequest(
            @Nonnull final ExternalTopUpRequestBody body,
            @Nonnull final String fullBrandId, 
            @Nonnull final String paymentAuthorisationToken,
            @Nonnull final Map<String, String> headers
    ) {
        this.body = body;
        this.fullBrandId = fullBrandId;
        this.paymentAuthorisationToken = paymentAuthorisationToken;
        // The field holds the result of ImmutableMaps.copyOf rather than the argument, and
        // getHeaders returns that result.
        this.headers = ImmutableMaps.copyOf(headers);
    }
    
    @Nonnull
    public ExternalTopUpRequestBody getBody() { return body; }

    @Nonnull
    public String getFullBrandId() { return fullBrandId; }

    @Nonnull
    public String getPaymentAuthorisationToken() { return paymentAuthorisationToken; }

    @Nonnull
    public Map<String, String> getHeaders() { return headers; }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ExternalTopUpRequest that = (ExternalTopUpRequest) o;
        // Map equality compares entries, not insertion order, so header maps holding the same
        // key-value pairs in a different order are equal. The body comparison delegates to
        // ExternalTopUpRequestBody.equals.
        return body.equals(that.body) 
            && fullBrandId.equals(that.fullBrandId) 
            && paymentAuthorisationToken.equals(that.paymentAuthorisationToken)
            && headers.equals(that.headers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(body, fullBrandId, paymentAuthorisationToken, headers);
    }
}
