package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

/**
 * Supplied by the host app to draw its own face of a ticket on the ticket screen.
 */
public interface TicketFaceProvider {

    /**
     * The view of the ticket's face; null to show the configurable content instead.
     */
    @Nullable
    View getTicketFace(@NonNull Context context, @NonNull TicketSummary ticketSummary);
}
