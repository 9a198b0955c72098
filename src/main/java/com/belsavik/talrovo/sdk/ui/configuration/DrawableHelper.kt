package com.belsavik.talrovo.sdk.ui.configuration

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

class DrawableHelper {
    /**
     * Sets the tint of the drawable using the provided colour hexadecimal string
     */
    fun setDrawableTintColor(drawable: Drawable, tintColourHex: String) {
        drawable.setTintColor(tintColourHex)
    }

    fun setDrawableTintColor(drawable: Drawable, @ColorInt tintColour: Int) {
        drawable.setTintColor(tintColour)
    }
}
