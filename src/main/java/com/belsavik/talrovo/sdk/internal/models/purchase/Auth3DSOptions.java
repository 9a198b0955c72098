/*
 * Wraps the list of supported 3DS version strings, keeping the caller's list reference as given
 * and comparing it by list equality, so both contents and order must match.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class Auth3DSOptions {
    @Nonnull
    private final List<String> supported3DSVersions;

    public Auth3DSOptions(@Nonnull final List<String> supported3DSVersions) {
        this.supported3DSVersions = supported3DSVersions;
    }

    @Nonnull
    public List<String> getSupported3DSVersions() {
        return supported3DSVersions;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final Auth3DSOptions that = (Auth3DSOptions) other;

        return Objects.equals(supported3DSVersions, that.supported3DSVersions);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the single list in an array, giving 31 plus the list's hash code; for
        // an empty list that is 31 + 1 = 32.
        return Objects.hash(supported3DSVersions);
    }
}
