package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Makes one HTTP request and returns the response when its status is a success or a redirect (2xx, 3xx: a 304
 * comes back as a response). Any other status becomes an {@link HttpError} whose code is the status and whose
 * description is the response body.
 */
public class PlainHttpJob implements Job<HttpResponse> {

    @Nonnull
    private final PlainHttpJob2 plainHttpJob2;

    /**
     * Private: instances come only from the Factory.
     */
    private PlainHttpJob(@Nonnull final PlainHttpJob2 plainHttpJob2) {
        this.plainHttpJob2 = plainHttpJob2;
    }

    @Nonnull
    @Override
    public JobResult<HttpResponse> execute() {
        final JobResult<HttpResponse> result = plainHttpJob2.execute();
        // A failure to get any response is returned exactly as PlainHttpJob2 gave it.
        if (result.hasFailed()) {
            return result;
        }

        final HttpResponse httpResponse = result.getSuccess();
        final int statusCode = httpResponse.getStatusCode();
        // Statuses 200 to 399 pass, including 304. For example, 199, 400 and 500 all become an
        // HttpError.
        if (statusCode < 200 || statusCode >= 400) {
            // Decoded as UTF-8 whatever charset the response declares. Invalid bytes become
            // replacement characters, and an empty body gives an empty description.
            final String body = new String(httpResponse.getResponseBody(), StandardCharsets.UTF_8);
            return new JobResult<>(null, new HttpError(statusCode, body));
        }
        return result;
    }

    /**
     * Creates {@link PlainHttpJob} instances.
     */
    public static class Factory {

        @Nonnull
        private final PlainHttpJob2.Factory plainHttpJob2Factory;

        public Factory(@Nonnull final PlainHttpJob2.Factory plainHttpJob2Factory) {
            this.plainHttpJob2Factory = plainHttpJob2Factory;
        }

        @Nonnull
        public PlainHttpJob create(
                @Nonnull final String url,
                @Nonnull final HttpMethod method,
                @Nonnull final Map<String, String> headers,
                @Nonnull final Map<String, String> queryParameters,
                @Nonnull final byte[] body) {
            // Creating the job sends nothing; the request is made only when it is executed.
            return new PlainHttpJob(plainHttpJob2Factory.create(url, method, headers, queryParameters, body));
        }
    }
}
