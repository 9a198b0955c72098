/*
 * Immutable event carrying the LoginStatus after a logout, with equality and hash code derived
 * from that status alone.
 */
package com.belsavik.talrovo.sdk.platform.events;

import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.util.Objects;

import javax.annotation.Nonnull;

public class LogoutEvent implements Event {
    @Nonnull
    private final LoginStatus loginStatus;

    public LogoutEvent(
            @Nonnull
            LoginStatus loginStatus
    ) {
        this.loginStatus = loginStatus;
    }

    @Nonnull
    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check keeps a logout event from equalling a login event that holds the same
        // status.
        if (o == null || getClass() != o.getClass()) return false;
        LogoutEvent that = (LogoutEvent) o;
        return loginStatus.equals(that.loginStatus);
    }

    @Override
    public int hashCode() {
        return Objects.hash(loginStatus);
    }

}
