package com.belsavik.talrovo.sdk.ui.features.ticket;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows an active ticket's visual validation: three bars of the colours of the moment, and the date and time over
 * them, which moves so that a screenshot can be told apart from a live ticket.
 */
public class VisualValidationView extends LinearLayout {

    /**
     * setCellDrawables uses at most this many drawables. Extra ones are ignored, and bars without
     * one keep their background.
     */
    private static final int CELL_COUNT = 3;
    private static final long ANIMATION_DURATION_MILLIS = 1000;

    @NonNull
    private final View[] cells = new View[CELL_COUNT];
    @NonNull
    private final TextView dateTimeTextView;
    @Nullable
    private ObjectAnimator dateTimeAnimator;

    public VisualValidationView(@NonNull final Context context) {
        this(context, null);
    }

    public VisualValidationView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        dateTimeTextView = new TextView(context);
        dateTimeTextView.setGravity(Gravity.CENTER);
        dateTimeTextView.setTextColor(Color.BLACK);
        // Added first, so in the vertical layout the text sits above the bars.
        addView(dateTimeTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final LinearLayout cellsLayout = new LinearLayout(context);
        cellsLayout.setOrientation(HORIZONTAL);
        for (int i = 0; i < CELL_COUNT; i++) {
            cells[i] = new View(context);
            // Zero width with weight 1 gives each bar a third of the width.
            cellsLayout.addView(cells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Zero height with weight 1 lets the bars take all the height left under the text.
        addView(cellsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * Sets the drawables of the colour bars, one for each bar from the left.
     */
    public void setCellDrawables(@NonNull final Drawable[] drawables) {
        for (int i = 0; i < CELL_COUNT && i < drawables.length; i++) {
            cells[i].setBackground(drawables[i]);
        }
    }

    public void setDateTimeText(@NonNull final String text) {
        dateTimeTextView.setText(text);
    }

    /**
     * Starts moving the date and time to and fro.
     */
    public void startVisValAnimations() {
        // Repeated calls keep the one running animator instead of stacking another on the same
        // text.
        if (dateTimeAnimator != null) {
            return;
        }
        // Scales from 1 to 0.9 in 1000 ms and back in reverse, so one full cycle takes 2 s.
        dateTimeAnimator = ObjectAnimator.ofFloat(dateTimeTextView, View.SCALE_X, 1f, 0.9f);
        dateTimeAnimator.setDuration(ANIMATION_DURATION_MILLIS);
        dateTimeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        dateTimeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        dateTimeAnimator.start();
    }

    public void stopVisValAnimations() {
        if (dateTimeAnimator != null) {
            dateTimeAnimator.cancel();
            dateTimeAnimator = null;
            // Cancelling leaves the scale wherever it stopped, so it is reset to avoid leaving the
            // text shrunk.
            dateTimeTextView.setScaleX(1f);
        }
    }
}
