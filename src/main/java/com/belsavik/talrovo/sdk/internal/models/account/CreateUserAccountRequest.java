/*
 * Mutable request holding the username and password for a new account; each field stays null until
 * its setter runs, which CreateUserAccountRequestConverter does when reading a body.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

/**
 * Broker request to create an account with a username and password.
 */
public class CreateUserAccountRequest extends BrokerRequest {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }
}
