/*
 * Describes a composite product as a fare type, a name, an optional strapline and a size. The
 * constructor is private, so instances come only from Builder. builder() returns an empty builder,
 * the setters fill it in any order, and build() passes the current values to a new object that
 * cannot change.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CompositeProductDetails {

    @Nonnull
    private final String fareType;
    @Nonnull
    private final String name;
    @Nullable
    private final String productStrapline;
    @Nonnull
    private final Integer size;

    /**
     * Private, so the nested Builder is the only way to create instances.
     */
    private CompositeProductDetails(@Nonnull final String fareType,
                                    @Nonnull final String name,
                                    @Nullable final String productStrapline,
                                    @Nonnull final Integer size) {
        this.fareType = fareType;
        this.name = name;
        this.productStrapline = productStrapline;
        this.size = size;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public String getFareType() {
        return fareType;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nullable
    public String getProductStrapline() {
        return productStrapline;
    }

    @Nonnull
    public Integer getSize() {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CompositeProductDetails that = (CompositeProductDetails) o;
        // All four fields use Objects.equals, so objects built with values left unset still
        // compare without throwing.
        return Objects.equals(fareType, that.fareType) &&
            Objects.equals(name, that.name) &&
            Objects.equals(productStrapline, that.productStrapline) &&
            Objects.equals(size, that.size);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fareType, name, productStrapline, size);
    }

    public static final class Builder {
        private String fareType;
        /**
         * Named productName here but passed as the name argument; ticketStrapline likewise becomes
         * productStrapline.
         */
        private String productName;
        private Integer size;
        private String ticketStrapline;

        private Builder() {
            // Use static method
        }

        @Nonnull
        public Builder fareType(@Nonnull final String fareType) {
            this.fareType = fareType;
            return this;
        }

        @Nonnull
        public Builder productName(@Nonnull final String productName) {
            this.productName = productName;
            return this;
        }

        @Nonnull
        public Builder ticketStrapline(@Nonnull final String ticketStrapline) {
            this.ticketStrapline = ticketStrapline;
            return this;
        }

        @Nonnull
        public Builder size(@Nonnull final Integer size) {
            this.size = size;
            return this;
        }

        @Nonnull
        public CompositeProductDetails build() {
            // The builder's fields are listed in a different order from the constructor arguments,
            // so they are passed here by name as fareType, productName, ticketStrapline, size. The
            // builder can be reused, and two build() calls with no setter in between give two
            // equal objects.
            return new CompositeProductDetails(fareType, productName, ticketStrapline, size);
        }
    }

}
