/*
 * Builds broker jobs for the product restrictions endpoint: callers pass an EmptyBrokerRequest to
 * the inherited getHttpJob and get back a job typed to ProductRestrictionResponse.
 */
package com.belsavik.talrovo.sdk.api.broker.account;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.ProductRestrictionResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

public class ProductRestrictionClient extends
        BrokerClient<EmptyBrokerRequest, ProductRestrictionResponse> {

    public ProductRestrictionClient(
            TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            BrokerHttpJobInterceptor brokerHttpJobInterceptor
    ) {
        // ProductRestrictionResponse.class must match the Response type argument, and the
        // Class<Response> parameter of BrokerClient enforces this at compile time.
        super(
                BrokerEndpoint.PRODUCT_RESTRICTIONS,
                typedBrokerHttpJobFactory,
                brokerHttpJobInterceptor,
                ProductRestrictionResponse.class
        );
    }

}
