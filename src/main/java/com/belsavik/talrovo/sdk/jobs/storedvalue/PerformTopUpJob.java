/*
 * Sends one top-up request for an account to the TOP_UP endpoint and parses the reply.
 * topUpStoredValueAccount serialises the request to JSON and calls FOrcHttpJob with the
 * brand-specific path, the body, the account id and the last known location. It then converts the
 * reply into TopUpStoredValueResponse. Network failures are wrapped as CODE_FAILED_MAKING_PAYMENT,
 * while a JSON failure in serialising the request or parsing the reply comes back as a bare
 * JsonError.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueRequest;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;

import javax.annotation.Nonnull;

import org.json.JSONException;

/*
 * Performs a "Top Up" API call.
 */
public class PerformTopUpJob {

    @Nonnull private final PlatformGeolocationService platformGeolocationService;

    @Nonnull private final JsonConverter jsonConverter;

    @Nonnull private final FOrcHttpJob fOrcHttpJob;

    @Nonnull private final String brandId;

    public PerformTopUpJob(
        @Nonnull final PlatformGeolocationService platformGeolocationService,
        @Nonnull final JsonConverter jsonConverter,
        @Nonnull final FOrcHttpJob fOrcHttpJob,
        @Nonnull final String brandId) {
        this.platformGeolocationService = platformGeolocationService;
        this.jsonConverter = jsonConverter;
        this.fOrcHttpJob = fOrcHttpJob;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<TopUpStoredValueResponse> topUpStoredValueAccount(
        @Nonnull final String accountId, @Nonnull final TopUpStoredValueRequest request) {
        // One try block covers both serialising the request and parsing the reply, so a
        // JSONException from either step ends in the same catch.
        try {
            final String requestBody = jsonConverter.convert(request);

            // The location is whatever the geolocation service reports as last known at call time.
            // The path is the endpoint path, then '/', then brandId.
            final JobResult<String> fOrcResult = fOrcHttpJob.makeRequest(
                FOrcEndpoint.TOP_UP.getHttpMethod(),
                FOrcEndpoint.TOP_UP.getPath() + '/' + brandId,
                requestBody,
                accountId,
                platformGeolocationService.getLastKnownLocation());

            if (fOrcResult.hasFailed()) {
                final Error error = fOrcResult.getFailure();
                // The original FOrcHttpJob error is nested, so the caller still sees the
                // underlying cause.
                final PurchaseError purchaseError = new PurchaseError(
                    PurchaseError.CODE_FAILED_MAKING_PAYMENT, "Failed making payment", error);
                return new JobResult<>(null, purchaseError);
            }

            final String forcResponse = fOrcResult.getSuccess();
            final TopUpStoredValueResponse response =
                jsonConverter.convert(forcResponse, TopUpStoredValueResponse.class);

            return new JobResult<>(response, null);

        } catch (JSONException e) {
            // Unlike the network failure above, a JSON failure is returned without a PurchaseError
            // around it.
            final Error error = new JsonError(e.getMessage());
            return new JobResult<>(null, error);
        }
    }
}
