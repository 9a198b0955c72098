/*
 * Collects optional per-ticket display settings for the universal ticket screen in a mutable bean.
 * It declares no constructor, so a new instance starts with every field null, and each property is
 * read and written through a matching getter and setter with no validation. Every field is a boxed
 * or object type, so null stays distinct from any real value such as false or 0. equals and
 * hashCode cover all fields, so the object behaves as a value. Because setters change those
 * fields, an instance must not be changed while it serves as a key in a hash-based collection.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Configurable Universal Ticket properties that can be applied per ticket.
 */
public class UniversalTicketPerTicketConfiguration {
    /**
     * This is a boxed Boolean rather than a boolean, so it holds one of three states: true, false
     * or null.
     */
    @Nullable
    private Boolean hideTicketPrice;
    /**
     * Holds the enum constant itself. The enum also carries a string name, which for
     * VISUAL_VALIDATION_FIRST is VISVAL_FIRST rather than the constant's own name. So
     * valueOf("VISVAL_FIRST") throws IllegalArgumentException, and a lookup by that string has to
     * match against getName instead.
     */
    @Nullable
    private UniversalTicketLayoutPreset layoutPreset;
    /**
     * Colour values are held as Integer with no range check, so any int value, including a
     * negative one, is accepted; the same applies to every colour field below.
     */
    @Nullable
    private Integer productNameBackgroundColour;
    /**
     * Three separate format strings are kept, one general and one for each line. None is parsed or
     * checked here, so any string, including an empty one, is stored without error.
     */
    @Nullable
    private String visualValidationDateTimeFormat;
    @Nullable
    private String visualValidationDateTimeFormatLine1;
    @Nullable
    private String visualValidationDateTimeFormatLine2;
    @Nullable
    private Integer recentActivationIndicatorBackgroundColour;
    /**
     * This is a Long count of seconds with no lower bound, so zero and negative values are stored
     * unchanged.
     */
    @Nullable
    private Long recentActivationIndicatorDurationInSeconds;
    @Nullable
    private Integer activateTicketButtonBackgroundColour;
    /**
     * Because this is a Float, equals compares it through Float.equals. Under that rule 0.0f and
     * -0.0f count as different, while NaN equals NaN.
     */
    @Nullable
    private Float activateTicketButtonCornerRadius;
    @Nullable
    private Integer fullScreenBackgroundColour;
    @Nullable
    private Integer navigationButtonsTintColour;
    @Nullable
    private Integer dismissButtonTintColour;
    /**
     * This is a nested configuration object, so equality of the whole configuration also depends
     * on that class's equals method.
     */
    @Nullable
    private SelectedForValidationPerTicketConfiguration selectedForValidationPerTicketConfiguration;

    @Nullable
    public Boolean getHideTicketPrice() {
        return hideTicketPrice;
    }

    /**
     * Setters overwrite the field at once and accept null, so passing null clears a previously set
     * value and returns the field to its initial state.
     */
    public void setHideTicketPrice(@Nullable Boolean hideTicketPrice) {
        this.hideTicketPrice = hideTicketPrice;
    }

    @Nullable
    public UniversalTicketLayoutPreset getLayoutPreset() {
        return layoutPreset;
    }

    public void setLayoutPreset(@Nullable UniversalTicketLayoutPreset layoutPreset) {
        this.layoutPreset = layoutPreset;
    }

    @Nullable
    public Integer getProductNameBackgroundColour() {
        return productNameBackgroundColour;
    }

    public void setProductNameBackgroundColour(@Nullable Integer productNameBackgroundColour) {
        this.productNameBackgroundColour = productNameBackgroundColour;
    }

    @Nullable
    public String getVisualValidationDateTimeFormat() {
        return visualValidationDateTimeFormat;
    }

    public void setVisualValidationDateTimeFormat(@Nullable String visualValidationDateTimeFormat) {
        this.visualValidationDateTimeFormat = visualValidationDateTimeFormat;
    }

    @Nullable
    public String getVisualValidationDateTimeFormatLine1() {
        return visualValidationDateTimeFormatLine1;
    }

    public void setVisualValidationDateTimeFormatLine1(
            @Nullable String visualValidationDateTimeFormatLine1) {
        this.visualValidationDateTimeFormatLine1 = visualValidationDateTimeFormatLine1;
    }

    @Nullable
    public String getVisualValidationDateTimeFormatLine2() {
        return visualValidationDateTimeFormatLine2;
    }

    public void setVisualValidationDateTimeFormatLine2(
            @Nullable String visualValidationDateTimeFormatLine2) {
        this.visualValidationDateTimeFormatLine2 = visualValidationDateTimeFormatLine2;
    }

    @Nullable
    public Integer getRecentActivationIndicatorBackgroundColour() {
        return recentActivationIndicatorBackgroundColour;
    }

    public void setRecentActivationIndicatorBackgroundColour(
            @Nullable Integer recentActivationIndicatorBackgroundColour) {
        this.recentActivationIndicatorBackgroundColour = recentActivationIndicatorBackgroundColour;
    }

    @Nullable
    public Long getRecentActivationIndicatorDurationInSeconds() {
        return recentActivationIndicatorDurationInSeconds;
    }

    public void setRecentActivationIndicatorDurationInSeconds(
            @Nullable Long recentActivationIndicatorDurationInSeconds) {
        this.recentActivationIndicatorDurationInSeconds =
                recentActivationIndicatorDurationInSeconds;
    }

    @Nullable
    public Integer getActivateTicketButtonBackgroundColour() {
        return activateTicketButtonBackgroundColour;
    }

    public void setActivateTicketButtonBackgroundColour(
            @Nullable Integer activateTicketButtonBackgroundColour) {
        this.activateTicketButtonBackgroundColour = activateTicketButtonBackgroundColour;
    }

    @Nullable
    public Float getActivateTicketButtonCornerRadius() {
        return activateTicketButtonCornerRadius;
    }

    public void setActivateTicketButtonCornerRadius(
            @Nullable Float activateTicketButtonCornerRadius) {
        this.activateTicketButtonCornerRadius = activateTicketButtonCornerRadius;
    }

    @Nullable
    public Integer getFullScreenBackgroundColour() {
        return fullScreenBackgroundColour;
    }

    public void setFullScreenBackgroundColour(@Nullable Integer fullScreenBackgroundColour) {
        this.fullScreenBackgroundColour = fullScreenBackgroundColour;
    }

    @Nullable
    public Integer getNavigationButtonsTintColour() {
        return navigationButtonsTintColour;
    }

    public void setNavigationButtonsTintColour(@Nullable Integer navigationButtonsTintColour) {
        this.navigationButtonsTintColour = navigationButtonsTintColour;
    }

    @Nullable
    public Integer getDismissButtonTintColour() {
        return dismissButtonTintColour;
    }

    public void setDismissButtonTintColour(@Nullable Integer dismissButtonTintColour) {
        this.dismissButtonTintColour = dismissButtonTintColour;
    }

    @Nullable
    public SelectedForValidationPerTicketConfiguration getSelectedForValidationPerTicketConfiguration() {
        return selectedForValidationPerTicketConfiguration;
    }

    /**
     * Stores the reference it is given, so later changes made to that object through another
     * reference are seen here and in equals and hashCode.
     */
    public void setSelectedForValidationPerTicketConfiguration(
            @Nullable final SelectedForValidationPerTicketConfiguration selectedForValidationPerTicketConfiguration) {
        this.selectedForValidationPerTicketConfiguration = selectedForValidationPerTicketConfiguration;
    }

    /**
     * Compares all fields, using Objects.equals for the boxed and String fields so that null
     * matches only null. layoutPreset uses ==, which is enough because each enum constant is a
     * single instance.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UniversalTicketPerTicketConfiguration that = (UniversalTicketPerTicketConfiguration) o;
        return Objects.equals(hideTicketPrice, that.hideTicketPrice) &&
                        layoutPreset == that.layoutPreset &&
                        Objects.equals(productNameBackgroundColour, that.productNameBackgroundColour) &&
                        Objects.equals(visualValidationDateTimeFormat,
                                that.visualValidationDateTimeFormat) &&
                        Objects.equals(visualValidationDateTimeFormatLine1,
                                that.visualValidationDateTimeFormatLine1) &&
                        Objects.equals(visualValidationDateTimeFormatLine2,
                                that.visualValidationDateTimeFormatLine2) &&
                        Objects.equals(recentActivationIndicatorBackgroundColour,
                                that.recentActivationIndicatorBackgroundColour) &&
                        Objects.equals(recentActivationIndicatorDurationInSeconds,
                                that.recentActivationIndicatorDurationInSeconds) &&
                        Objects.equals(activateTicketButtonBackgroundColour,
                                that.activateTicketButtonBackgroundColour) &&
                        Objects.equals(activateTicketButtonCornerRadius,
                                that.activateTicketButtonCornerRadius) &&
                        Objects.equals(fullScreenBackgroundColour, that.fullScreenBackgroundColour) &&
                        Objects.equals(navigationButtonsTintColour, that.navigationButtonsTintColour) &&
                        Objects.equals(dismissButtonTintColour, that.dismissButtonTintColour) &&
                        Objects.equals(selectedForValidationPerTicketConfiguration,
                                that.selectedForValidationPerTicketConfiguration);
    }

    /**
     * Hashes the same fields that equals compares, so two configurations built by the same setter
     * calls hash alike. Any later setter call that changes a value can change the result.
     */
    @Override
    public int hashCode() {
        return Objects.hash(hideTicketPrice,
                layoutPreset,
                productNameBackgroundColour,
                visualValidationDateTimeFormat,
                visualValidationDateTimeFormatLine1,
                visualValidationDateTimeFormatLine2,
                recentActivationIndicatorBackgroundColour,
                recentActivationIndicatorDurationInSeconds,
                activateTicketButtonBackgroundColour,
                activateTicketButtonCornerRadius,
                fullScreenBackgroundColour,
                navigationButtonsTintColour,
                dismissButtonTintColour,
                selectedForValidationPerTicketConfiguration);
    }
}
