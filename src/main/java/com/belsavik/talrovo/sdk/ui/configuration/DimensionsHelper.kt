/*
 * Converts density-independent sizes to pixels through the shared dpToPx extension, using the
 * display metrics it is given.
 */
package com.belsavik.talrovo.sdk.ui.configuration

import android.util.DisplayMetrics
import com.belsavik.talrovo.sdk.ui.dpToPx

class DimensionsHelper(
        private val displayMetrics: DisplayMetrics
) {

    fun dpToPx(dp: Float) = displayMetrics.dpToPx(dp)

}
