/*
 * Describes one barcode on a ticket: a payload string, three required strings for how it is
 * encoded and drawn, an optional name and two flags. Every field is final and set once by the
 * constructor, and equals and hashCode both use every field.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Barcode {
    /**
     * payload, encodingType, encodingFormat and symbology must be non-null because equals calls
     * equals on them directly. Only name may be null.
     */
    @Nonnull
    private final String payload;
    @Nonnull
    private final String encodingType;
    @Nonnull
    private final String encodingFormat;
    @Nonnull
    private final String symbology;
    @Nullable
    private final String name;
    private final boolean primary;
    private final boolean dynamic;

    public Barcode(@Nonnull final String payload,
                   @Nonnull final String encodingType,
                   @Nonnull final String encodingFormat,
                   @Nonnull final String symbology,
                   @Nullable final String name,
                   final boolean primary,
                   final boolean dynamic) {
        this.payload = payload;
        this.encodingType = encodingType;
        this.encodingFormat = encodingFormat;
        this.symbology = symbology;
        this.name = name;
        this.primary = primary;
        this.dynamic = dynamic;
    }

    @Nonnull
    public String getPayload() {
        return payload;
    }

    @Nonnull
    public String getEncodingType() {
        return encodingType;
    }

    @Nonnull
    public String getEncodingFormat() {
        return encodingFormat;
    }

    @Nonnull
    public String getSymbology() {
        return symbology;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public boolean isPrimary() {
        return primary;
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
        Barcode barcode = (Barcode) o;
        // The two boolean flags are checked first, so a barcode that differs only in primary or
        // dynamic returns false before any string is compared. name alone goes through
        // Objects.equals so that it may be null.
        return primary == barcode.primary &&
            dynamic == barcode.dynamic &&
            payload.equals(barcode.payload) &&
            encodingType.equals(barcode.encodingType) &&
            encodingFormat.equals(barcode.encodingFormat) &&
            symbology.equals(barcode.symbology) &&
            Objects.equals(name, barcode.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal barcodes always produce the
        // same hash.
        return Objects.hash(payload, encodingType, encodingFormat, symbology, name, primary, dynamic);
    }

}
