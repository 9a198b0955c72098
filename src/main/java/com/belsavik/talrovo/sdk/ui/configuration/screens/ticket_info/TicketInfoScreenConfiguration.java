/*
 * Holds six hex colour strings for the ticket info screen's navigation bar and tabs, each with a
 * non-null default and a getter. By default the active and inactive tabs swap the same two
 * colours: the active tab uses #FFFFFF behind #1D5FA8 text, and the inactive tab uses the reverse.
 * Changing one colour without its pair can therefore leave a tab's text the same colour as its
 * background.
 */
package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket_info;

import javax.annotation.Nonnull;

/**
 * The colours of the SDK's ticket info screen, which shows a ticket's trip, purchase, payment card, id and validity
 * under tabs.
 */
public class TicketInfoScreenConfiguration {

    @Nonnull
    private String navigationBarBackgroundColour = "#1D5FA8";
    @Nonnull
    private String navigationBarTintColour = "#FFFFFF";
    /**
     * This is the only colour with no setter here, so it keeps its default for the life of the
     * object.
     */
    @Nonnull
    private String activeTabBackgroundColour = "#FFFFFF";
    @Nonnull
    private String activeTabTextColour = "#1D5FA8";
    @Nonnull
    private String inactiveTabBackgroundColour = "#1D5FA8";
    @Nonnull
    private String inactiveTabTextColour = "#FFFFFF";

    @Nonnull
    public String getNavigationBarBackgroundColour() {
        return navigationBarBackgroundColour;
    }

    public void setNavigationBarBackgroundColour(@Nonnull final String navigationBarBackgroundColour) {
        this.navigationBarBackgroundColour = navigationBarBackgroundColour;
    }

    @Nonnull
    public String getNavigationBarTintColour() {
        return navigationBarTintColour;
    }

    public void setNavigationBarTintColour(@Nonnull final String navigationBarTintColour) {
        this.navigationBarTintColour = navigationBarTintColour;
    }

    @Nonnull
    public String getActiveTabBackgroundColour() {
        return activeTabBackgroundColour;
    }

    @Nonnull
    public String getActiveTabTextColour() {
        return activeTabTextColour;
    }

    public void setActiveTabTextColour(@Nonnull final String activeTabTextColour) {
        this.activeTabTextColour = activeTabTextColour;
    }

    @Nonnull
    public String getInactiveTabBackgroundColour() {
        return inactiveTabBackgroundColour;
    }

    public void setInactiveTabBackgroundColour(@Nonnull final String inactiveTabBackgroundColour) {
        this.inactiveTabBackgroundColour = inactiveTabBackgroundColour;
    }

    @Nonnull
    public String getInactiveTabTextColour() {
        return inactiveTabTextColour;
    }

    public void setInactiveTabTextColour(@Nonnull final String inactiveTabTextColour) {
        this.inactiveTabTextColour = inactiveTabTextColour;
    }
}
