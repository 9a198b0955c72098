package com.belsavik.talrovo.sdk.jobs.network.forc;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Makes requests to FOrc ({@code https://<hostname>/edge/forc<path>}) with the common headers. The account a
 * request is made for and the device's location, when given, travel in the {@value #HEADER_ACCOUNT_ID} and
 * {@value #HEADER_GEOLOCATION} (JSON) headers.
 */
public class FOrcHttpJob {

    public static final String HEADER_ACCOUNT_ID = "X-Account-Id";
    public static final String HEADER_GEOLOCATION = "X-Geolocation";

    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final PlainHttpJob2.Factory plainHttpJob2Factory;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final String hostname;

    public FOrcHttpJob(
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
            @Nonnull final PlainHttpJob2.Factory plainHttpJob2Factory,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final String hostname) {
        this.commonHeadersProvider = commonHeadersProvider;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.plainHttpJob2Factory = plainHttpJob2Factory;
        this.jsonConverter = jsonConverter;
        this.hostname = hostname;
    }

    /**
     * Makes a request without a body and returns the response body; a status other than 2xx/3xx is an error.
     */
    @Nonnull
    public JobResult<String> makeRequest(@Nonnull final HttpMethod method, @Nonnull final String path) {
        // The empty body sends zero bytes, and no account or location header is added.
        return makeRequest(method, path, "", null, null);
    }

    /**
     * Makes a request for an account, from a location, and returns the response body; a status other than
     * 2xx/3xx is an error.
     */
    @Nonnull
    public JobResult<String> makeRequest(
            @Nonnull final HttpMethod method,
            @Nonnull final String path,
            @Nonnull final String body,
            @Nullable final String accountId,
            @Nullable final GeolocationData geolocationData) {
        final JobResult<Map<String, String>> headersResult = commonHeadersProvider.provide();
        if (headersResult.hasFailed()) {
            return new JobResult<>(null, headersResult.getFailure());
        }
        final Map<String, String> headers = headersResult.getSuccess();
        // A null account id or location leaves that header out.
        if (accountId != null) {
            headers.put(HEADER_ACCOUNT_ID, accountId);
        }
        if (geolocationData != null) {
            // If the location cannot be converted to JSON, a JsonError is returned before any
            // request is sent.
            try {
                headers.put(HEADER_GEOLOCATION, jsonConverter.convert(geolocationData));
            } catch (final JSONException e) {
                return new JobResult<>(null, new JsonError(e.getMessage()));
            }
        }

        // PlainHttpJob is the job that treats a status outside 2xx/3xx as a failure;
        // makePlainRequest uses PlainHttpJob2 to get any status back.
        final JobResult<HttpResponse> result = plainHttpJobFactory.create(
                getUrl(path),
                method,
                headers,
                Collections.emptyMap(),
                body.getBytes(StandardCharsets.UTF_8)).execute();
        // Failures are returned unwrapped, with no FOrc-specific error around them.
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        return new JobResult<>(new String(result.getSuccess().getResponseBody(), StandardCharsets.UTF_8), null);
    }

    /**
     * Makes a request without a body and returns the response whatever its status.
     */
    @Nonnull
    public JobResult<HttpResponse> makePlainRequest(@Nonnull final HttpMethod method, @Nonnull final String path) {
        return makePlainRequest(method, path, "");
    }

    /**
     * Makes a request and returns the response whatever its status.
     */
    @Nonnull
    public JobResult<HttpResponse> makePlainRequest(
            @Nonnull final HttpMethod method,
            @Nonnull final String path,
            @Nonnull final String body) {
        final JobResult<Map<String, String>> headersResult = commonHeadersProvider.provide();
        if (headersResult.hasFailed()) {
            return new JobResult<>(null, headersResult.getFailure());
        }
        // Plain requests carry only the common headers, never an account id or location.
        return plainHttpJob2Factory.create(
                getUrl(path),
                method,
                headersResult.getSuccess(),
                Collections.emptyMap(),
                body.getBytes(StandardCharsets.UTF_8)).execute();
    }

    @Nonnull
    private String getUrl(@Nonnull final String path) {
        return "https://" + hostname + "/edge/forc" + path;
    }
}
