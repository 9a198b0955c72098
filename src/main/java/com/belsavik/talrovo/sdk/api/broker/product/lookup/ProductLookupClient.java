/*
 * Binds the product lookup endpoint to BrokerClient, with ProductLookupRequest as the request type
 * and ProductLookupResponse as the response type, so the models for this call are fixed at compile
 * time.
 */
package com.belsavik.talrovo.sdk.api.broker.product.lookup;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Network request client for Broker's {@link BrokerEndpoint#PRODUCT_LOOKUP} endpoint.
 */
public class ProductLookupClient extends BrokerClient<ProductLookupRequest, ProductLookupResponse> {

    /**
     * Both dependencies are passed straight through to the base constructor, and this class keeps
     * no state of its own.
     */
    public ProductLookupClient(final TypedBrokerHttpJob.Factory brokerHttpJobFactory,
                               final BrokerHttpJobInterceptor brokerHttpJobInterceptor) {
        // The response class is passed explicitly because the generic argument is erased at
        // runtime, so change it together with the second type parameter.
        super(BrokerEndpoint.PRODUCT_LOOKUP, brokerHttpJobFactory, brokerHttpJobInterceptor, ProductLookupResponse.class);
    }
}
