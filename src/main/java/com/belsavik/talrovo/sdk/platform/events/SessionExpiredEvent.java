/*
 * Immutable event carrying the UserAccount whose session expired, or null when no account is
 * given. Equality and hash code depend only on that account.
 */
package com.belsavik.talrovo.sdk.platform.events;

import com.belsavik.talrovo.sdk.models.account.UserAccount;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Event describing the fact that {@link UserAccount} session has expired.
 */
public class SessionExpiredEvent implements Event {
    @Nullable
    private final UserAccount userAccount;

    public SessionExpiredEvent(
            @Nullable
            UserAccount userAccount
    ) {
        this.userAccount = userAccount;
    }

    @Nullable
    public UserAccount getUserAccount() {
        return userAccount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SessionExpiredEvent that = (SessionExpiredEvent) o;
        // Objects.equals makes two events with null accounts equal and avoids a null dereference.
        return Objects.equals(userAccount, that.userAccount);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts a null account.
        return Objects.hash(userAccount);
    }

}
