/*
 * Fetches a data token, adds it as a Bearer "Authorization" header to the common headers, builds
 * an https URL from the hostname, API version, brand id and path, and sends a GET with an empty
 * body through a PlainHttpJob. The three steps run in order (token, headers, request), and a
 * failure at any step returns at once, so later steps never run. Every failure is wrapped by
 * notifyError in a DataStoreError with code 200. A successful HTTP result is passed back
 * unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.network.datastore;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.datastore.DataStoreError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.GetTokenJob;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * This class is responsible for making requests to the Data Store.
 */
public class DataStoreHttpJob {

    @Nonnull
    private final GetTokenJob getTokenJob;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final String hostname;
    @Nonnull
    private final String brandId;

    /**
     * Package-private, so instances are built by code in this package, such as
     * DataStoreHttpJobsModule.
     */
    DataStoreHttpJob(
            @Nonnull final GetTokenJob getTokenJob,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
            @Nonnull final String hostname,
            @Nonnull final String brandId) {
        this.getTokenJob = getTokenJob;
        this.commonHeadersProvider = commonHeadersProvider;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.hostname = hostname;
        this.brandId = brandId;
    }

    /**
     * Makes a GET request to the data store and returns the raw response.
     */
    @Nonnull
    public JobResult<HttpResponse> makeRequest(
            @Nonnull final String path,
            @Nonnull final Map<String, String> queryParameters,
            @Nonnull final String apiVersion) {

        // Get the auth token.
        final JobResult<String> getAuthTokenResult = getTokenJob.getDataToken();
        // A token failure returns before the common headers are requested.
        if (getAuthTokenResult.hasFailed()) {
            return notifyError(getAuthTokenResult.getFailure());
        }
        final String authenticationToken = "Bearer " + getAuthTokenResult.getSuccess();

        // Get the required headers
        final JobResult<Map<String, String>> getCommonHeadersResult = commonHeadersProvider.provide();
        if (getCommonHeadersResult.hasFailed()) {
            return notifyError(getCommonHeadersResult.getFailure());
        }
        final Map<String, String> headers = getCommonHeadersResult.getSuccess();
        // Map.put replaces any "Authorization" value the headers provider already supplied.
        headers.put("Authorization", authenticationToken);

        // Build the URL
        String urlString = "https://" + hostname + "/edge/data/v" + apiVersion + "/" + brandId;
        if (path.startsWith("/")) {
            urlString += path;
        } else {
            urlString += "/" + path;
        }

        // Create the request
        final PlainHttpJob plainHttpJob = plainHttpJobFactory.create(
                urlString,
                HttpMethod.GET,
                headers,
                queryParameters,
                new byte[0]);

        // Make the request.
        final JobResult<HttpResponse> httpResponse = plainHttpJob.execute();
        if (httpResponse.hasFailed()) {
            return notifyError(httpResponse.getFailure());
        }

        // On success, the JobResult from PlainHttpJob is returned as the same object.
        return httpResponse;
    }

    /**
     * Token, header and HTTP failures all get the same code 200, so callers can only tell them
     * apart by the wrapped inner error.
     */
    @Nonnull
    private JobResult<HttpResponse> notifyError(@Nonnull final Error error) {
        final DataStoreError dataStoreError = new DataStoreError(
                200,
                error);
        return new JobResult<>(null, dataStoreError);
    }
}
