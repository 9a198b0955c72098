package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket

import com.belsavik.talrovo.sdk.models.ticket.UniversalTicketPerTicketConfiguration
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary

/**
 * A provider for a [UniversalTicketPerTicketConfiguration] used within Universal Ticket.
 */
interface UniversalTicketPerTicketConfigurationProvider {
    /**
     * Return the [UniversalTicketPerTicketConfiguration] for a given [TicketSummary].
     */
    fun getConfigurationForTicket(ticketSummary: TicketSummary): UniversalTicketPerTicketConfiguration
}
