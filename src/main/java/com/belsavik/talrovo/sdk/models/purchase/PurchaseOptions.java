package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Mutable options for a purchase. By default there is no date override and an empty list of 3DS
 * versions.
 */
public class PurchaseOptions {

    @Nullable
    private Date effectivePurchaseDate;
    @Nonnull
    private List<String> supported3DSVersions = new ArrayList<>();

    /**
     * Provide an override to the purchase date.
     *
     * @param effectivePurchaseDate the override date for the purchase
     */
    public void setEffectivePurchaseDate(@Nullable final Date effectivePurchaseDate) {
        // Passing null removes a previously set override.
        this.effectivePurchaseDate = effectivePurchaseDate;
    }

    @Nullable
    public Date getEffectivePurchaseDate() {
        return effectivePurchaseDate;
    }

    /**
     * Sets the list of supported 3DS versions.
     *
     * @param supported3DSVersions List of 3DS versions
     */
    public void setSupported3DSVersions(@Nonnull final List<String> supported3DSVersions) {
        // The list is stored through ImmutableLists.copyOf, not as the caller's reference.
        this.supported3DSVersions = ImmutableLists.copyOf(supported3DSVersions);
    }

    /**
     * Returns the list of supported 3DS versions.
     *
     * @return List of 3DS versions
     */
    @Nonnull
    public List<String> getSupported3DSVersions() {
        return supported3DSVersions;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PurchaseOptions that = (PurchaseOptions) o;
        // The date is compared with Objects.equals because null means no override.
        return Objects.equals(effectivePurchaseDate, that.effectivePurchaseDate) &&
                supported3DSVersions.equals(that.supported3DSVersions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                effectivePurchaseDate,
                supported3DSVersions
        );
    }
}
