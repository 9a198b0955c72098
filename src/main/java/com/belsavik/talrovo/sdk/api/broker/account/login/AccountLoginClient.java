/*
 * Binds the account login endpoint to the shared BrokerClient base, with AccountLoginRequest as
 * the request type and AccountLoginResponse as the response type, so all request behavior comes
 * from the base class.
 */
package com.belsavik.talrovo.sdk.api.broker.account.login;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginRequest;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Network request client for Broker's {@link BrokerEndpoint#ACCOUNT_LOGIN} endpoint.
 */
public class AccountLoginClient extends BrokerClient<AccountLoginRequest, AccountLoginResponse> {

    /**
     * Both dependencies are forwarded unchanged to the base constructor, and no other state is
     * kept here.
     */
    public AccountLoginClient(final TypedBrokerHttpJob.Factory brokerHttpJobFactory,
                              final BrokerHttpJobInterceptor brokerHttpJobInterceptor) {
        // The response class is passed explicitly because the generic type argument is erased at
        // runtime, so keep it in step with the second type argument.
        super(BrokerEndpoint.ACCOUNT_LOGIN, brokerHttpJobFactory, brokerHttpJobInterceptor, AccountLoginResponse.class);
    }
}
