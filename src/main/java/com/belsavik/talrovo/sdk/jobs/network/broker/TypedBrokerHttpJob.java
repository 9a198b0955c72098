/*
 * Binds a broker endpoint, a request and a response class into an HttpJob. execute reads the
 * method, path and split flag from the endpoint on each run and hands them to TypedBrokerHttpJob2,
 * which does the JSON work over the string job. Because it implements HttpJob, a job can be passed
 * straight to the interceptor's createInterceptedHttpJob. The Factory is built once with the
 * shared TypedBrokerHttpJob2 and makes one job for each request.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.HttpJob;

import javax.annotation.Nonnull;

/**
 * Sends one request to a {@link BrokerEndpoint} and returns the typed response, through
 * {@link TypedBrokerHttpJob2}.
 *
 * @param <R> The type of the broker response.
 */
public class TypedBrokerHttpJob<R extends BrokerResponse> implements HttpJob<R> {

    @Nonnull
    private final TypedBrokerHttpJob2 typedBrokerHttpJob2;
    @Nonnull
    private final BrokerEndpoint brokerEndpoint;
    @Nonnull
    private final BrokerRequest request;
    /**
     * Carries R at runtime, since the type argument is erased, so TypedBrokerHttpJob2 knows which
     * class to build from the JSON.
     */
    @Nonnull
    private final Class<R> responseClass;

    private TypedBrokerHttpJob(
            @Nonnull final TypedBrokerHttpJob2 typedBrokerHttpJob2,
            @Nonnull final BrokerEndpoint brokerEndpoint,
            @Nonnull final BrokerRequest request,
            @Nonnull final Class<R> responseClass) {
        this.typedBrokerHttpJob2 = typedBrokerHttpJob2;
        this.brokerEndpoint = brokerEndpoint;
        this.request = request;
        this.responseClass = responseClass;
    }

    @Nonnull
    @Override
    public JobResult<R> execute() {
        // Nothing is cached, so running the same job again sends the same request again.
        return typedBrokerHttpJob2.execute(
                brokerEndpoint.getHttpMethod(),
                brokerEndpoint.getPath(),
                request,
                responseClass,
                brokerEndpoint.shouldSplitRequest());
    }

    /**
     * Creates {@link TypedBrokerHttpJob} instances.
     */
    public static class Factory {

        @Nonnull
        private final TypedBrokerHttpJob2 typedBrokerHttpJob2;

        public Factory(@Nonnull final TypedBrokerHttpJob2 typedBrokerHttpJob2) {
            this.typedBrokerHttpJob2 = typedBrokerHttpJob2;
        }

        /**
         * R is bounded by BrokerResponse, so the results of these jobs are the kind the
         * interceptor inspects for a new session-token expiry.
         */
        @Nonnull
        public <R extends BrokerResponse> TypedBrokerHttpJob<R> create(
                @Nonnull final BrokerEndpoint brokerEndpoint,
                @Nonnull final BrokerRequest request,
                @Nonnull final Class<R> responseClass) {
            return new TypedBrokerHttpJob<>(typedBrokerHttpJob2, brokerEndpoint, request, responseClass);
        }
    }
}
