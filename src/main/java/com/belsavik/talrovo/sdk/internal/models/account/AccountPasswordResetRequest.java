package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

/**
 * Broker request to reset the password of the account with the given username.
 */
public class AccountPasswordResetRequest extends BrokerRequest {

    /**
     * The username stays null until the setter is called and is not checked here.
     */
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }
}
