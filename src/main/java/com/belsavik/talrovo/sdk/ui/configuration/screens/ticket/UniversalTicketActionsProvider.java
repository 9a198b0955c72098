package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.List;

/**
 * Supplied by the host app to offer its actions on the universal ticket screen.
 */
public interface UniversalTicketActionsProvider {

    /**
     * The actions offered for the given ticket.
     */
    List<UniversalTicketAction> getActionsForUniversalTicket(TicketSummary ticketSummary);
}
