/*
 * Binds the calculate fee endpoint to BrokerClient, with CalculateFeeRequest as the request type
 * and CalculateFeeResponse as the response type, so fee requests go through the base client's
 * request path.
 */
package com.belsavik.talrovo.sdk.api.broker.fee;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Network request client for Broker's {@link BrokerEndpoint#CALCULATE_FEE} endpoint.
 */
public class CalculateFeeClient extends BrokerClient<CalculateFeeRequest, CalculateFeeResponse> {

    /**
     * The job factory and interceptor are forwarded unchanged, matching the other intercepted
     * clients in the package.
     */
    public CalculateFeeClient(final TypedBrokerHttpJob.Factory brokerHttpJobFactory,
                              final BrokerHttpJobInterceptor brokerHttpJobInterceptor) {
        // CalculateFeeResponse.class gives the base client the runtime response type that erasure
        // removes, and it must agree with the second type argument.
        super(BrokerEndpoint.CALCULATE_FEE, brokerHttpJobFactory, brokerHttpJobInterceptor, CalculateFeeResponse.class);
    }
}
