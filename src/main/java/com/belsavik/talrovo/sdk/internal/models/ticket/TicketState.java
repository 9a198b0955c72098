package com.belsavik.talrovo.sdk.internal.models.ticket;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The state of a ticket. The broker sends the base state of a ticket by its broker name; the SDK derives the
 * time-dependent states (before validity, live, active, expired, ...) from it.
 */
public enum TicketState {
    UNKNOWN("UNKNOWN"),
    BEFORE_VP("BEFORE_VP"),
    LIVE("LIVE"),
    LIVE_UNUSABLE("LIVE_UNUSABLE"),
    ACTIVE("ACTIVE"),
    USED("USED"),
    EXPIRED("EXPIRED"),
    REFUNDED("REFUNDED"),
    CANCELLED("CANCELLED");

    @Nonnull
    private final String brokerName;

    TicketState(@Nonnull final String brokerName) {
        this.brokerName = brokerName;
    }

    /**
     * The name of the state as the broker writes it.
     */
    @Nonnull
    public String getBrokerName() {
        return brokerName;
    }

    /**
     * True while an activation of the ticket is running.
     */
    public boolean isActive() {
        return this == ACTIVE;
    }

    /**
     * True when the ticket is valid and can be activated.
     */
    public boolean isLive() {
        return this == LIVE;
    }

    /**
     * True when the ticket is within its validity period but cannot be used now.
     */
    public boolean isLiveUnusable() {
        return this == LIVE_UNUSABLE;
    }

    /**
     * True when the ticket can no longer change state.
     */
    public boolean isFinalized() {
        // UNKNOWN and BEFORE_VP are not final, and neither are the live and active states, so a
        // ticket in them can still change.
        return this == USED || this == EXPIRED || this == REFUNDED || this == CANCELLED;
    }

    /**
     * Finds the state of the given broker name; unknown or missing names give {@link #UNKNOWN}.
     */
    @Nonnull
    public static TicketState parse(@Nullable final String brokerName) {
        for (final TicketState state : values()) {
            // The constant's name is the receiver, so a null brokerName matches no state and falls
            // through to UNKNOWN instead of throwing. The match is exact and case-sensitive.
            if (state.brokerName.equals(brokerName)) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
