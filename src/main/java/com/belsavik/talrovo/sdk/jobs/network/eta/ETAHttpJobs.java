/*
 * Maps each ETA operation to a path, an HTTP method and an API version, and delegates to
 * ETAHttpJob. Only associateSmartCard and enrolBarcodeToken take the API version from the caller;
 * the rest fix ETAUrlBuilder.VERSION_V1. Ids are inserted into paths exactly as passed.
 */
package com.belsavik.talrovo.sdk.jobs.network.eta;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ETAHttpJobs {

    @Nonnull
    private final ETAHttpJob etaHttpJob;

    /**
     * Package-private, so instances are built by ETAHttpJobsModule or other code in this package.
     */
    ETAHttpJobs(@Nonnull final ETAHttpJob etaHttpJob) {
        this.etaHttpJob = etaHttpJob;
    }

    @Nonnull
    public JobResult<HttpResponse> associateSmartCard(@Nonnull final String apiVersion,
                                                      @Nonnull final String accountId,
                                                      @Nonnull final String body) {
        // Sends a PUT with the caller's body to "/account/{accountId}/associatesmartcard".
        final String path = "/account/" + accountId + "/associatesmartcard";
        return etaHttpJob.makeRequest(apiVersion, HttpMethod.PUT, path, body);
    }

    @Nonnull
    public JobResult<HttpResponse> enrolBarcodeToken(@Nonnull final String apiVersion,
                                                     @Nonnull final String accountId,
                                                     @Nonnull final String body) {
        final String path = "/account/" + accountId + "/barcode";
        // Sends a POST, unlike associateSmartCard, which uses PUT.
        return etaHttpJob.makeRequest(apiVersion, HttpMethod.POST, path, body);
    }

    @Nonnull
    public JobResult<HttpResponse> getAllAccountTokens(@Nonnull final String accountId) {
        final String path = "/account/" + accountId + "/tokens";
        // A GET with an empty body, which ETAHttpJob turns into zero bytes.
        return etaHttpJob.makeRequest(ETAUrlBuilder.VERSION_V1, HttpMethod.GET, path, "");
    }

    @Nonnull
    public JobResult<HttpResponse> getBarcode(@Nonnull final String accountId, @Nullable final Long issueVersion) {
        // For issueVersion 7, the query is "?issueVersion=7". Locale.ROOT keeps the digits ASCII
        // whatever the default locale is. A null issueVersion gives an empty query.
        final String query = issueVersion != null ? String.format(Locale.ROOT, "?issueVersion=%d", issueVersion) : "";
        final String path = "/account/" + accountId + "/barcode";
        return etaHttpJob.makeRequest(ETAUrlBuilder.VERSION_V1, HttpMethod.GET, path, "", query);
    }

    @Nonnull
    public JobResult<HttpResponse> getStoredValueInfo(@Nonnull final String storedValueId) {
        // This is the one path built under "/sva/" rather than "/account/".
        final String path = "/sva/" + storedValueId + "/balance";
        return etaHttpJob.makeRequest(ETAUrlBuilder.VERSION_V1, HttpMethod.GET, path, "");
    }

    @Nonnull
    public JobResult<HttpResponse> updateTokenLabel(@Nonnull final String accountId,
                                                    @Nonnull final String tokenId,
                                                    @Nonnull final String body) {
        // For accountId "a" and tokenId "t", the path is "/account/a/token/t/label".
        final String path = "/account/" + accountId + "/token/" + tokenId + "/label";
        return etaHttpJob.makeRequest(ETAUrlBuilder.VERSION_V1, HttpMethod.PUT, path, body);
    }
}
