/*
 * Records whether a user is logged in, deriving the flag from whether a UserAccount is present.
 */
package com.belsavik.talrovo.sdk.models.account;

import java.util.Objects;

import javax.annotation.Nullable;

public class LoginStatus {

    /**
     * Named null for callers to pass when building a logged-out status; for example, new
     * LoginStatus(LOGGED_OUT_USER_ACCOUNT) gives isLoggedIn() false.
     */
    @Nullable
    final public static UserAccount LOGGED_OUT_USER_ACCOUNT = null;

    @Nullable
    final private UserAccount userAccount;
    final private boolean loggedIn;

    public LoginStatus(
            @Nullable UserAccount userAccount
    ) {
        this.userAccount = userAccount;
        // loggedIn is always the non-null test of userAccount, so the two fields cannot disagree.
        this.loggedIn = userAccount != null;
    }

    @Nullable
    public UserAccount getUserAccount() {
        return userAccount;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LoginStatus that = (LoginStatus) o;
        return loggedIn == that.loggedIn
                && Objects.equals(userAccount, that.userAccount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userAccount, loggedIn);
    }

}
