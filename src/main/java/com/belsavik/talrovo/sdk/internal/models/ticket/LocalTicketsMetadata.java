/*
 * Records the stored ticket ID list, a storage version number and details of the last
 * synchronisation. All fields are final, and equals and hashCode cover all four.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LocalTicketsMetadata {
    @Nonnull private final List<String> ticketIds;
    private final int ticketStorageVersion;
    @Nullable private final String lastSynchronisationSessionToken;
    private final long lastSynchronisationTimestamp;

    /**
     * Shorter form for metadata with no synchronisation recorded: delegates with a null session
     * token and a timestamp of 0. equals matches it against a four-argument instance only if that
     * one was also given null and 0.
     */
    public LocalTicketsMetadata(@Nonnull final List<String> ticketIds,
                                final int ticketStorageVersion) {
        this(ticketIds, ticketStorageVersion, null, 0);
    }

    public LocalTicketsMetadata(@Nonnull final List<String> ticketIds,
                                final int ticketStorageVersion,
                                @Nullable final String lastSynchronisationSessionToken,
                                final long lastSynchronisationTimestamp) {
        // Only ticketIds goes through ImmutableLists.copyOf, and getTicketIds returns that
        // helper's result. equals compares it with List.equals, so the order and duplicates of IDs
        // affect equality.
        this.ticketIds = ImmutableLists.copyOf(ticketIds);
        this.ticketStorageVersion = ticketStorageVersion;
        this.lastSynchronisationSessionToken = lastSynchronisationSessionToken;
        this.lastSynchronisationTimestamp = lastSynchronisationTimestamp;
    }

    @Nonnull
    public List<String> getTicketIds() {
        return ticketIds;
    }

    public int getTicketStorageVersion() {
        return ticketStorageVersion;
    }

    @Nullable
    public String getLastSynchronisationSessionToken() {
        return lastSynchronisationSessionToken;
    }

    public long getLastSynchronisationTimestamp() {
        return lastSynchronisationTimestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final LocalTicketsMetadata that = (LocalTicketsMetadata) o;
        // Compares the two primitives first, then the list, then the nullable token via
        // Objects.equals; returns true only if none differ.
        return !(
            ticketStorageVersion != that.ticketStorageVersion
                || lastSynchronisationTimestamp != that.lastSynchronisationTimestamp
                || !ticketIds.equals(that.ticketIds)
                || !Objects.equals(
                    lastSynchronisationSessionToken,
                    that.lastSynchronisationSessionToken
                )
        );
    }

    @Override
    public int hashCode() {
        return Objects.hash(
            ticketIds,
            ticketStorageVersion,
            lastSynchronisationSessionToken,
            lastSynchronisationTimestamp
        );
    }
}
