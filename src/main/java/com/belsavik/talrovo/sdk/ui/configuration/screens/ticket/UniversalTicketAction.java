package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

/**
 * An action the host app offers on the universal ticket screen: its icon, its title, whether it stands out, and what
 * happens when it is pressed.
 */
public class UniversalTicketAction {

    /**
     * Called when the action is pressed.
     */
    public interface OnActionSelectedListener {
        /**
         * Receives the summary of the ticket the action was offered for, and a Context to act in.
         */
        void onActionSelected(@NonNull Context context, @NonNull TicketSummary ticketSummary);
    }

    @DrawableRes
    private final int drawableId;
    @NonNull
    private final String title;
    /**
     * Boxed Boolean marked non-null; isImportant hands back this same object.
     */
    @NonNull
    private final Boolean important;
    @NonNull
    private final OnActionSelectedListener onActionSelectedListener;

    /**
     * Every field is final and set only here. To change an action, a provider builds a new one.
     */
    public UniversalTicketAction(
            @DrawableRes final int drawableId,
            @NonNull final String title,
            @NonNull final Boolean important,
            @NonNull final OnActionSelectedListener onActionSelectedListener) {
        this.drawableId = drawableId;
        this.title = title;
        this.important = important;
        this.onActionSelectedListener = onActionSelectedListener;
    }

    @DrawableRes
    public int getDrawableId() {
        return drawableId;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public Boolean isImportant() {
        return important;
    }

    @NonNull
    public OnActionSelectedListener getOnActionSelectedListener() {
        return onActionSelectedListener;
    }
}
