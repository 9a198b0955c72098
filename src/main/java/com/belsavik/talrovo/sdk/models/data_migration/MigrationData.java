/*
 * Bundles a required DeviceAccount with an optional user account, an optional authentication
 * token, an optional tickets string and an optional map from string keys to lists of
 * TicketActivationRecord. All fields are set once in the constructor, and only the map is passed
 * through ImmutableMaps.nullableCopyOf before being stored. equals and hashCode cover all five
 * fields.
 */
package com.belsavik.talrovo.sdk.models.data_migration;

import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.models.authentication.DeviceAccount;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MigrationData {

    @Nonnull
    private final DeviceAccount deviceAccount;
    @Nullable
    private final UserAccount userAccount;
    @Nullable
    private final AuthenticationToken authenticationToken;
    /**
     * Tickets are kept as one string and compared as plain text in equals.
     */
    @Nullable
    private final String tickets;
    @Nullable
    private final Map<String, List<TicketActivationRecord>> ticketActivationRecords;

    public MigrationData(
            @Nonnull final DeviceAccount deviceAccount,
            @Nullable final UserAccount userAccount,
            @Nullable final AuthenticationToken authenticationToken,
            @Nullable final String tickets,
            @Nullable final Map<String, List<TicketActivationRecord>> ticketActivationRecords) {
        this.deviceAccount = deviceAccount;
        this.userAccount = userAccount;
        this.authenticationToken = authenticationToken;
        this.tickets = tickets;
        // The map is the only argument not stored as passed: the field holds what
        // ImmutableMaps.nullableCopyOf returns, and the argument may be null.
        this.ticketActivationRecords = ImmutableMaps.nullableCopyOf(ticketActivationRecords);
    }

    @Nonnull
    public DeviceAccount getDeviceAccount() {
        return deviceAccount;
    }

    @Nullable
    public UserAccount getUserAccount() {
        return userAccount;
    }

    @Nullable
    public AuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }

    @Nullable
    public String getTickets() {
        return tickets;
    }

    /**
     * Returns the value stored at construction, not the map the caller originally passed.
     */
    @Nullable
    public Map<String, List<TicketActivationRecord>> getTicketActivationRecords() {
        return ticketActivationRecords;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final MigrationData that = (MigrationData) object;
        // Map equality compares key-to-list mappings, and each list compares its elements in order
        // with TicketActivationRecord.equals. Two bundles therefore match only when every key has
        // equal records in the same order.
        return Objects.equals(deviceAccount, that.deviceAccount) &&
                Objects.equals(userAccount, that.userAccount) &&
                Objects.equals(authenticationToken, that.authenticationToken) &&
                Objects.equals(ticketActivationRecords, that.ticketActivationRecords) &&
                Objects.equals(tickets, that.tickets);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                deviceAccount,
                userAccount,
                authenticationToken,
                ticketActivationRecords,
                tickets);
    }
}
