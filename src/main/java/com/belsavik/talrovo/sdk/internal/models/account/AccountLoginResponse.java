/*
 * Holds the fields of a broker login reply, each set once in the constructor and each possibly
 * null.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import javax.annotation.Nullable;

/**
 * Broker response to an account login: the account's details and the result of the login.
 */
public class AccountLoginResponse extends BrokerResponse {

    /**
     * Every field is annotated nullable, so callers must check each one before use.
     */
    @Nullable
    private final String accountId;
    @Nullable
    private final String username;
    @Nullable
    private final String emailAddress;
    /**
     * Null when the converter finds the loginResult key missing or holding JSON null.
     */
    @Nullable
    private final AccountLoginResult loginResult;

    public AccountLoginResponse(
            @Nullable final String accountId,
            @Nullable final String username,
            @Nullable final String emailAddress,
            @Nullable final AccountLoginResult loginResult) {
        this.accountId = accountId;
        this.username = username;
        this.emailAddress = emailAddress;
        this.loginResult = loginResult;
    }

    @Nullable
    public String getAccountId() {
        return accountId;
    }

    @Nullable
    public String getUsername() {
        return username;
    }

    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nullable
    public AccountLoginResult getLoginResult() {
        return loginResult;
    }
}
