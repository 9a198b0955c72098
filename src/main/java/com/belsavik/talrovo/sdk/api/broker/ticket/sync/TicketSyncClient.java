/*
 * Binds the ticket sync endpoint to BrokerClient, with TicketSyncRequest as the request type and
 * TicketSyncResponse as the response type, so ticket sync requests go through the base client.
 */
package com.belsavik.talrovo.sdk.api.broker.ticket.sync;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncRequest;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Network request client for Broker's {@link BrokerEndpoint#TICKET_SYNC} endpoint.
 */
public class TicketSyncClient extends BrokerClient<TicketSyncRequest, TicketSyncResponse> {

    /**
     * Both dependencies are forwarded unchanged, so this client is wired the same way as the other
     * intercepted clients.
     */
    public TicketSyncClient(final TypedBrokerHttpJob.Factory brokerHttpJobFactory,
                            final BrokerHttpJobInterceptor brokerHttpJobInterceptor) {
        // TicketSyncResponse.class gives the base client the runtime response type that generics
        // cannot supply after erasure.
        super(BrokerEndpoint.TICKET_SYNC, brokerHttpJobFactory, brokerHttpJobInterceptor, TicketSyncResponse.class);
    }
}
