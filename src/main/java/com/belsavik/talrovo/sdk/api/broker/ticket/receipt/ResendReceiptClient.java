/*
 * Binds the resend receipt endpoint to BrokerClient, with ResendReceiptRequest as the request type
 * and EmptyBrokerResponse as the response type, so a call gets back an empty response model.
 */
package com.belsavik.talrovo.sdk.api.broker.ticket.receipt;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.ticket.ResendReceiptRequest;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Network request client for Broker's {@link BrokerEndpoint#TICKET_RESEND_RECEIPT} endpoint.
 */
public class ResendReceiptClient extends BrokerClient<ResendReceiptRequest, EmptyBrokerResponse> {

    /**
     * The factory and interceptor are forwarded unchanged, giving this client the same wiring as
     * the account and fee clients.
     */
    public ResendReceiptClient(final TypedBrokerHttpJob.Factory brokerHttpJobFactory,
                               final BrokerHttpJobInterceptor brokerHttpJobInterceptor) {
        // EmptyBrokerResponse.class supplies the erased response type and must stay consistent
        // with the declared second type argument.
        super(BrokerEndpoint.TICKET_RESEND_RECEIPT, brokerHttpJobFactory, brokerHttpJobInterceptor, EmptyBrokerResponse.class);
    }
}
