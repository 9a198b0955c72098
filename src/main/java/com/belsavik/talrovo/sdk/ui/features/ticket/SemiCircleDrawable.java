/*
 * Fills the upper half of an oval as wide as the bounds, less a 1 dp inset, and twice their
 * height, so the curved top reaches down to about the bottom edge.
 */
package com.belsavik.talrovo.sdk.ui.features.ticket;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.ui.configuration.DimensionsHelper;

/**
 * The background of the ticket screen's validation toggle: a tab whose top edge is a half circle over the full
 * width of its bounds.
 */
public class SemiCircleDrawable extends Drawable {

    private static final float SHADOW_DP = 1f;

    @NonNull
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @NonNull
    private final DimensionsHelper dimensionsHelper;
    @NonNull
    private final RectF ovalBounds = new RectF();

    public SemiCircleDrawable(@ColorInt final int colour, @NonNull final DimensionsHelper dimensionsHelper) {
        this.dimensionsHelper = dimensionsHelper;
        paint.setColor(colour);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {
        final Rect bounds = getBounds();
        // SHADOW_DP is converted to pixels; the oval's left, right and top edges are pulled in by
        // it, but its bottom is not.
        final float inset = dimensionsHelper.dpToPx(SHADOW_DP);
        ovalBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset,
                       bounds.top + 2f * bounds.height());
        // Angles run clockwise from three o'clock, so starting at 180° and sweeping 180° passes
        // over the top. useCenter true closes the arc through the oval's centre into a filled
        // half.
        canvas.drawArc(ovalBounds, 180f, 180f, true, paint);
    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable final ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
