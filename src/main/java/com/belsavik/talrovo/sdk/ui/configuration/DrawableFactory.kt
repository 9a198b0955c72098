/*
 * Builds rectangular GradientDrawable backgrounds from a fill colour, corner radii in dp and an
 * optional border, and can also build a two-layer version with a shadow strip. The public methods
 * convert dp values to pixels with the given display metrics, then style the shape returned by the
 * private create.
 */
package com.belsavik.talrovo.sdk.ui.configuration

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import com.belsavik.talrovo.sdk.ui.dpToPx

class DrawableFactory(
        private val displayMetrics: DisplayMetrics
) {

    fun create(@ColorInt backgroundColour: Int, cornerRadius: Float): Drawable {
        // Calls the private create with its defaults, so this shape has no border and the same
        // radius on all four corners.
        val radius = displayMetrics.dpToPx(cornerRadius)
        return create(backgroundColour).apply { setCornerRadius(radius) }
    }

    @JvmOverloads
    fun create(
            @ColorInt backgroundColour: Int,
            topLeftCornerRadius: Float,
            topRightCornerRadius: Float,
            bottomRightCornerRadius: Float,
            bottomLeftCornerRadius: Float,
            @ColorInt borderColour: Int? = null,
            borderWidth: Float = 1f
    ) : Drawable {
        val topLeft = displayMetrics.dpToPx(topLeftCornerRadius)
        val topRight = displayMetrics.dpToPx(topRightCornerRadius)
        val bottomRight = displayMetrics.dpToPx(bottomRightCornerRadius)
        val bottomLeft = displayMetrics.dpToPx(bottomLeftCornerRadius)
        // GradientDrawable reads the radii as x/y pairs going clockwise from the top-left corner,
        // so each corner's value appears twice.
        val cornerRadii: FloatArray = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)

        return create(backgroundColour, borderColour, borderWidth).apply { setCornerRadii(cornerRadii) }
    }

    /**
     * Create a Drawable View with the provided [cornerRadius]
     */
    fun createDrawableWithShadow(
            backgroundColour: Int,
            @ColorInt shadowColour: Int,
            cornerRadius: Float
    ): Drawable {
        val backgroundDrawable = create(backgroundColour, cornerRadius)
        val shadowDrawable = create(shadowColour, cornerRadius)
        // The dp value is converted to pixels and then truncated to an Int, because setLayerInset
        // takes whole pixels.
        val offset = displayMetrics.dpToPx(2f).toInt()
        return LayerDrawable(arrayOf(shadowDrawable, backgroundDrawable)).apply {
            // The shadow layer fills the whole bounds, and the background layer above it is inset
            // 2 dp from the bottom, so a 2 dp strip of the shadow colour shows beneath it.
            setLayerInset(1, 0, 0, 0, offset)
        }
    }

    private fun create(@ColorInt backgroundColour: Int, @ColorInt borderColour: Int? = null, borderWidth: Float = 1f): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(backgroundColour)
            // A border is drawn only when a colour is given and the width is positive, and its
            // width is converted to pixels and truncated to an Int.
            if (borderColour != null && borderWidth > 0) {
                setStroke(displayMetrics.dpToPx(borderWidth).toInt(), borderColour)
            }
        }
    }
}
