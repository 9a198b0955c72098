/*
 * Binds the account logout endpoint to BrokerClient, using EmptyBrokerRequest and
 * EmptyBrokerResponse as its types, so callers send a request without a payload model and get back
 * an empty response model.
 */
package com.belsavik.talrovo.sdk.api.broker.account.logout;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Network request client for Broker's {@link BrokerEndpoint#ACCOUNT_LOGOUT} endpoint.
 */
public class AccountLogoutClient extends BrokerClient<EmptyBrokerRequest, EmptyBrokerResponse> {

    /**
     * Takes the same two dependencies as the other intercepted clients and forwards both to the
     * base constructor.
     */
    public AccountLogoutClient(final TypedBrokerHttpJob.Factory brokerHttpJobFactory,
                               final BrokerHttpJobInterceptor brokerHttpJobInterceptor) {

        // EmptyBrokerResponse.class supplies the erased response type and must match the second
        // type argument of the class.
        super(BrokerEndpoint.ACCOUNT_LOGOUT, brokerHttpJobFactory, brokerHttpJobInterceptor, EmptyBrokerResponse.class);
    }
}
