/*
 * A ScrollView that draws its children first and then paints a gradient band over the bottom of
 * the visible area, but only while it can still scroll down. The band's height is given in dp and
 * converted to pixels once, in the constructor.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The scrolling content of the universal ticket screen; its bottom edge is frosted (faded to white) while more
 * content lies below it.
 */
public class FrostedScrollView extends ScrollView {

    private static final float FROST_HEIGHT_DP = 24f;
    private static final int FROST_COLOUR = 0xCCFFFFFF;

    @NonNull
    private final Paint frostPaint = new Paint();
    private final float frostHeightPixels;

    public FrostedScrollView(@NonNull final Context context) {
        this(context, null);
    }

    public FrostedScrollView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        frostHeightPixels = FROST_HEIGHT_DP * context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(@NonNull final Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing lies below at the end of the content, or when all of it fits, so no frost is
        // drawn.
        if (!canScrollVertically(1)) {
            return;
        }
        // The band is placed in content coordinates, so scrollY is added. For example, scrollY
        // 300, height 800 and density 2 give a bottom of 1100 and a 48 px band starting at 1052.
        final float bottom = getScrollY() + getHeight();
        final float top = bottom - frostHeightPixels;
        frostPaint.setShader(new LinearGradient(0, top, 0, bottom, 0x00FFFFFF, FROST_COLOUR, Shader.TileMode.CLAMP));
        canvas.drawRect(0, top, getWidth(), bottom, frostPaint);
    }
}
