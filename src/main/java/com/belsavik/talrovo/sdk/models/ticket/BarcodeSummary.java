/*
 * Carries a reduced barcode description, with no payload: an optional name, a required symbology
 * and a dynamic flag. It cannot change after construction, and two summaries are equal when all
 * three fields match.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BarcodeSummary {
    @Nullable
    private final String name;
    @Nonnull
    private final String symbology;
    private final boolean dynamic;

    public BarcodeSummary(@Nullable final String name,
                          @Nonnull final String symbology,
                          final boolean dynamic) {
        this.name = name;
        this.symbology = symbology;
        this.dynamic = dynamic;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nonnull
    public String getSymbology() {
        return symbology;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BarcodeSummary that = (BarcodeSummary) o;
        // name is compared so that null is allowed, but symbology is dereferenced, so a null
        // symbology in this object throws instead of returning false.
        return dynamic == that.dynamic &&
            Objects.equals(name, that.name) &&
            symbology.equals(that.symbology);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, symbology, dynamic);
    }

}
