/*
 * Sends one authenticated request to the ETA edge service. It first gets the common headers, then
 * gets the ETA token and adds it as a Bearer header, then builds the URL with ETAUrlBuilder and
 * executes a PlainHttpJob2 with the body encoded as UTF-8. Failures before sending (headers or
 * token) become ETAHttpError code 900 "Unexpected error.", and transport failures become code 200
 * "Underlying network error.". Headers are fetched before the token, the reverse of the data store
 * job, so a header failure skips the token call.
 */
package com.belsavik.talrovo.sdk.jobs.network.eta;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.ETAHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.token.ETAAuthenticationTokenRepository;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Package-private, so callers outside this package reach it only through ETAHttpJobs.
 */
class ETAHttpJob {

    @Nonnull
    private final ETAAuthenticationTokenRepository etaAuthenticationTokenRepository;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final PlainHttpJob2.Factory plainHttpJobFactory;
    @Nonnull
    private final String host;
    @Nonnull
    private final String brandId;

    ETAHttpJob(@Nonnull final ETAAuthenticationTokenRepository etaAuthenticationTokenRepository,
               @Nonnull final CommonHeadersProvider commonHeadersProvider,
               @Nonnull final PlainHttpJob2.Factory plainHttpJobFactory,
               @Nonnull final String host,
               @Nonnull final String brandId) {
        this.etaAuthenticationTokenRepository = etaAuthenticationTokenRepository;
        this.commonHeadersProvider = commonHeadersProvider;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.host = host;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<HttpResponse> makeRequest(
            @Nonnull final String apiVersion,
            @Nonnull final HttpMethod method,
            @Nonnull final String path,
            @Nonnull final String body,
            @Nonnull final String query) {

        // Get the required headers
        final JobResult<Map<String, String>> getCommonHeadersResult = commonHeadersProvider.provide();
        // Returning here means the token repository is never asked for a token when the headers
        // cannot be built.
        if (getCommonHeadersResult.hasFailed()) {
            return notifyUnexpectedError(getCommonHeadersResult.getFailure());
        }
        final Map<String, String> headers = getCommonHeadersResult.getSuccess();

        // Get the auth token.
        final JobResult<String> getAuthTokenResult = etaAuthenticationTokenRepository.getToken();
        if (getAuthTokenResult.hasFailed()) {
            return notifyUnexpectedError(getAuthTokenResult.getFailure());
        }

        // Add the authentication token
        final String authenticationToken = "Bearer " + getAuthTokenResult.getSuccess();
        // Map.put overwrites any "Authorization" entry already in the common headers.
        headers.put("Authorization", authenticationToken);

        // The query is a raw string that the builder appends after the path. For example, query
        // "?issueVersion=3" ends up as ".../rider/{brandId}/account/x/barcode?issueVersion=3".
        final String url = new ETAUrlBuilder()
                .setHostname(host)
                .setBrandId(brandId)
                .setApiVersion(apiVersion)
                .setPath(path)
                .setQueryParameters(query)
                .build();

        // Create the request
        final PlainHttpJob2 plainHttpJob = plainHttpJobFactory.create(url,
                method, headers, Collections.emptyMap(), body.getBytes(StandardCharsets.UTF_8));

        // Make the request.
        final JobResult<HttpResponse> httpResponse = plainHttpJob.execute();
        if (httpResponse.hasFailed()) {
            return notifyHttpError(httpResponse.getFailure());
        }

        // The success value is rewrapped in a new JobResult that has no failure set.
        return new JobResult<>(httpResponse.getSuccess(), null);
    }

    @Nonnull
    public JobResult<HttpResponse> makeRequest(@Nonnull final String apiVersion,
                                               @Nonnull final HttpMethod method,
                                               @Nonnull final String path,
                                               @Nonnull final String body) {
        // The four-argument form forwards an empty query string.
        return makeRequest(apiVersion, method, path, body, "");
    }

    @Nonnull
    private JobResult<HttpResponse> notifyUnexpectedError(final Error error) {
        // Code 900 marks failures that happen before any request is sent.
        final ETAHttpError etaHttpError = new ETAHttpError(
                900,
                "Unexpected error.", error);
        return new JobResult<>(null, etaHttpError);
    }

    @Nonnull
    private JobResult<HttpResponse> notifyHttpError(final Error error) {
        // Code 200 marks failures reported by PlainHttpJob2 itself.
        final ETAHttpError etaHttpError = new ETAHttpError(
                200,
                "Underlying network error.", error);
        return new JobResult<>(null, etaHttpError);
    }
}
