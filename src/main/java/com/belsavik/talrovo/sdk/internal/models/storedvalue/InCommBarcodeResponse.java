/*
 * Immutable response pairing a barcode string with a long expiration value, compared and hashed on
 * both fields.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;

public class InCommBarcodeResponse {

    @Nonnull
    private final String barcode;

    /**
     * A primitive long, so it is never null and is compared with == rather than equals.
     */
    private final long expirationDate;

    public InCommBarcodeResponse(
            @Nonnull final String barcode,
            long expirationDate) {
        this.barcode = barcode;
        this.expirationDate = expirationDate;
    }

    @Nonnull
    public String getBarcode() {
        return barcode;
    }

    public long getExpirationDate() {
        return expirationDate;
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final InCommBarcodeResponse that = (InCommBarcodeResponse) o;
        return (Objects.equals(barcode, that.barcode)
                && expirationDate == that.expirationDate);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes expirationDate to a Long, giving hashes consistent with the == check
        // in equals.
        return Objects.hash(barcode, expirationDate);
    }

}
