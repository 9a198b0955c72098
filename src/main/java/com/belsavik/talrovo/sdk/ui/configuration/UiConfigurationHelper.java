package com.belsavik.talrovo.sdk.ui.configuration;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import com.belsavik.talrovo.sdk.ui.configuration.screens.base.Font;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Applies the colours, corner radii and fonts of the {@link UiConfiguration} to the views of the SDK's screens.
 * A null colour leaves the view as it is.
 */
public class UiConfigurationHelper {

    @Nonnull
    private final DrawableFactory drawableFactory;
    @Nonnull
    private final DrawableHelper drawableHelper;

    public UiConfigurationHelper(@Nonnull final DrawableFactory drawableFactory,
                                 @Nonnull final DrawableHelper drawableHelper) {
        this.drawableFactory = drawableFactory;
        this.drawableHelper = drawableHelper;
    }

    public void applyBackgroundColour(@Nonnull final View view, @Nullable final String colourHex) {
        if (colourHex != null) {
            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on anything it cannot parse.
            view.setBackgroundColor(Color.parseColor(colourHex));
        }
    }

    /**
     * Gives the view a background of the colour with rounded corners of the radius in dp.
     */
    public void applyBackgroundColour(@Nonnull final View view,
                                      @Nullable final String colourHex,
                                      final int cornerRadiusDp) {
        if (colourHex != null) {
            // The radius is passed on in dp as a float, so 8 becomes 8.0f.
            view.setBackground(drawableFactory.create(Color.parseColor(colourHex), (float) cornerRadiusDp));
        }
    }

    /**
     * Shows the drawable in the image view, tinted with the colour.
     */
    public void applyDrawable(@Nonnull final ImageView imageView,
                              @Nonnull final Resources resources,
                              @DrawableRes final int drawableRes,
                              @Nullable final String colourHex) {
        final Drawable drawable = ResourcesCompat.getDrawable(resources, drawableRes, null);
        if (drawable == null) {
            // A drawable that cannot be loaded leaves the image view as it was.
            return;
        }
        if (colourHex != null) {
            drawableHelper.setDrawableTintColor(drawable, colourHex);
        }
        imageView.setImageDrawable(drawable);
    }

    public void applyFont(@Nonnull final TextView textView, @Nonnull final Font font) {
        // The font colour is always applied, so a Font must carry a colour that can be parsed.
        textView.setTextColor(Color.parseColor(font.getColor()));
        // Sized in sp, so the text follows the user's font size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.getSizeSp());
        // Without a typeface asset the view keeps its current typeface.
        if (font.getTypefaceAssetPath() != null) {
            textView.setTypeface(
                    Typeface.createFromAsset(textView.getContext().getAssets(), font.getTypefaceAssetPath()));
        }
    }
}
