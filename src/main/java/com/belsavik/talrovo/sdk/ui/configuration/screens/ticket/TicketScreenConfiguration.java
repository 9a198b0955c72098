/*
 * Holds the values the ticket screen reads for its look, as plain fields with getters and, for
 * some of them, setters. Colours are hex strings, and several defaults share the four constants
 * below, so the navigation bar, ticket button and barcode toggle start with the same value. The
 * Font and TicketConfigurableContent members are final, and their getters return the held objects,
 * so a caller styles them by changing the returned object in place rather than replacing it. The
 * two providers start null and stay null until the host app sets them.
 */
package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import android.text.format.DateUtils;

import com.belsavik.talrovo.sdk.ui.configuration.screens.base.Font;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The look of the SDK's ticket screen: colours, fonts, corner radii, the barcode and visual validation formats, and
 * the host app's face and actions for a ticket. The host app changes it before showing the screen.
 */
public class TicketScreenConfiguration {

    /**
     * Default colours shared by several fields below, so changing one here moves the default of
     * every field that uses it.
     */
    private static final String WHITE = "#FFFFFF";
    private static final String BLACK = "#000000";
    private static final String DARK_GREY = "#333333";
    private static final String BRAND_BLUE = "#1D5FA8";

    @Nonnull
    private String backgroundColour = "#F2F2F2";
    @Nonnull
    private String navigationBarBackgroundColour = BRAND_BLUE;
    @Nonnull
    private String navigationBarTintColour = WHITE;
    @Nonnull
    private String activateButtonBackgroundColour = "#2E8540";
    /**
     * Final and created once: getActivateButtonFont returns this same object, so edits made
     * through it are what this configuration holds. It starts as WHITE at 18 sp, and its typeface
     * path starts null because the Font constructor does not set one.
     */
    @Nonnull
    private final Font activateButtonFont = new Font(WHITE, 18f);
    @Nonnull
    private String ticketButtonBackgroundColour = BRAND_BLUE;
    private int ticketButtonCornerRadius = 4;
    @Nonnull
    private final Font ticketButtonFont = new Font(WHITE, 16f);
    private int ticketSectionCornerRadius = 8;
    @Nonnull
    private String ticketUseItOrLoseItBackgroundColour = "#FFF4D6";
    @Nonnull
    private String visValBarcodeToggleBackgroundColour = BRAND_BLUE;
    private int visValCornerRadius = 8;
    /**
     * Like the other Font fields below, this lasts for the life of this object and is changed in
     * place through its getter. Of all the fonts, only the ticket button font also has a setter on
     * this class, and that setter is for its colour alone.
     */
    @Nonnull
    private final Font hintLabelFont = new Font(DARK_GREY, 16f);
    @Nonnull
    private final Font pullToRevealFont = new Font(WHITE, 14f);
    @Nonnull
    private final Font recentActivationIndicatorFont = new Font(WHITE, 14f);
    @Nonnull
    private final Font ticketNameFont = new Font(BLACK, 20f);
    @Nonnull
    private final Font ticketStatusHeaderFont = new Font(BLACK, 18f);
    @Nonnull
    private final Font ticketStatusSubHeaderFont = new Font(BLACK, 14f);
    @Nonnull
    private final Font ticketStraplineFont = new Font(DARK_GREY, 14f);
    @Nonnull
    private final Font ticketUseItOrLoseItFont = new Font(BLACK, 14f);
    @Nonnull
    private final Font ticketWarningHeaderFont = new Font(BLACK, 16f);
    @Nonnull
    private BarcodeFormat barcodeFormat = BarcodeFormat.AZTEC;
    /**
     * Two seconds, 2 × 1000 = 2000 ms, between barcode refreshes by default, held as a primitive
     * long.
     */
    private long barcodeRefreshIntervalMilliseconds = DateUtils.SECOND_IN_MILLIS * 2;
    /**
     * Held as a boxed Long marked non-null, defaulting to 2 × 60000 = 120000 ms; the getter hands
     * back this box as it is.
     */
    @Nonnull
    private Long recentActivationIndicatorDisplayDurationMilliseconds = DateUtils.MINUTE_IN_MILLIS * 2;
    @Nonnull
    private VisualValidationFormat visualValidationTextFormatLine1 = new VisualValidationFormat("EEE d MMM");
    @Nonnull
    private VisualValidationFormat visualValidationTextFormatLine2 = new VisualValidationFormat("HH:mm:ss");
    /**
     * Final like the fonts: the host app sets the HTML, base URL and height on the object that
     * getTicketConfigurableContent returns, starting from that class's own defaults.
     */
    @Nonnull
    private final TicketConfigurableContent ticketConfigurableContent = new TicketConfigurableContent();
    /**
     * Both providers start null, and their setters accept null again, so a host app can remove a
     * provider it set earlier.
     */
    @Nullable
    private TicketFaceProvider ticketFaceProvider;
    @Nullable
    private TicketActionsProvider ticketActionsProvider;

    @Nonnull
    public String getBackgroundColour() {
        return backgroundColour;
    }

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
    public String getActivateButtonBackgroundColour() {
        return activateButtonBackgroundColour;
    }

    @Nonnull
    public Font getActivateButtonFont() {
        return activateButtonFont;
    }

    @Nonnull
    public String getTicketButtonBackgroundColour() {
        return ticketButtonBackgroundColour;
    }

    public void setTicketButtonBackgroundColour(@Nonnull final String ticketButtonBackgroundColour) {
        this.ticketButtonBackgroundColour = ticketButtonBackgroundColour;
    }

    /**
     * Sets the colour of the text of the ticket screen's buttons.
     */
    public void setTicketButtonTextColour(@Nonnull final String ticketButtonTextColour) {
        // Changes the colour inside the shared ticketButtonFont rather than replacing the Font, so
        // a reference already taken from getTicketButtonFont sees the new colour, and its size and
        // typeface are kept.
        ticketButtonFont.setColor(ticketButtonTextColour);
    }

    public int getTicketButtonCornerRadius() {
        return ticketButtonCornerRadius;
    }

    @Nonnull
    public Font getTicketButtonFont() {
        return ticketButtonFont;
    }

    public int getTicketSectionCornerRadius() {
        return ticketSectionCornerRadius;
    }

    @Nonnull
    public String getTicketUseItOrLoseItBackgroundColour() {
        return ticketUseItOrLoseItBackgroundColour;
    }

    @Nonnull
    public String getVisValBarcodeToggleBackgroundColour() {
        return visValBarcodeToggleBackgroundColour;
    }

    public void setVisValBarcodeToggleBackgroundColour(@Nonnull final String visValBarcodeToggleBackgroundColour) {
        this.visValBarcodeToggleBackgroundColour = visValBarcodeToggleBackgroundColour;
    }

    public int getVisValCornerRadius() {
        return visValCornerRadius;
    }

    @Nonnull
    public Font getHintLabelFont() {
        return hintLabelFont;
    }

    @Nonnull
    public Font getPullToRevealFont() {
        return pullToRevealFont;
    }

    @Nonnull
    public Font getRecentActivationIndicatorFont() {
        return recentActivationIndicatorFont;
    }

    @Nonnull
    public Font getTicketNameFont() {
        return ticketNameFont;
    }

    @Nonnull
    public Font getTicketStatusHeaderFont() {
        return ticketStatusHeaderFont;
    }

    @Nonnull
    public Font getTicketStatusSubHeaderFont() {
        return ticketStatusSubHeaderFont;
    }

    @Nonnull
    public Font getTicketStraplineFont() {
        return ticketStraplineFont;
    }

    @Nonnull
    public Font getTicketUseItOrLoseItFont() {
        return ticketUseItOrLoseItFont;
    }

    @Nonnull
    public Font getTicketWarningHeaderFont() {
        return ticketWarningHeaderFont;
    }

    @Nonnull
    public BarcodeFormat getBarcodeFormat() {
        return barcodeFormat;
    }

    public long getBarcodeRefreshIntervalMilliseconds() {
        return barcodeRefreshIntervalMilliseconds;
    }

    @Nonnull
    public Long getRecentActivationIndicatorDisplayDurationMilliseconds() {
        return recentActivationIndicatorDisplayDurationMilliseconds;
    }

    @Nonnull
    public VisualValidationFormat getVisualValidationTextFormatLine1() {
        return visualValidationTextFormatLine1;
    }

    @Nonnull
    public VisualValidationFormat getVisualValidationTextFormatLine2() {
        return visualValidationTextFormatLine2;
    }

    @Nonnull
    public TicketConfigurableContent getTicketConfigurableContent() {
        return ticketConfigurableContent;
    }

    @Nullable
    public TicketFaceProvider getTicketFaceProvider() {
        return ticketFaceProvider;
    }

    public void setTicketFaceProvider(@Nullable final TicketFaceProvider ticketFaceProvider) {
        this.ticketFaceProvider = ticketFaceProvider;
    }

    @Nullable
    public TicketActionsProvider getTicketActionsProvider() {
        return ticketActionsProvider;
    }

    public void setTicketActionsProvider(@Nullable final TicketActionsProvider ticketActionsProvider) {
        this.ticketActionsProvider = ticketActionsProvider;
    }
}
