/*
 * Holds the three nullable account details from a broker account creation reply, each set once in
 * the constructor.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import javax.annotation.Nullable;

/**
 * Broker response to an account creation: the new account's details.
 */
public class CreateUserAccountResponse extends BrokerResponse {

    @Nullable
    private final String username;
    @Nullable
    private final String accountId;
    @Nullable
    private final String emailAddress;

    /**
     * The order is username, accountId, emailAddress, unlike AccountLoginResponse, which takes
     * accountId first; CreateUserAccountResponseConverter passes them in this order.
     */
    public CreateUserAccountResponse(
            @Nullable final String username,
            @Nullable final String accountId,
            @Nullable final String emailAddress) {
        this.username = username;
        this.accountId = accountId;
        this.emailAddress = emailAddress;
    }

    @Nullable
    public String getUsername() {
        return username;
    }

    @Nullable
    public String getAccountId() {
        return accountId;
    }

    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }
}
