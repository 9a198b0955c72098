package com.belsavik.talrovo.sdk.ui

import android.util.DisplayMetrics
import android.util.TypedValue

/**
 * Converts a length in density-independent pixels into pixels of this display.
 */
fun DisplayMetrics.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this)
