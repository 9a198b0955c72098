/*
 * Holds the display settings for a ticket screen in final fields, set only through the nested
 * Builder. The builder collects optional values, each nullable until build. build requires a
 * layout preset and throws the checked BuilderException without one. The private constructor then
 * replaces absent maps with empty maps, an absent hide-price flag with false, and an absent
 * selected-for-validation configuration with a default one. So every @Nonnull getter returns a
 * value, while the others may return null, meaning not configured. equals and hashCode cover all
 * sixteen fields.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * How the universal ticket screen shows a ticket: the brand's universal ticket configuration, overridden by the
 * host app's screen configuration and per-ticket configuration.
 */
public class TicketDisplayConfiguration {

    @Nullable
    private final String visualValidationDateTimeFormat;
    @Nullable
    private final String visualValidationDateTimeFormatLine1;
    @Nullable
    private final String visualValidationDateTimeFormatLine2;
    /**
     * Never null: a missing map from the builder becomes an empty map, and a supplied map is kept
     * as given.
     */
    @Nonnull
    private final Map<String, Integer> ticketFaceHeights;
    /**
     * Colours are stored as the Integer values given, with no check on their range or format.
     */
    @Nullable
    private final Integer productNameBackgroundColour;
    @Nullable
    private final Integer recentActivationIndicatorBackgroundColour;
    /**
     * A duration in seconds. Null means none was configured, which is not the same as zero.
     */
    @Nullable
    private final Long recentActivationIndicatorDurationInSeconds;
    /**
     * Never null; it defaults to an empty map, as ticketFaceHeights does.
     */
    @Nonnull
    private final Map<String, String> secondaryBarcodeNames;
    @Nullable
    private final Integer activateTicketButtonBackgroundColour;
    /**
     * Kept as given; no range is enforced on the radius.
     */
    @Nullable
    private final Float activateTicketButtonCornerRadius;
    @Nullable
    private final Integer fullScreenBackgroundColour;
    @Nullable
    private final Integer navigationButtonsTintColour;
    @Nullable
    private final Integer dismissButtonTintColour;
    /**
     * A primitive, so an unset value ends up false rather than null; see the constructor.
     */
    private final boolean hideTicketPrice;
    /**
     * The only required value: build rejects a builder that lacks it.
     */
    @Nonnull
    private final String layoutPreset;
    /**
     * Never null: it falls back to a SelectedForValidationConfiguration built from an empty
     * builder.
     */
    @Nonnull
    private final SelectedForValidationConfiguration selectedForValidationConfiguration;

    /**
     * layoutPreset arrives as a separate argument that build has already checked. The non-null
     * rule on that field therefore holds without rereading the builder's nullable field. Only
     * build calls this constructor.
     */
    private TicketDisplayConfiguration(@Nonnull final Builder builder, @Nonnull final String layoutPreset) {
        this.visualValidationDateTimeFormat = builder.visualValidationDateTimeFormat;
        this.visualValidationDateTimeFormatLine1 = builder.visualValidationDateTimeFormatLine1;
        this.visualValidationDateTimeFormatLine2 = builder.visualValidationDateTimeFormatLine2;
        // An empty map is swapped in so that getTicketFaceHeights and equals never meet null.
        // Collections.emptyMap returns an immutable map.
        this.ticketFaceHeights = builder.ticketFaceHeights != null
                ? builder.ticketFaceHeights
                : Collections.<String, Integer>emptyMap();
        this.productNameBackgroundColour = builder.productNameBackgroundColour;
        this.recentActivationIndicatorBackgroundColour = builder.recentActivationIndicatorBackgroundColour;
        this.recentActivationIndicatorDurationInSeconds = builder.recentActivationIndicatorDurationInSeconds;
        // Same defaulting as for ticketFaceHeights: a null map from the builder becomes the
        // immutable empty map.
        this.secondaryBarcodeNames = builder.secondaryBarcodeNames != null
                ? builder.secondaryBarcodeNames
                : Collections.<String, String>emptyMap();
        this.activateTicketButtonBackgroundColour = builder.activateTicketButtonBackgroundColour;
        this.activateTicketButtonCornerRadius = builder.activateTicketButtonCornerRadius;
        this.fullScreenBackgroundColour = builder.fullScreenBackgroundColour;
        this.navigationButtonsTintColour = builder.navigationButtonsTintColour;
        this.dismissButtonTintColour = builder.dismissButtonTintColour;
        // Boolean.TRUE.equals maps both null and FALSE to false, so only an explicit true hides
        // the price.
        this.hideTicketPrice = Boolean.TRUE.equals(builder.hideTicketPrice);
        this.layoutPreset = layoutPreset;
        // The default is built fresh on each construction from a no-argument builder. That build
        // declares no checked exception, unlike this class's build.
        this.selectedForValidationConfiguration = builder.selectedForValidationConfiguration != null
                ? builder.selectedForValidationConfiguration
                : new SelectedForValidationConfiguration.Builder().build();
    }

    @Nullable
    public String getVisualValidationDateTimeFormat() {
        return visualValidationDateTimeFormat;
    }

    @Nullable
    public String getVisualValidationDateTimeFormatLine1() {
        return visualValidationDateTimeFormatLine1;
    }

    @Nullable
    public String getVisualValidationDateTimeFormatLine2() {
        return visualValidationDateTimeFormatLine2;
    }

    /**
     * Returns the stored map, not a copy; when none was set, this is the empty map from
     * Collections.emptyMap.
     */
    @Nonnull
    public Map<String, Integer> getTicketFaceHeights() {
        return ticketFaceHeights;
    }

    @Nullable
    public Integer getProductNameBackgroundColour() {
        return productNameBackgroundColour;
    }

    @Nullable
    public Integer getRecentActivationIndicatorBackgroundColour() {
        return recentActivationIndicatorBackgroundColour;
    }

    @Nullable
    public Long getRecentActivationIndicatorDurationInSeconds() {
        return recentActivationIndicatorDurationInSeconds;
    }

    /**
     * As with face heights, returns the stored map, or the immutable empty map when none was set.
     */
    @Nonnull
    public Map<String, String> getSecondaryBarcodeNames() {
        return secondaryBarcodeNames;
    }

    @Nullable
    public Integer getActivateTicketButtonBackgroundColour() {
        return activateTicketButtonBackgroundColour;
    }

    @Nullable
    public Float getActivateTicketButtonCornerRadius() {
        return activateTicketButtonCornerRadius;
    }

    @Nullable
    public Integer getFullScreenBackgroundColour() {
        return fullScreenBackgroundColour;
    }

    @Nullable
    public Integer getNavigationButtonsTintColour() {
        return navigationButtonsTintColour;
    }

    @Nullable
    public Integer getDismissButtonTintColour() {
        return dismissButtonTintColour;
    }

    /**
     * False unless the builder was given Boolean.TRUE.
     */
    public boolean isHideTicketPrice() {
        return hideTicketPrice;
    }

    @Nonnull
    public String getLayoutPreset() {
        return layoutPreset;
    }

    /**
     * Never null, because of the constructor's default.
     */
    @Nonnull
    public SelectedForValidationConfiguration getSelectedForValidationConfiguration() {
        return selectedForValidationConfiguration;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Compares with getClass rather than instanceof, so an instance of a subclass never equals
        // a plain TicketDisplayConfiguration.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketDisplayConfiguration that = (TicketDisplayConfiguration) o;
        // Nullable fields are compared with Objects.equals. Fields the constructor guarantees
        // non-null use equals directly. A configuration built with a null map and one built with
        // an empty map compare equal, since both end up holding empty maps.
        return hideTicketPrice == that.hideTicketPrice
                && Objects.equals(visualValidationDateTimeFormat, that.visualValidationDateTimeFormat)
                && Objects.equals(visualValidationDateTimeFormatLine1, that.visualValidationDateTimeFormatLine1)
                && Objects.equals(visualValidationDateTimeFormatLine2, that.visualValidationDateTimeFormatLine2)
                && ticketFaceHeights.equals(that.ticketFaceHeights)
                && Objects.equals(productNameBackgroundColour, that.productNameBackgroundColour)
                && Objects.equals(recentActivationIndicatorBackgroundColour,
                                  that.recentActivationIndicatorBackgroundColour)
                && Objects.equals(recentActivationIndicatorDurationInSeconds,
                                  that.recentActivationIndicatorDurationInSeconds)
                && secondaryBarcodeNames.equals(that.secondaryBarcodeNames)
                && Objects.equals(activateTicketButtonBackgroundColour, that.activateTicketButtonBackgroundColour)
                && Objects.equals(activateTicketButtonCornerRadius, that.activateTicketButtonCornerRadius)
                && Objects.equals(fullScreenBackgroundColour, that.fullScreenBackgroundColour)
                && Objects.equals(navigationButtonsTintColour, that.navigationButtonsTintColour)
                && Objects.equals(dismissButtonTintColour, that.dismissButtonTintColour)
                && layoutPreset.equals(that.layoutPreset)
                && selectedForValidationConfiguration.equals(that.selectedForValidationConfiguration);
    }

    @Override
    public int hashCode() {
        // Hashes the same sixteen fields that equals compares, keeping the two consistent; the
        // varargs call boxes hideTicketPrice.
        return Objects.hash(visualValidationDateTimeFormat,
                            visualValidationDateTimeFormatLine1,
                            visualValidationDateTimeFormatLine2,
                            ticketFaceHeights,
                            productNameBackgroundColour,
                            recentActivationIndicatorBackgroundColour,
                            recentActivationIndicatorDurationInSeconds,
                            secondaryBarcodeNames,
                            activateTicketButtonBackgroundColour,
                            activateTicketButtonCornerRadius,
                            fullScreenBackgroundColour,
                            navigationButtonsTintColour,
                            dismissButtonTintColour,
                            hideTicketPrice,
                            layoutPreset,
                            selectedForValidationConfiguration);
    }

    /**
     * Builds a {@link TicketDisplayConfiguration}, from scratch or from a copy of an existing one.
     */
    public static class Builder {

        /**
         * Every builder field is nullable, and null means not set. build and the constructor
         * decide what an unset value becomes.
         */
        @Nullable
        private String visualValidationDateTimeFormat;
        @Nullable
        private String visualValidationDateTimeFormatLine1;
        @Nullable
        private String visualValidationDateTimeFormatLine2;
        /**
         * A null map is kept as null here and becomes an empty map only when built.
         */
        @Nullable
        private Map<String, Integer> ticketFaceHeights;
        @Nullable
        private Integer productNameBackgroundColour;
        @Nullable
        private Integer recentActivationIndicatorBackgroundColour;
        @Nullable
        private Long recentActivationIndicatorDurationInSeconds;
        @Nullable
        private Map<String, String> secondaryBarcodeNames;
        @Nullable
        private Integer activateTicketButtonBackgroundColour;
        @Nullable
        private Float activateTicketButtonCornerRadius;
        @Nullable
        private Integer fullScreenBackgroundColour;
        @Nullable
        private Integer navigationButtonsTintColour;
        @Nullable
        private Integer dismissButtonTintColour;
        /**
         * Boxed so the builder can tell unset apart from false; the built configuration collapses
         * both to false.
         */
        @Nullable
        private Boolean hideTicketPrice;
        /**
         * Must be non-null before build, whether given by setLayoutPreset or by the copying
         * constructor.
         */
        @Nullable
        private String layoutPreset;
        @Nullable
        private SelectedForValidationConfiguration selectedForValidationConfiguration;

        /**
         * Starts with every value unset, so build fails until setLayoutPreset supplies a non-null
         * preset.
         */
        public Builder() {
        }

        /**
         * Copies every field, so building again without changes gives an equal configuration. The
         * maps and the nested configuration are shared by reference. The source has already passed
         * build, so its preset is non-null and build succeeds unless the preset is cleared.
         */
        public Builder(@Nonnull final TicketDisplayConfiguration configuration) {
            this.visualValidationDateTimeFormat = configuration.visualValidationDateTimeFormat;
            this.visualValidationDateTimeFormatLine1 = configuration.visualValidationDateTimeFormatLine1;
            this.visualValidationDateTimeFormatLine2 = configuration.visualValidationDateTimeFormatLine2;
            this.ticketFaceHeights = configuration.ticketFaceHeights;
            this.productNameBackgroundColour = configuration.productNameBackgroundColour;
            this.recentActivationIndicatorBackgroundColour = configuration.recentActivationIndicatorBackgroundColour;
            this.recentActivationIndicatorDurationInSeconds =
                    configuration.recentActivationIndicatorDurationInSeconds;
            this.secondaryBarcodeNames = configuration.secondaryBarcodeNames;
            this.activateTicketButtonBackgroundColour = configuration.activateTicketButtonBackgroundColour;
            this.activateTicketButtonCornerRadius = configuration.activateTicketButtonCornerRadius;
            this.fullScreenBackgroundColour = configuration.fullScreenBackgroundColour;
            this.navigationButtonsTintColour = configuration.navigationButtonsTintColour;
            this.dismissButtonTintColour = configuration.dismissButtonTintColour;
            // The primitive is boxed, so a copied builder holds TRUE or FALSE, never null.
            this.hideTicketPrice = configuration.hideTicketPrice;
            this.layoutPreset = configuration.layoutPreset;
            this.selectedForValidationConfiguration = configuration.selectedForValidationConfiguration;
        }

        /**
         * Each setter stores its argument as given, with no checks, and returns this builder so
         * that calls can be chained.
         */
        public Builder setVisualValidationDateTimeFormat(@Nullable final String visualValidationDateTimeFormat) {
            this.visualValidationDateTimeFormat = visualValidationDateTimeFormat;
            return this;
        }

        public Builder setVisualValidationDateTimeFormatLine1(
                @Nullable final String visualValidationDateTimeFormatLine1) {
            this.visualValidationDateTimeFormatLine1 = visualValidationDateTimeFormatLine1;
            return this;
        }

        public Builder setVisualValidationDateTimeFormatLine2(
                @Nullable final String visualValidationDateTimeFormatLine2) {
            this.visualValidationDateTimeFormatLine2 = visualValidationDateTimeFormatLine2;
            return this;
        }

        /**
         * Passing null clears an earlier map; the cleared map then becomes empty when built.
         */
        public Builder setTicketFaceHeights(@Nullable final Map<String, Integer> ticketFaceHeights) {
            this.ticketFaceHeights = ticketFaceHeights;
            return this;
        }

        public Builder setProductNameBackgroundColour(@Nullable final Integer productNameBackgroundColour) {
            this.productNameBackgroundColour = productNameBackgroundColour;
            return this;
        }

        public Builder setRecentActivationIndicatorBackgroundColour(
                @Nullable final Integer recentActivationIndicatorBackgroundColour) {
            this.recentActivationIndicatorBackgroundColour = recentActivationIndicatorBackgroundColour;
            return this;
        }

        public Builder setRecentActivationIndicatorDurationInSeconds(
                @Nullable final Long recentActivationIndicatorDurationInSeconds) {
            this.recentActivationIndicatorDurationInSeconds = recentActivationIndicatorDurationInSeconds;
            return this;
        }

        /**
         * Null clears the names, which then become the empty map when built.
         */
        public Builder setSecondaryBarcodeNames(@Nullable final Map<String, String> secondaryBarcodeNames) {
            this.secondaryBarcodeNames = secondaryBarcodeNames;
            return this;
        }

        public Builder setActivateTicketButtonBackgroundColour(
                @Nullable final Integer activateTicketButtonBackgroundColour) {
            this.activateTicketButtonBackgroundColour = activateTicketButtonBackgroundColour;
            return this;
        }

        public Builder setActivateTicketButtonCornerRadius(@Nullable final Float activateTicketButtonCornerRadius) {
            this.activateTicketButtonCornerRadius = activateTicketButtonCornerRadius;
            return this;
        }

        public Builder setFullScreenBackgroundColour(@Nullable final Integer fullScreenBackgroundColour) {
            this.fullScreenBackgroundColour = fullScreenBackgroundColour;
            return this;
        }

        public Builder setNavigationButtonsTintColour(@Nullable final Integer navigationButtonsTintColour) {
            this.navigationButtonsTintColour = navigationButtonsTintColour;
            return this;
        }

        public Builder setDismissButtonTintColour(@Nullable final Integer dismissButtonTintColour) {
            this.dismissButtonTintColour = dismissButtonTintColour;
            return this;
        }

        /**
         * Null and false both build to a visible price; only true hides it.
         */
        public Builder setHideTicketPrice(@Nullable final Boolean hideTicketPrice) {
            this.hideTicketPrice = hideTicketPrice;
            return this;
        }

        /**
         * Passing null here, even on a copied builder, makes build throw.
         */
        public Builder setLayoutPreset(@Nullable final String layoutPreset) {
            this.layoutPreset = layoutPreset;
            return this;
        }

        /**
         * Null here means build uses a default SelectedForValidationConfiguration.
         */
        public Builder setSelectedForValidationConfiguration(
                @Nullable final SelectedForValidationConfiguration selectedForValidationConfiguration) {
            this.selectedForValidationConfiguration = selectedForValidationConfiguration;
            return this;
        }

        /**
         * Builds the configuration.
         *
         * @throws BuilderException when no layout preset was set.
         */
        @Nonnull
        public TicketDisplayConfiguration build() throws BuilderException {
            // The check runs before the constructor, so a configuration never holds a null preset.
            // For example, new Builder().build() throws with the message "A layout preset is
            // required".
            if (layoutPreset == null) {
                throw new BuilderException("A layout preset is required");
            }
            // The preset is passed separately, already known to be non-null.
            return new TicketDisplayConfiguration(this, layoutPreset);
        }
    }

    /**
     * Thrown when a {@link Builder} lacks a value the configuration needs.
     */
    public static class BuilderException extends Exception {

        /**
         * A checked exception, so callers of build must catch it or declare it.
         */
        public BuilderException(@Nonnull final String message) {
            super(message);
        }
    }
}
