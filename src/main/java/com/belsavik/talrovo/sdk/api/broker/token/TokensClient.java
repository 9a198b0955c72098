/*
 * Binds the generic broker client to the tokens endpoint. Requests are TokensRequest objects, and
 * replies are decoded into TokensResponse, with the HTTP job factory and interceptor passed
 * straight through to BrokerClient.
 */
package com.belsavik.talrovo.sdk.api.broker.token;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.token.TokensRequest;
import com.belsavik.talrovo.sdk.internal.models.token.TokensResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Network request client for Broker's {@link BrokerEndpoint#TOKENS} endpoint.
 */
public class TokensClient extends BrokerClient<TokensRequest, TokensResponse> {

    public TokensClient(final TypedBrokerHttpJob.Factory brokerHttpJobFactory,
                        final BrokerHttpJobInterceptor brokerHttpJobInterceptor) {
        // TokensResponse.class tells the base client which class to decode this endpoint's reply
        // into.
        super(BrokerEndpoint.TOKENS, brokerHttpJobFactory, brokerHttpJobInterceptor, TokensResponse.class);
    }
}
