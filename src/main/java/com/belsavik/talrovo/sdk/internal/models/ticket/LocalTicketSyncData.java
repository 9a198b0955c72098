package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;
import com.belsavik.talrovo.sdk.helpers.ImmutableSets;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Container object that contains all the information required in order to process a sync. It holds
 * all currently stored tickets, and their partner sync data, plus the IDs of any missing
 * tickets.
 */
public class LocalTicketSyncData {

    /**
     * Keys are Ticket objects, so lookups and equality of this map rely on Ticket's equals and
     * hashCode.
     */
    @Nonnull private final Map<Ticket, TicketSyncData> ticketSyncDataMap;
    @Nonnull private final Set<String> missingTicketIds;

    public LocalTicketSyncData(@Nonnull final Map<Ticket, TicketSyncData> ticketSyncDataMap,
                               @Nonnull final Set<String> missingTicketIds) {
        // The map and set are stored through the copyOf helpers rather than as the caller's own
        // instances.
        this.ticketSyncDataMap = ImmutableMaps.copyOf(ticketSyncDataMap);
        this.missingTicketIds = ImmutableSets.copyOf(missingTicketIds);
    }

    @Nonnull
    public Map<Ticket, TicketSyncData> getTicketSyncDataMap() {
        return ticketSyncDataMap;
    }

    @Nonnull
    public Set<String> getMissingTicketIds() {
        return missingTicketIds;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final LocalTicketSyncData that = (LocalTicketSyncData) o;
        // Equal only when both the whole ticket-to-sync-data map and the missing-ID set match.
        return !(!ticketSyncDataMap.equals(that.ticketSyncDataMap)
            || !missingTicketIds.equals(that.missingTicketIds));
    }

    @Override
    public int hashCode() {
        return Objects.hash(ticketSyncDataMap, missingTicketIds);
    }
}
