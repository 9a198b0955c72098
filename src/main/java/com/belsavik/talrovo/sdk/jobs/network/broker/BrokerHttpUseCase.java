/*
 * Checks the retail-access entitlement, turns the app's method name into an HttpMethod, and then
 * sends the raw request through the interceptor, which wraps it in device sign-in and
 * session-expiry handling. The Factory holds the shared collaborators and binds them to one
 * method, path and body for each use case. The use case keeps no state between runs, so each call
 * to execute repeats every step.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Sends a request the app composed itself (HTTP method name, broker path and JSON body) to the broker, in the
 * device's broker session, and returns the broker's answer as it came. Needs the retail-access entitlement.
 */
public class BrokerHttpUseCase implements UseCase<String> {

    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final StringBrokerHttpJob stringBrokerHttpJob;
    @Nonnull
    private final BrokerHttpJobInterceptor brokerHttpJobInterceptor;
    /**
     * Kept exactly as the app gave it. Its case does not matter, because execute upper-cases it
     * before looking it up.
     */
    @Nonnull
    private final String httpMethod;
    @Nonnull
    private final String endpoint;
    @Nonnull
    private final String requestBody;

    private BrokerHttpUseCase(
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final StringBrokerHttpJob stringBrokerHttpJob,
            @Nonnull final BrokerHttpJobInterceptor brokerHttpJobInterceptor,
            @Nonnull final String httpMethod,
            @Nonnull final String endpoint,
            @Nonnull final String requestBody) {
        this.apiEntitlements = apiEntitlements;
        this.stringBrokerHttpJob = stringBrokerHttpJob;
        this.brokerHttpJobInterceptor = brokerHttpJobInterceptor;
        this.httpMethod = httpMethod;
        this.endpoint = endpoint;
        this.requestBody = requestBody;
    }

    @Nonnull
    @Override
    public JobResult<String> execute() {
        // The entitlement is checked first, so a caller without retail access gets this error even
        // when the method name is malformed, and no sign-in or network work is started.
        if (!apiEntitlements.hasRetailAccess()) {
            return new JobResult<>(null, new BrokerHttpError(
                    BrokerHttpError.CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED,
                    BrokerHttpError.DESCRIPTION_RETAIL_ACCESS_ENTITLEMENT_REQUIRED));
        }

        final HttpMethod method;
        try {
            // Locale.ROOT makes the upper-casing independent of the device locale, so "post"
            // becomes POST. valueOf throws IllegalArgumentException for any name that is not a
            // constant, for example "FETCH" or an empty string, and that is reported as an
            // unsupported method.
            method = HttpMethod.valueOf(httpMethod.toUpperCase(Locale.ROOT));
        } catch (final IllegalArgumentException e) {
            return new JobResult<>(null, new BrokerHttpError(
                    BrokerHttpError.CODE_UNSUPPORTED_HTTP_METHOD,
                    "Unsupported HTTP method: " + httpMethod));
        }

        // The lambda delays the request until the interceptor has authenticated the device.
        // Passing false sends it to the v1 broker URL, never the split one. The answer is a String
        // rather than a BrokerResponse, so the interceptor's expiry update skips it; only its
        // sign-in and session-expired handling apply.
        return brokerHttpJobInterceptor
                .createInterceptedHttpJob(() -> stringBrokerHttpJob.execute(method, endpoint, requestBody, false))
                .execute();
    }

    /**
     * Creates {@link BrokerHttpUseCase} instances.
     */
    public static class Factory {

        @Nonnull
        private final ApiEntitlements apiEntitlements;
        @Nonnull
        private final StringBrokerHttpJob stringBrokerHttpJob;
        @Nonnull
        private final BrokerHttpJobInterceptor brokerHttpJobInterceptor;

        public Factory(
                @Nonnull final ApiEntitlements apiEntitlements,
                @Nonnull final StringBrokerHttpJob stringBrokerHttpJob,
                @Nonnull final BrokerHttpJobInterceptor brokerHttpJobInterceptor) {
            this.apiEntitlements = apiEntitlements;
            this.stringBrokerHttpJob = stringBrokerHttpJob;
            this.brokerHttpJobInterceptor = brokerHttpJobInterceptor;
        }

        /**
         * Nothing is validated here: an unsupported method or a missing entitlement only shows up
         * when execute runs.
         */
        @Nonnull
        public BrokerHttpUseCase create(
                @Nonnull final String httpMethod,
                @Nonnull final String endpoint,
                @Nonnull final String requestBody) {
            return new BrokerHttpUseCase(
                    apiEntitlements, stringBrokerHttpJob, brokerHttpJobInterceptor, httpMethod, endpoint, requestBody);
        }
    }
}
