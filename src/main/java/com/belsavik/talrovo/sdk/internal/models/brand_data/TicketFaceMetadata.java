package com.belsavik.talrovo.sdk.internal.models.brand_data;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * What is known of the ticket faces bundle saved on the device: the Last-Modified value the server gave for it and
 * when the server was last asked about it.
 */
public class TicketFaceMetadata {

    @Nullable
    private final String lastModified;
    private final long lastChecked;

    /**
     * Immutable, so recording a later check means building a new instance.
     */
    public TicketFaceMetadata(@Nullable final String lastModified, final long lastChecked) {
        this.lastModified = lastModified;
        this.lastChecked = lastChecked;
    }

    @Nullable
    public String getLastModified() {
        return lastModified;
    }

    public long getLastChecked() {
        return lastChecked;
    }

    /**
     * Compares both fields, so two records with the same Last-Modified but different check times
     * are not equal. hashCode uses the same two.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketFaceMetadata that = (TicketFaceMetadata) o;
        return lastChecked == that.lastChecked && Objects.equals(lastModified, that.lastModified);
    }

    @Override
    public int hashCode() {
        return Objects.hash(lastModified, lastChecked);
    }
}
