/*
 * Immutable event carrying the updated BarcodeToken, which may be null. Equality and hash code
 * depend only on that token, so two events with equal tokens, or with both tokens null, compare
 * equal.
 */
package com.belsavik.talrovo.sdk.platform.events;

import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Event describing the fact that {@link BarcodeToken} has been updated.
 */
public class BarcodeTokenUpdatedEvent implements Event {
    @Nullable
    private final BarcodeToken barcodeToken;

    public BarcodeTokenUpdatedEvent(
            @Nullable BarcodeToken barcodeToken
    ) {
        this.barcodeToken = barcodeToken;
    }

    @Nullable
    public BarcodeToken getBarcodeToken() {
        return barcodeToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof keeps subclass instances unequal to this
        // class.
        if (o == null || getClass() != o.getClass()) return false;
        BarcodeTokenUpdatedEvent that = (BarcodeTokenUpdatedEvent) o;
        // Objects.equals handles a null token on either side.
        return Objects.equals(barcodeToken, that.barcodeToken);
    }

    @Override
    public int hashCode() {
        return Objects.hash(barcodeToken);
    }
}
