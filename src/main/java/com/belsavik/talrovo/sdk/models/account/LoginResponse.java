/*
 * Result of a login attempt: a required LoginResult and, when present, device switch information
 * and the user account. Equality and hashing are written out by hand over the same three fields.
 */
package com.belsavik.talrovo.sdk.models.account;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LoginResponse {

    @Nullable
    final private DeviceSwitchInformation deviceSwitchInformation;
    @Nonnull
    final private LoginResult loginResult;
    @Nullable
    final private UserAccount userAccount;

    public LoginResponse(@Nullable DeviceSwitchInformation deviceSwitchInformation,
                         @Nonnull LoginResult loginResult,
                         @Nullable UserAccount userAccount) {
        this.deviceSwitchInformation = deviceSwitchInformation;
        this.loginResult = loginResult;
        this.userAccount = userAccount;
    }

    @Nullable
    public DeviceSwitchInformation getDeviceSwitchInformation() {
        return deviceSwitchInformation;
    }

    @Nonnull
    public LoginResult getLoginResult() {
        return loginResult;
    }

    @Nullable
    public UserAccount getUserAccount() {
        return userAccount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LoginResponse that = (LoginResponse) o;

        // For each nullable field, when this side is non-null its equals decides; otherwise the
        // other side must be null too.
        if (deviceSwitchInformation != null ? !deviceSwitchInformation.equals(that.deviceSwitchInformation) : that.deviceSwitchInformation != null) {
            return false;
        }
        // loginResult is compared by identity rather than with equals.
        if (loginResult != that.loginResult) {
            return false;
        }
        return userAccount != null ? userAccount.equals(that.userAccount) : that.userAccount == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash, where a null field contributes 0. With both nullable
        // fields null, the result is 31 * loginResult.hashCode().
        int result = deviceSwitchInformation != null ? deviceSwitchInformation.hashCode() : 0;
        result = 31 * result + loginResult.hashCode();
        result = 31 * result + (userAccount != null ? userAccount.hashCode() : 0);
        return result;
    }
}
