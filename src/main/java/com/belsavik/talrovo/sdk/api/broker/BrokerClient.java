package com.belsavik.talrovo.sdk.api.broker;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.jobs.network.HttpJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * An abstract class to act as the base for all broker client classes.
 *
 * @param <Request>  A subclass of {@link BrokerRequest} that will be provided to the job.
 * @param <Response> A subclass of {@link BrokerResponse} that is expected from the Broker.
 */
public abstract class BrokerClient<Request extends BrokerRequest, Response extends BrokerResponse> {

    /**
     * The endpoint, response class and factory are fixed by each subclass constructor and never
     * change afterwards.
     */
    private final BrokerEndpoint brokerEndpoint;
    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;
    private final BrokerHttpJobInterceptor brokerHttpJobInterceptor;
    /**
     * Kept at runtime because generics are erased, so the job needs the class to know which
     * response type to produce.
     */
    private final Class<Response> responseClass;

    protected BrokerClient(
            BrokerEndpoint brokerEndpoint,
            TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            BrokerHttpJobInterceptor brokerHttpJobInterceptor,
            Class<Response> responseClass
    ) {
        this.brokerEndpoint = brokerEndpoint;
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
        this.brokerHttpJobInterceptor = brokerHttpJobInterceptor;
        this.responseClass = responseClass;
    }

    /**
     * Creates an http job, wrapped by the interceptor when one is set.
     *
     * @param request The broker request for the broker client.
     * @return The created http job with an expected response of type.
     */
    public HttpJob<Response> getHttpJob(Request request) {
        // Declared raw so the intercepted job can be assigned back. The return then relies on an
        // unchecked conversion to HttpJob<Response>.
        HttpJob httpJob = typedBrokerHttpJobFactory.create(
                brokerEndpoint,
                request,
                responseClass
        );
        // A null interceptor is allowed, and the plain job is then returned unwrapped.
        if (brokerHttpJobInterceptor != null) {
            httpJob = brokerHttpJobInterceptor.createInterceptedHttpJob(httpJob);
        }
        return httpJob;
    }
}
