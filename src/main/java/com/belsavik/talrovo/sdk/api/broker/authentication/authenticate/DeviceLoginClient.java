/*
 * Binds the device login endpoint to BrokerClient, sharing its request and response types with
 * DeviceInstallClient, so the two classes differ only in the endpoint constant.
 */
package com.belsavik.talrovo.sdk.api.broker.authentication.authenticate;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationRequest;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Network request client for Broker's {@link BrokerEndpoint#DEVICE_LOGIN} endpoint.
 * Sent without an interceptor.
 */
public class DeviceLoginClient extends BrokerClient<DeviceAuthenticationRequest, DeviceAuthenticationResponse> {

    /**
     * Only the job factory is accepted here, so callers cannot attach an interceptor to this
     * endpoint.
     */
    public DeviceLoginClient(final TypedBrokerHttpJob.Factory brokerHttpJobFactory) {
        // Null is passed in the interceptor position, and DeviceAuthenticationResponse.class
        // stands in for the response type that erasure removes.
        super(BrokerEndpoint.DEVICE_LOGIN, brokerHttpJobFactory, null, DeviceAuthenticationResponse.class);
    }
}
