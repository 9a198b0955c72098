/*
 * Wraps one asynchronous call to the platform HTTP client as an AsyncJob. The factory binds a
 * shared client to the request values, and execute hands them to the client with a listener that
 * completes the job. A response of any status completes the job with success. A client error
 * completes it with an HttpError that copies the error's code and description and keeps the error
 * itself as cause.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.AsyncJob;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.OnJobExecutedListener;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Makes one HTTP request through the platform's HTTP client and returns the response whatever its status code; the
 * caller reads the status. When no response arrives, the client's error is returned as an {@link HttpError} with
 * the same code.
 */
public class PlainHttpJob2 extends AsyncJob<HttpResponse> {

    @Nonnull
    private final PlatformHttpClient platformHttpClient;
    @Nonnull
    private final String url;
    @Nonnull
    private final HttpMethod method;
    /**
     * Stored by reference as given. The factory takes headers before query parameters, but the
     * client is called with query parameters first, so keep that order when changing either call.
     */
    @Nonnull
    private final Map<String, String> headers;
    @Nonnull
    private final Map<String, String> queryParameters;
    @Nonnull
    private final byte[] body;

    /**
     * Private, so jobs come only from the factory, which supplies the client.
     */
    private PlainHttpJob2(
            @Nonnull final PlatformHttpClient platformHttpClient,
            @Nonnull final String url,
            @Nonnull final HttpMethod method,
            @Nonnull final Map<String, String> headers,
            @Nonnull final Map<String, String> queryParameters,
            @Nonnull final byte[] body) {
        this.platformHttpClient = platformHttpClient;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.queryParameters = queryParameters;
        this.body = body;
    }

    @Override
    protected void execute(@Nonnull final OnJobExecutedListener<HttpResponse> jobExecutedListener) {
        // The job completes only when the client calls one of the two listener methods below, and
        // each of them reports exactly one result.
        platformHttpClient.request(url, method, queryParameters, headers, body, new HttpResponseListener() {
            @Override
            public void onResponse(@Nonnull final HttpResponse httpResponse) {
                jobExecutedListener.onJobExecuted(new JobResult<>(httpResponse, null));
            }

            @Override
            public void onError(@Nonnull final Error error) {
                jobExecutedListener.onJobExecuted(
                        new JobResult<>(null, new HttpError(error.getCode(), error.getDescription(), error)));
            }
        });
    }

    /**
     * Creates {@link PlainHttpJob2} instances.
     */
    public static class Factory {

        /**
         * One client is shared by every job this factory creates.
         */
        @Nonnull
        private final PlatformHttpClient platformHttpClient;

        public Factory(@Nonnull final PlatformHttpClient platformHttpClient) {
            this.platformHttpClient = platformHttpClient;
        }

        @Nonnull
        public PlainHttpJob2 create(
                @Nonnull final String url,
                @Nonnull final HttpMethod method,
                @Nonnull final Map<String, String> headers,
                @Nonnull final Map<String, String> queryParameters,
                @Nonnull final byte[] body) {
            return new PlainHttpJob2(platformHttpClient, url, method, headers, queryParameters, body);
        }
    }
}
