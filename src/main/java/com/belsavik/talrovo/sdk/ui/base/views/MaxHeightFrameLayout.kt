/*
 * Caps this frame layout's height at maxHeight when its parent allows up to a given height:
 * onMeasure measures normally, then measures again with a tighter AT_MOST limit that fits the
 * tallest child.
 */
package com.belsavik.talrovo.sdk.ui.base.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A [FrameLayout] that resizes when a max height is set.
 */
class MaxHeightFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The default -1 and any other negative value turn the cap off, and setting a value requests a
     * new layout pass so the cap takes effect.
     */
    internal var maxHeight = -1
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This first pass fills in each child's measuredHeight, which getHeightOfTallestChildView
        // reads for the second pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        // Example: the parent allows up to 800, maxHeight is 500, the tallest child is 300 and the
        // padding is 10 on each side, giving min(300 + 20, min(800, 500)) = 320.
        if (mode == MeasureSpec.AT_MOST && maxHeight >= 0) {
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                            getWrappedHeight(Math.min(MeasureSpec.getSize(heightMeasureSpec), maxHeight)), mode))
        }
    }

    private fun getWrappedHeight(containerHeight: Int): Int {
        return Math.min(getHeightOfTallestChildView() + paddingBottom + paddingTop, containerHeight)
    }

    private fun getHeightOfTallestChildView(): Int {
        var height = 0
        for (i in 0 until childCount) {
            height = Math.max(height, getChildAt(i).measuredHeight)
        }
        return height
    }
}
