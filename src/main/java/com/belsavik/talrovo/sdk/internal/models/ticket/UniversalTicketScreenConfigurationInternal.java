/*
 * Holds six screen settings in final fields: colours as nullable Integer values, a corner radius
 * as a primitive float, and a nullable flag for hiding the price. The names match the last six
 * settings of UniversalTicketBrandConfiguration, but here colours are Integer rather than String
 * and the radius cannot be null; nothing in this class converts between the two. Equality and
 * hashing cover all six fields.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

import javax.annotation.Nullable;

public class UniversalTicketScreenConfigurationInternal {

    @Nullable
    private final Integer activateTicketButtonBackgroundColour;
    /**
     * Primitive float, so it can never be null; callers must always supply a value, and 0f is an
     * ordinary setting rather than a marker for unset.
     */
    private final float activateTicketButtonCornerRadius;
    @Nullable
    private final Integer fullScreenBackgroundColour;
    @Nullable
    private final Integer navigationButtonsTintColour;
    @Nullable
    private final Integer dismissButtonTintColour;
    /**
     * Nullable, so null, true and false are three separate states in equals.
     */
    @Nullable
    private final Boolean hideTicketPrice;

    public UniversalTicketScreenConfigurationInternal(
            @Nullable Integer activateTicketButtonBackgroundColour,
            float activateTicketButtonCornerRadius,
            @Nullable Integer fullScreenBackgroundColour,
            @Nullable Integer navigationButtonsTintColour,
            @Nullable Integer dismissButtonTintColour,
            @Nullable Boolean hideTicketPrice) {
        this.activateTicketButtonBackgroundColour = activateTicketButtonBackgroundColour;
        this.activateTicketButtonCornerRadius = activateTicketButtonCornerRadius;
        this.fullScreenBackgroundColour = fullScreenBackgroundColour;
        this.navigationButtonsTintColour = navigationButtonsTintColour;
        this.dismissButtonTintColour = dismissButtonTintColour;
        this.hideTicketPrice = hideTicketPrice;
    }

    @Nullable
    public Integer getActivateTicketButtonBackgroundColour() {
        return activateTicketButtonBackgroundColour;
    }

    public float getActivateTicketButtonCornerRadius() {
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
        UniversalTicketScreenConfigurationInternal that = (UniversalTicketScreenConfigurationInternal) o;
        // Uses Float.compare rather than ==, so NaN equals NaN while 0.0f and -0.0f are unequal;
        // for example, radii of 0.0f and -0.0f make two otherwise identical objects unequal.
        return Float.compare(that.activateTicketButtonCornerRadius, activateTicketButtonCornerRadius) == 0 &&
                Objects.equals(activateTicketButtonBackgroundColour, that.activateTicketButtonBackgroundColour) &&
                Objects.equals(fullScreenBackgroundColour, that.fullScreenBackgroundColour) &&
                Objects.equals(navigationButtonsTintColour, that.navigationButtonsTintColour) &&
                Objects.equals(dismissButtonTintColour, that.dismissButtonTintColour) &&
                Objects.equals(hideTicketPrice, that.hideTicketPrice);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the radius to Float, whose hash follows the same bit-level rule as
        // Float.compare, which keeps hash codes consistent with equals.
        return Objects.hash(
                activateTicketButtonBackgroundColour,
                activateTicketButtonCornerRadius,
                fullScreenBackgroundColour,
                navigationButtonsTintColour,
                dismissButtonTintColour,
                hideTicketPrice
        );
    }
}
