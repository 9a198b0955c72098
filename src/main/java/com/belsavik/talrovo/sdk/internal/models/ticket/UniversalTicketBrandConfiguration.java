/*
 * Holds a set of all-nullable display settings for a ticket: face heights keyed by string,
 * validation date-time format strings, colours kept as strings, an activation-indicator duration
 * in seconds, secondary barcode names, a nested SelectedForValidationBrandConfiguration, a layout
 * preset name, button styling, and a flag for hiding the price. The single constructor sets every
 * value once into final fields, and getters read them back. Nothing here parses, validates or
 * converts the values, so reading the colour strings or checking the maps is left to callers.
 * Equality and hashing cover all sixteen fields.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

public class UniversalTicketBrandConfiguration {

    @Nullable
    private final Map<String, Integer> ticketFaceHeights;
    @Nullable
    private final String visualValidationDateTimeFormat;
    @Nullable
    private final String visualValidationDateTimeFormatLine1;
    @Nullable
    private final String visualValidationDateTimeFormatLine2;
    @Nullable
    private final String productNameBackgroundColour;
    @Nullable
    private final String recentActivationIndicatorBackgroundColour;
    @Nullable
    private final Long recentActivationIndicatorDurationInSeconds;
    @Nullable
    private final Map<String, String> secondaryBarcodeNames;
    @Nullable
    private final SelectedForValidationBrandConfiguration selectedForValidationConfig;
    @Nullable
    private final String defaultLayoutPreset;
    @Nullable
    private final String activateTicketButtonBackgroundColour;
    @Nullable
    private final Double activateTicketButtonCornerRadius;
    @Nullable
    private final String fullScreenBackgroundColour;
    @Nullable
    private final String navigationButtonsTintColour;
    @Nullable
    private final String dismissButtonTintColour;
    @Nullable
    private final Boolean hideTicketPrice;

    /**
     * Parameter order differs from field order: selectedForValidationConfig comes before
     * secondaryBarcodeNames, so positional callers must follow this list rather than the field
     * declarations. Every argument is assigned as given, with no copying or null checks.
     */
    public UniversalTicketBrandConfiguration(
            @Nullable Map<String, Integer> ticketFaceHeights,
            @Nullable String visualValidationDateTimeFormat,
            @Nullable String visualValidationDateTimeFormatLine1,
            @Nullable String visualValidationDateTimeFormatLine2,
            @Nullable String productNameBackgroundColour,
            @Nullable String recentActivationIndicatorBackgroundColour,
            @Nullable Long recentActivationIndicatorDurationInSeconds,
            @Nullable SelectedForValidationBrandConfiguration selectedForValidationConfig,
            @Nullable Map<String, String> secondaryBarcodeNames,
            @Nullable String defaultLayoutPreset,
            @Nullable String activateTicketButtonBackgroundColour,
            @Nullable Double activateTicketButtonCornerRadius,
            @Nullable String fullScreenBackgroundColour,
            @Nullable String navigationButtonsTintColour,
            @Nullable String dismissButtonTintColour,
            @Nullable Boolean hideTicketPrice) {
        // These are plain assignments into final fields, so the references cannot change after
        // construction, although the contents of the two maps still can.
        this.ticketFaceHeights = ticketFaceHeights;
        this.visualValidationDateTimeFormat = visualValidationDateTimeFormat;
        this.visualValidationDateTimeFormatLine1 = visualValidationDateTimeFormatLine1;
        this.visualValidationDateTimeFormatLine2 = visualValidationDateTimeFormatLine2;
        this.productNameBackgroundColour = productNameBackgroundColour;
        this.recentActivationIndicatorBackgroundColour = recentActivationIndicatorBackgroundColour;
        this.recentActivationIndicatorDurationInSeconds = recentActivationIndicatorDurationInSeconds;
        this.selectedForValidationConfig = selectedForValidationConfig;
        this.secondaryBarcodeNames = secondaryBarcodeNames;
        this.defaultLayoutPreset = defaultLayoutPreset;
        this.activateTicketButtonBackgroundColour = activateTicketButtonBackgroundColour;
        this.activateTicketButtonCornerRadius = activateTicketButtonCornerRadius;
        this.fullScreenBackgroundColour = fullScreenBackgroundColour;
        this.navigationButtonsTintColour = navigationButtonsTintColour;
        this.dismissButtonTintColour = dismissButtonTintColour;
        this.hideTicketPrice = hideTicketPrice;
    }

    @Nullable
    public Map<String, Integer> getTicketFaceHeights() {
        return ticketFaceHeights;
    }

    @Nullable
    public String getVisualValidationDateTimeFormat() {
        return visualValidationDateTimeFormat;
    }

    @Nullable
    public String getProductNameBackgroundColour() {
        return productNameBackgroundColour;
    }

    @Nullable
    public String getRecentActivationIndicatorBackgroundColour() {
        return recentActivationIndicatorBackgroundColour;
    }

    @Nullable
    public Long getRecentActivationIndicatorDurationInSeconds() {
        return recentActivationIndicatorDurationInSeconds;
    }

    @Nullable
    public SelectedForValidationBrandConfiguration getSelectedForValidationConfig() {
        return selectedForValidationConfig;
    }

    @Nullable
    public Map<String, String> getSecondaryBarcodeNames() {
        return secondaryBarcodeNames;
    }

    @Nullable
    public String getDefaultLayoutPreset() {
        return defaultLayoutPreset;
    }

    @Nullable
    public String getActivateTicketButtonBackgroundColour() {
        return activateTicketButtonBackgroundColour;
    }

    @Nullable
    public Double getActivateTicketButtonCornerRadius() {
        return activateTicketButtonCornerRadius;
    }

    @Nullable
    public String getFullScreenBackgroundColour() {
        return fullScreenBackgroundColour;
    }

    @Nullable
    public String getNavigationButtonsTintColour() {
        return navigationButtonsTintColour;
    }

    @Nullable
    public String getDismissButtonTintColour() {
        return dismissButtonTintColour;
    }

    @Nullable
    public String getVisualValidationDateTimeFormatLine1() {
        return visualValidationDateTimeFormatLine1;
    }

    @Nullable
    public String getVisualValidationDateTimeFormatLine2() {
        return visualValidationDateTimeFormatLine2;
    }

    @Nullable
    public Boolean getHideTicketPrice() {
        return hideTicketPrice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UniversalTicketBrandConfiguration that = (UniversalTicketBrandConfiguration) o;
        // Chains sixteen null-safe comparisons and stops at the first mismatch. Maps compare by
        // their entries regardless of implementation class, and the Double radius compares through
        // Double.equals, so 0.0 and -0.0 are unequal while two NaN values are equal.
        return Objects.equals(ticketFaceHeights, that.ticketFaceHeights) &&
                Objects.equals(visualValidationDateTimeFormat, that.visualValidationDateTimeFormat) &&
                Objects.equals(visualValidationDateTimeFormatLine1, that.visualValidationDateTimeFormatLine1) &&
                Objects.equals(visualValidationDateTimeFormatLine2, that.visualValidationDateTimeFormatLine2) &&
                Objects.equals(productNameBackgroundColour, that.productNameBackgroundColour) &&
                Objects.equals(recentActivationIndicatorBackgroundColour, that.recentActivationIndicatorBackgroundColour) &&
                Objects.equals(recentActivationIndicatorDurationInSeconds, that.recentActivationIndicatorDurationInSeconds) &&
                Objects.equals(selectedForValidationConfig, that.selectedForValidationConfig) &&
                Objects.equals(secondaryBarcodeNames, that.secondaryBarcodeNames) &&
                Objects.equals(defaultLayoutPreset, that.defaultLayoutPreset) &&
                Objects.equals(activateTicketButtonBackgroundColour, that.activateTicketButtonBackgroundColour) &&
                Objects.equals(activateTicketButtonCornerRadius, that.activateTicketButtonCornerRadius) &&
                Objects.equals(fullScreenBackgroundColour, that.fullScreenBackgroundColour) &&
                Objects.equals(navigationButtonsTintColour, that.navigationButtonsTintColour) &&
                Objects.equals(dismissButtonTintColour, that.dismissButtonTintColour) &&
                Objects.equals(hideTicketPrice, that.hideTicketPrice);
    }

    @Override
    public int hashCode() {
        // Objects.hash folds the same sixteen fields into a 31-based hash that starts from 1. As a
        // result, an instance with every field null hashes to 31 raised to the sixteenth power,
        // wrapped by int overflow, rather than to 0.
        return Objects.hash(
                ticketFaceHeights,
                visualValidationDateTimeFormat,
                visualValidationDateTimeFormatLine1,
                visualValidationDateTimeFormatLine2,
                productNameBackgroundColour,
                recentActivationIndicatorBackgroundColour,
                recentActivationIndicatorDurationInSeconds,
                selectedForValidationConfig,
                secondaryBarcodeNames,
                defaultLayoutPreset,
                activateTicketButtonBackgroundColour,
                activateTicketButtonCornerRadius,
                fullScreenBackgroundColour,
                navigationButtonsTintColour,
                dismissButtonTintColour,
                hideTicketPrice
        );
    }
}
