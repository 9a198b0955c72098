/*
 * Binds the update entitlement endpoint to BrokerClient, with UpdateEntitlementRequest as the
 * request type and UpdateEntitlementResponse as the response type, so the request and response
 * models are fixed at compile time.
 */
package com.belsavik.talrovo.sdk.api.broker.account.update;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementRequest;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Network request client for Broker's {@link BrokerEndpoint#UPDATE_ENTITLEMENT} endpoint.
 */
public class UpdateEntitlementClient extends BrokerClient<UpdateEntitlementRequest, UpdateEntitlementResponse> {

    /**
     * Both dependencies are forwarded unchanged, so any behavior the interceptor adds comes from
     * the base class.
     */
    public UpdateEntitlementClient(final TypedBrokerHttpJob.Factory brokerHttpJobFactory,
                                   final BrokerHttpJobInterceptor brokerHttpJobInterceptor) {
        // The response class must match the second type argument, because the base client cannot
        // recover that type from the generics at runtime.
        super(BrokerEndpoint.UPDATE_ENTITLEMENT, brokerHttpJobFactory, brokerHttpJobInterceptor, UpdateEntitlementResponse.class);
    }
}
