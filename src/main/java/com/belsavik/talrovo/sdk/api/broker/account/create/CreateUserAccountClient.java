/*
 * Builds broker jobs for the account creation endpoint. Unlike the entitlement and restriction
 * clients, it takes a real CreateUserAccountRequest, which getHttpJob hands to the job factory
 * together with the endpoint.
 */
package com.belsavik.talrovo.sdk.api.broker.account.create;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.CreateUserAccountRequest;
import com.belsavik.talrovo.sdk.internal.models.account.CreateUserAccountResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

public class CreateUserAccountClient extends
        BrokerClient<CreateUserAccountRequest, CreateUserAccountResponse> {

    public CreateUserAccountClient(
            TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            BrokerHttpJobInterceptor brokerHttpJobInterceptor
    ) {
        // The response class given here is what the job factory uses to type the reply as a
        // CreateUserAccountResponse.
        super(
                BrokerEndpoint.ACCOUNT_CREATE,
                typedBrokerHttpJobFactory,
                brokerHttpJobInterceptor,
                CreateUserAccountResponse.class
        );
    }

}
