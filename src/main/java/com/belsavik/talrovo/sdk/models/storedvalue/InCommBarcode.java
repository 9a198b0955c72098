/*
 * Immutable pairing of a barcode payload string with its expiration Date, compared by value.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;

public class InCommBarcode {

    @Nonnull
    private final String payload;
    @Nonnull
    private final Date expirationDate;

    public InCommBarcode(
        @Nonnull final String payload, 
        @Nonnull final Date expirationDate
    ) {
        this.payload = payload;
        this.expirationDate = expirationDate;
    }

    @Nonnull
    public String getPayload() {
        return payload;
    }
    
    /**
     * Date is mutable, so the stored field itself is not handed out; callers get whatever
     * CopyUtils.copyOf yields for it.
     */
    @Nonnull
    public Date getExpirationDate() { return CopyUtils.copyOf(expirationDate); }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final InCommBarcode that = (InCommBarcode) o;
        // Date equality compares the millisecond instant, so two barcodes with the same payload
        // that expire at the same moment are equal.
        return Objects.equals(payload, that.payload)
            && Objects.equals(expirationDate, that.expirationDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(payload, expirationDate);
    }
}
