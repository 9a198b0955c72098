package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.List;

/**
 * Supplied by the host app to offer its own actions on the ticket screen's actions button.
 */
public interface TicketActionsProvider {

    /**
     * The actions offered for the given ticket.
     */
    @NonNull
    List<UniversalTicketAction> getActionsForTicket(@NonNull TicketSummary ticketSummary);
}
