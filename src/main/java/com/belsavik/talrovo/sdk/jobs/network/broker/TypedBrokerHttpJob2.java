package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Sends a typed request to the broker by serialising it to JSON, running the string job and
 * parsing the reply. Failures come back in the JobResult rather than being thrown, and a
 * successful result never carries an error.
 */
public class TypedBrokerHttpJob2 {

    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final BrokerErrorMapper brokerErrorMapper;
    @Nonnull
    private final StringBrokerHttpJob stringBrokerHttpJob;

    public TypedBrokerHttpJob2(
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final BrokerErrorMapper brokerErrorMapper,
            @Nonnull final StringBrokerHttpJob stringBrokerHttpJob) {
        this.jsonConverter = jsonConverter;
        this.brokerErrorMapper = brokerErrorMapper;
        this.stringBrokerHttpJob = stringBrokerHttpJob;
    }

    /**
     * Convert a request to JSON, pass that request to the inner job, and handle the JSON response.
     */
    public <R extends BrokerResponse> JobResult<R> execute(
            @Nonnull final HttpMethod method,
            @Nonnull final String path,
            @Nonnull final BrokerRequest request,
            @Nonnull final Class<R> responseClass,
            final boolean shouldSplitRequest) {

        // Attempt to convert the request object to JSON, and report a jsonError if it fails.
        final String jsonRequestString;
        // If serialisation fails, the method returns before the inner job is run.
        try {
            jsonRequestString = jsonConverter.convert(request);
        } catch (JSONException e) {
            final JsonError jsonError = new JsonError(e.getMessage());
            return new JobResult<>(null, refineError(jsonError));
        }

        // Execute the configured job
        final JobResult<String> stringJobResult = stringBrokerHttpJob.execute
                (method, path, jsonRequestString, shouldSplitRequest);

        // If the inner job failed, report its error.
        if (stringJobResult.hasFailed()) {
            // The inner job's failure is passed on unchanged, without refineError, so its code and
            // domain reach the caller as the inner job set them.
            return new JobResult<>(null, stringJobResult.getFailure());
        }

        // Attempt to parse the response into an object, and report a jsonError if it fails.
        final String jsonResponseString = stringJobResult.getSuccess();
        final R response;
        try {
            // The response body is parsed into the caller's class. A parse error is wrapped the
            // same way as a request serialisation error.
            response = jsonConverter.convert(jsonResponseString, responseClass);
        } catch (JSONException e) {
            final JsonError jsonError = new JsonError(e.getMessage());
            return new JobResult<>(null, refineError(jsonError));
        }

        // If the response contains an error, report this as a broker http error.
        final BrokerError brokerError = getFirstBrokerError(response);
        // A reply that parses cleanly can still carry errors in its body. Only the first one is
        // mapped and reported, with code 200, and the parsed response is dropped.
        if (brokerError != null) {
            final BrokerHttpError brokerHttpError =
                    new BrokerHttpError(200, "Underlying network error.", brokerErrorMapper.mapError(brokerError));
            return new JobResult<>(null, refineError(brokerHttpError));
        }

        // With no errors, return the response.
        return new JobResult<>(response, null);
    }

    /**
     * Check for an error field in the response, and return it if it exists.
     */
    private BrokerError getFirstBrokerError(final BrokerResponse response) {
        // A null or empty error list both count as success.
        final List<BrokerError> errorList = response.getErrorList();
        if (errorList != null && !errorList.isEmpty()) {
            return errorList.get(0);
        }
        return null;
    }

    /**
     * Given an error, wrap it in a broker http error unless it already
     * has the "network.http.broker" domain.
     */
    private Error refineError(final Error error) {
        // An error that already has the "network.http.broker" domain is returned as is, so it is
        // not wrapped twice. Any other error gets code 900 and is kept as the cause.
        if ("network.http.broker".equals(error.getDomain())) {
            return error;
        } else {
            return new BrokerHttpError(900,
                    "Unexpected error.", error);
        }
    }
}
