/*
 * Holds one sub-entry of a payment option: a label, session id, type, URL, biller id and upc, with
 * optional lower and upper limits and its own 3DS flag. Every field except the 3DS flag may be
 * null, and equality and hashing cover all nine fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * This represents a sub item within the payment options response.
 */
public class PaymentOptionSubitem {

    @Nullable
    private final String label;

    @Nullable
    private final String sessionId;

    private final boolean supports3ds;

    @Nullable
    private final String type;

    @Nullable
    private final String url;

    @Nullable
    private final String billerId;

    @Nullable
    private final String upc;

    /**
     * Together with upperLimit, this may be null on its own; the constructor does not check that
     * lowerLimit is at most upperLimit, so any pair of values, or neither, is accepted.
     */
    @Nullable
    private final Long lowerLimit;

    @Nullable
    private final Long upperLimit;

    /**
     * Each argument is stored without validation, and null is allowed for every object field.
     */
    public PaymentOptionSubitem(
            @Nullable final String label,
            @Nullable final String sessionId,
            final boolean supports3ds,
            @Nullable final String type,
            @Nullable final String url,
            @Nullable final String billerId,
            @Nullable final String upc,
            @Nullable final Long lowerLimit,
            @Nullable final Long upperLimit) {
        this.label = label;
        this.sessionId = sessionId;
        this.supports3ds = supports3ds;
        this.type = type;
        this.url = url;
        this.billerId = billerId;
        this.upc = upc;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getBillerId() {
        return billerId;
    }

    @Nullable
    public String getUpc() {
        return upc;
    }

    @Nullable
    public Long getLowerLimit() {
        return lowerLimit;
    }

    @Nullable
    public Long getUpperLimit() {
        return upperLimit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentOptionSubitem that = (PaymentOptionSubitem) o;
        // The primitive flag is compared first because it costs least; the rest go through
        // Objects.equals, so two nulls match and the two Long limits are compared by value.
        return supports3ds == that.supports3ds
                && Objects.equals(label, that.label)
                && Objects.equals(sessionId, that.sessionId)
                && Objects.equals(type, that.type)
                && Objects.equals(url, that.url)
                && Objects.equals(billerId, that.billerId)
                && Objects.equals(upc, that.upc)
                && Objects.equals(lowerLimit, that.lowerLimit)
                && Objects.equals(upperLimit, that.upperLimit);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so instances that compare equal always produce the
        // same hash.
        return Objects.hash(
                label,
                sessionId,
                supports3ds,
                type,
                url,
                billerId,
                upc,
                lowerLimit,
                upperLimit
        );
    }
}
