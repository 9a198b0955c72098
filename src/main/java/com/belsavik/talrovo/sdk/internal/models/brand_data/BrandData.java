/*
 * Immutable record of brand data text paired with the date it was downloaded. Equality and hashing
 * both use these two values, so two downloads of the same text at different times are distinct
 * objects.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;

import java.util.Date;

import javax.annotation.Nonnull;

public class BrandData {
    @Nonnull
    private final String data;
    @Nonnull
    private final Date downloadDate;

    public BrandData(@Nonnull final String data, @Nonnull final Date downloadDate) {
        this.data = data;
        this.downloadDate = downloadDate;
    }

    @Nonnull
    public String getData() {
        return data;
    }

    @Nonnull
    public Date getDownloadDate() {
        // The stored Date is passed through CopyUtils.copyOf rather than being returned directly.
        return CopyUtils.copyOf(downloadDate);
    }

    @Override public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final BrandData that = (BrandData) o;

        if (!data.equals(that.data)) {
            return false;
        }
        return downloadDate.equals(that.downloadDate);
    }

    @Override public int hashCode() {
        // The hash combines the same two fields that equals compares, so equal objects always hash
        // alike.
        int result = data.hashCode();
        result = 31 * result + downloadDate.hashCode();
        return result;
    }
}
