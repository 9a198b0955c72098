/*
 * Holds one ticket screen configuration and one ticket info screen configuration, both created
 * with the object and never replaced, plus two optional providers the host app may set or clear.
 * Callers change the screen settings by mutating the objects the getters return, since neither has
 * a setter. The class does no synchronisation and no checks, so each setter overwrites the
 * previous provider.
 */
package com.belsavik.talrovo.sdk.ui.configuration;

import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketActionsProvider;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketPerTicketConfigurationProvider;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The configuration of the SDK's screens: the ticket and ticket info screens, and what the host app adds to the
 * universal ticket screen.
 */
public class UiConfiguration {

    /**
     * Final and created inline, so the getter returns the same object on every call, and a change
     * made through it is seen by every holder of this UiConfiguration.
     */
    @Nonnull
    private final TicketScreenConfiguration ticketScreenConfiguration = new TicketScreenConfiguration();
    @Nonnull
    private final TicketInfoScreenConfiguration ticketInfoScreenConfiguration = new TicketInfoScreenConfiguration();
    /**
     * Null until set, and setting null clears it again, so readers must handle null.
     */
    @Nullable
    private UniversalTicketActionsProvider universalTicketActionsProvider;
    @Nullable
    private UniversalTicketPerTicketConfigurationProvider universalTicketPerTicketConfigurationProvider;

    @Nonnull
    public TicketScreenConfiguration getTicketScreenConfiguration() {
        return ticketScreenConfiguration;
    }

    @Nonnull
    public TicketInfoScreenConfiguration getTicketInfoScreenConfiguration() {
        return ticketInfoScreenConfiguration;
    }

    @Nullable
    public UniversalTicketActionsProvider getUniversalTicketActionsProvider() {
        return universalTicketActionsProvider;
    }

    public void setUniversalTicketActionsProvider(
            @Nullable final UniversalTicketActionsProvider universalTicketActionsProvider) {
        this.universalTicketActionsProvider = universalTicketActionsProvider;
    }

    @Nullable
    public UniversalTicketPerTicketConfigurationProvider getUniversalTicketPerTicketConfigurationProvider() {
        return universalTicketPerTicketConfigurationProvider;
    }

    public void setUniversalTicketPerTicketConfigurationProvider(
            @Nullable final UniversalTicketPerTicketConfigurationProvider universalTicketPerTicketConfigurationProvider) {
        this.universalTicketPerTicketConfigurationProvider = universalTicketPerTicketConfigurationProvider;
    }
}
