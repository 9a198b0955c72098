/*
 * Binds the password reset endpoint to BrokerClient, with AccountPasswordResetRequest as the
 * request type and EmptyBrokerResponse as the response type, in the same way the password change
 * client uses its own request model.
 */
package com.belsavik.talrovo.sdk.api.broker.account.update;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordResetRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Network request client for Broker's {@link BrokerEndpoint#ACCOUNT_PASSWORD_RESET} endpoint.
 */
public class AccountPasswordResetClient extends BrokerClient<AccountPasswordResetRequest, EmptyBrokerResponse> {

    /**
     * The job factory and interceptor go straight to the base constructor, and this class holds no
     * fields of its own.
     */
    public AccountPasswordResetClient(final TypedBrokerHttpJob.Factory brokerHttpJobFactory,
                                      final BrokerHttpJobInterceptor brokerHttpJobInterceptor) {
        // EmptyBrokerResponse.class gives the base client the runtime response type that erasure
        // removes, so keep it equal to the second type argument.
        super(BrokerEndpoint.ACCOUNT_PASSWORD_RESET, brokerHttpJobFactory, brokerHttpJobInterceptor, EmptyBrokerResponse.class);
    }
}
