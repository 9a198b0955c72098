/*
 * Value object for a user with a required username and account id and an optional email address,
 * whose getter falls back to the username.
 */
package com.belsavik.talrovo.sdk.models.account;

import com.belsavik.talrovo.sdk.helpers.StringUtils;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserAccount {

    @Nonnull
    final private String username;
    @Nonnull
    final private String accountId;
    @Nullable
    final private String emailAddress;

    public UserAccount(
            @Nonnull String username,
            @Nonnull String accountId,
            @Nullable String emailAddress
    ) {
        this.username = username;
        this.accountId = accountId;
        this.emailAddress = emailAddress;
    }

    @Nonnull
    public String getUsername() {
        return username;
    }

    @Nonnull
    public String getAccountId() {
        return accountId;
    }

    @Nonnull
    public String getEmailAddress() {
        // When StringUtils.isEmpty reports the stored address empty, the username is returned
        // instead, which is why the getter is @Nonnull though the field is not.
        return StringUtils.isEmpty(emailAddress) ? username : emailAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserAccount that = (UserAccount) o;
        // Compares the raw emailAddress field, not the getter's result. With username "a@b" and
        // emailAddress null, getEmailAddress returns "a@b", yet this account is unequal to one
        // whose emailAddress is "a@b".
        return username.equals(that.username)
                && accountId.equals(that.accountId)
                && Objects.equals(emailAddress, that.emailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(username, accountId, emailAddress);
    }

}
