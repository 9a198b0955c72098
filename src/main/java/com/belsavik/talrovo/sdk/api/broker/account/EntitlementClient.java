/*
 * Builds broker jobs for the entitlements endpoint: callers pass an EmptyBrokerRequest to the
 * inherited getHttpJob and get back a job whose reply is read as an EntitlementResponse.
 */
package com.belsavik.talrovo.sdk.api.broker.account;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.EntitlementResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

public class EntitlementClient extends BrokerClient<EmptyBrokerRequest, EntitlementResponse> {

    public EntitlementClient(
            TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            BrokerHttpJobInterceptor brokerHttpJobInterceptor
    ) {
        // Because the endpoint and response class are fixed here, callers only supply the factory
        // and the interceptor, as BrokerClientsModule does.
        super(
                BrokerEndpoint.ENTITLEMENTS,
                typedBrokerHttpJobFactory,
                brokerHttpJobInterceptor,
                EntitlementResponse.class
        );
    }

}
