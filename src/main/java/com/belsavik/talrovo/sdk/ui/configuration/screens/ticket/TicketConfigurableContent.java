package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import javax.annotation.Nonnull;

/**
 * HTML shown in the ticket screen's content section, with placeholders for the ticket's values, its base URL and the
 * height of the section.
 */
public class TicketConfigurableContent {

    /**
     * Empty by default, so the section has no HTML until the host app sets some.
     */
    @Nonnull
    private String html = "";
    /**
     * Relative links in the HTML resolve against the app's assets folder unless this is changed.
     */
    @Nonnull
    private String baseURL = "file:///android_asset/";
    /**
     * Defaults to a 120 dp section.
     */
    private float heightDp = 120f;

    @Nonnull
    public String getHtml() {
        return html;
    }

    public void setHtml(@Nonnull final String html) {
        this.html = html;
    }

    @Nonnull
    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(@Nonnull final String baseURL) {
        this.baseURL = baseURL;
    }

    public float getHeightDp() {
        return heightDp;
    }

    public void setHeightDp(final float heightDp) {
        this.heightDp = heightDp;
    }
}
