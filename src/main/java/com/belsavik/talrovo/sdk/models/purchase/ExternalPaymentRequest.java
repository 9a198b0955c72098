/*
 * Bundles a request body, a brand id, an authorisation token and a map of headers into one
 * immutable value. The headers pass through ImmutableMaps.copyOf when the object is built. The
 * other three fields are stored as given. Equality and hashing cover all four fields.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

public class ExternalPaymentRequest {

    @Nonnull
    private final ExternalPaymentRequestBody body;
    @Nonnull
    private final String fullBrandId;
    @Nonnull
    private final String paymentAuthorisationToken;
    @Nonnull
    private final Map<String, String> headers;

    public ExternalPaymentRequest(
        @Nonnull final ExternalPaymentRequestBody body,
        @Nonnull final String fullBrandId,
        @Nonnull final String paymentAuthorisationToken,
        @Nonnull final Map<String, String> headers
    ) {
        this.body = body;
        this.fullBrandId = fullBrandId;
        this.paymentAuthorisationToken = paymentAuthorisationToken;
        // Only the headers go through a copy helper. The body and the two strings are kept as the
        // references the caller passed in.
        this.headers = ImmutableMaps.copyOf(headers);
    }

    @Nonnull
    public ExternalPaymentRequestBody getBody() {
        return body;
    }

    @Nonnull
    public String getFullBrandId() {
        return fullBrandId;
    }

    @Nonnull
    public String getPaymentAuthorisationToken() {
        return paymentAuthorisationToken;
    }

    @Nonnull
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExternalPaymentRequest that = (ExternalPaymentRequest) o;

        // Each field is compared with a direct equals call, so none of them may be null. The
        // headers are compared by Map.equals, which checks entries and not the map class.
        return body.equals(that.body) &&
            fullBrandId.equals(that.fullBrandId) &&
            paymentAuthorisationToken.equals(that.paymentAuthorisationToken) &&
            headers.equals(that.headers);
    }

    @Override
    public int hashCode() {
        // The hash uses the same four fields as equals, which keeps the two consistent.
        return Objects.hash(body, fullBrandId, paymentAuthorisationToken, headers);
    }
}
