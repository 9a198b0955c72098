package com.belsavik.talrovo.sdk.ui.configuration.screens.base;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * How a text of an SDK screen is drawn: its colour and size, and optionally its typeface.
 */
public class Font {

    @Nonnull
    private String color;
    /**
     * Stored as given, with no range check.
     */
    private float sizeSp;
    @Nullable
    private String typefaceAssetPath;

    /**
     * Starts without a typeface path, so the system typeface is used until one is set.
     */
    public Font(@Nonnull final String color, final float sizeSp) {
        this.color = color;
        this.sizeSp = sizeSp;
    }

    /**
     * The colour as a hex string, e.g. {@code #FFFFFF}.
     */
    @Nonnull
    public String getColor() {
        return color;
    }

    public void setColor(@Nonnull final String color) {
        this.color = color;
    }

    public float getSizeSp() {
        return sizeSp;
    }

    public void setSizeSp(final float sizeSp) {
        this.sizeSp = sizeSp;
    }

    /**
     * The path, within the app's assets, of the typeface file; null for the system typeface.
     */
    @Nullable
    public String getTypefaceAssetPath() {
        return typefaceAssetPath;
    }

    /**
     * Passing null goes back to the system typeface.
     */
    public void setTypefaceAssetPath(@Nullable final String typefaceAssetPath) {
        this.typefaceAssetPath = typefaceAssetPath;
    }
}
