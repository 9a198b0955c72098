/*
 * Tints a drawable with a colour filter in SRC_ATOP mode, and the String overload first parses the
 * colour with Color.parseColor.
 */
package com.belsavik.talrovo.sdk.ui.configuration

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

fun Drawable.setTintColor(tintColourHex: String) {
    val colourInt = Color.parseColor(tintColourHex)
    setTintColor(colourInt)
}

fun Drawable.setTintColor(@ColorInt tintColour: Int) {
    // Mutating first keeps the filter from reaching other drawables that share the same constant
    // state.
    mutate()
    setColorFilter(tintColour, PorterDuff.Mode.SRC_ATOP)
}
