/*
 * Collects the host app's optional look overrides for the universal ticket screen and turns them
 * into the UniversalTicketScreenConfigurationInternal that the SDK uses. Each override is a
 * nullable field in which null means unset, and a setter given null clears it. toInternal reads
 * the fields as they stand, so it should be called after the setters. Each call builds a new
 * object.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket;

import androidx.annotation.ColorInt;

import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketScreenConfigurationInternal;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The host app's changes to the universal ticket screen's look; what it leaves unset comes from the brand's
 * universal ticket configuration.
 */
public class UniversalTicketScreenConfiguration {

    /** A negative radius leaves the activate button's corners to the brand's configuration. */
    static final float UNSET_CORNER_RADIUS = -1f;

    /**
     * Boxed Integer rather than int so that null can mean unset; a primitive colour int could not
     * mark that, since every int value is a valid colour.
     */
    @Nullable
    @ColorInt
    private Integer activateTicketButtonBackgroundColour;
    @Nullable
    @ColorInt
    private Integer fullScreenBackgroundColour;
    @Nullable
    @ColorInt
    private Integer navigationButtonsTintColour;
    @Nullable
    @ColorInt
    private Integer dismissButtonTintColour;
    /**
     * Boxed so that null (unset) stays distinct from an explicit false.
     */
    @Nullable
    private Boolean hideTicketPrice;

    public void setActivateTicketButtonBackgroundColour(@Nullable final Integer activateTicketButtonBackgroundColour) {
        this.activateTicketButtonBackgroundColour = activateTicketButtonBackgroundColour;
    }

    public void setFullScreenBackgroundColour(@Nullable final Integer fullScreenBackgroundColour) {
        this.fullScreenBackgroundColour = fullScreenBackgroundColour;
    }

    public void setNavigationButtonsTintColour(@Nullable final Integer navigationButtonsTintColour) {
        this.navigationButtonsTintColour = navigationButtonsTintColour;
    }

    public void setDismissButtonTintColour(@Nullable final Integer dismissButtonTintColour) {
        this.dismissButtonTintColour = dismissButtonTintColour;
    }

    public void setHideTicketPrice(@Nullable final Boolean hideTicketPrice) {
        this.hideTicketPrice = hideTicketPrice;
    }

    /**
     * The configuration as the SDK's jobs take it.
     */
    @Nonnull
    public UniversalTicketScreenConfigurationInternal toInternal() {
        // The arguments are positional and must follow the internal constructor's order. The
        // corner radius is always UNSET_CORNER_RADIUS, so this class never overrides the brand's
        // corners.
        return new UniversalTicketScreenConfigurationInternal(
                activateTicketButtonBackgroundColour,
                UNSET_CORNER_RADIUS,
                fullScreenBackgroundColour,
                navigationButtonsTintColour,
                dismissButtonTintColour,
                hideTicketPrice);
    }
}
