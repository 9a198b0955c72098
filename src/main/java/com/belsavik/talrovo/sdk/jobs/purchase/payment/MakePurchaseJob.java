/*
 * Sends purchase requests to FOrc through FOrcHttpJob and, once a send succeeds, triggers a ticket
 * sync through SyncTicketsJobExecutor. Three package-private methods, one per request type, choose
 * the endpoint and response class and delegate to one generic method. That method serialises the
 * request to JSON, sends it with the brand id appended to the endpoint path, the account id and
 * the last known location, and parses the response. The card methods sync only when the parsed
 * response names no error, while the stored value method syncs after any send that does not fail.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV2;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Sends a purchase to FOrc: by card (v1), by card with 3-D Secure (v2), or from the stored value account. Once FOrc
 * has accepted it, the tickets are synchronised so that those bought come into the wallet.
 */
public class MakePurchaseJob {

    @Nonnull private final JsonConverter jsonConverter;
    @Nonnull private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    @Nonnull private final FOrcHttpJob fOrcHttpJob;
    @Nonnull private final PlatformGeolocationService platformGeolocationService;
    /**
     * Appended to each endpoint path as its last segment.
     */
    @Nonnull private final String brandId;

    public MakePurchaseJob(
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor,
            @Nonnull final FOrcHttpJob fOrcHttpJob,
            @Nonnull final PlatformGeolocationService platformGeolocationService,
            @Nonnull final String brandId) {
        this.jsonConverter = jsonConverter;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.fOrcHttpJob = fOrcHttpJob;
        this.platformGeolocationService = platformGeolocationService;
        this.brandId = brandId;
    }

    /**
     * A send can succeed yet return a response naming an error. Tickets are synced only when that
     * name is empty, and the response is returned either way for the caller to inspect.
     */
    @Nonnull
    JobResult<PurchaseResponseV1> makePurchase(
            @Nonnull final PurchaseRequestV1 request,
            @Nonnull final String accountId) {
        final JobResult<PurchaseResponseV1> result =
                makePurchase(FOrcEndpoint.PURCHASE, request, accountId, PurchaseResponseV1.class);
        if (!result.hasFailed() && StringUtils.isEmpty(result.getSuccess().getError())) {
            syncTicketsJobExecutor.execute();
        }
        return result;
    }

    /**
     * Works like the version 1 call, but against the version 2 endpoint and response type.
     */
    @Nonnull
    JobResult<PurchaseResponseV2> makePurchase(
            @Nonnull final PurchaseRequestV2 request,
            @Nonnull final String accountId) {
        final JobResult<PurchaseResponseV2> result =
                makePurchase(FOrcEndpoint.PURCHASE_V2, request, accountId, PurchaseResponseV2.class);
        if (!result.hasFailed() && StringUtils.isEmpty(result.getSuccess().getError())) {
            syncTicketsJobExecutor.execute();
        }
        return result;
    }

    /**
     * Stored value responses are not checked for an error name, so any send that does not fail
     * triggers the sync.
     */
    @Nonnull
    JobResult<StoredValuePurchaseResponse> makeStoredValuePurchase(
            @Nonnull final StoredValuePurchaseRequest request,
            @Nonnull final String accountId) {
        final JobResult<StoredValuePurchaseResponse> result = makePurchase(
                FOrcEndpoint.STORED_VALUE_PURCHASE, request, accountId, StoredValuePurchaseResponse.class);
        if (!result.hasFailed()) {
            syncTicketsJobExecutor.execute();
        }
        return result;
    }

    /**
     * The request is typed as Object so the three request types can share this path. The JSON
     * converter builds the response as an instance of responseClass.
     */
    @Nonnull
    private <R> JobResult<R> makePurchase(
            @Nonnull final FOrcEndpoint endpoint,
            @Nonnull final Object request,
            @Nonnull final String accountId,
            @Nonnull final Class<R> responseClass) {
        try {
            final String requestBody = jsonConverter.convert(request);

            // The path is the endpoint's path, a slash and the brand id: for a brand id b it ends
            // in "/b". The last known location from the platform geolocation service goes with
            // each request.
            final JobResult<String> fOrcResult = fOrcHttpJob.makeRequest(
                    endpoint.getHttpMethod(),
                    endpoint.getPath() + '/' + brandId,
                    requestBody,
                    accountId,
                    platformGeolocationService.getLastKnownLocation());
            // Transport failures become CODE_FAILED_MAKING_PAYMENT with the original failure
            // attached.
            if (fOrcResult.hasFailed()) {
                return new JobResult<>(null, new PurchaseError(
                        PurchaseError.CODE_FAILED_MAKING_PAYMENT, "Failed making payment", fOrcResult.getFailure()));
            }

            return new JobResult<>(jsonConverter.convert(fOrcResult.getSuccess(), responseClass), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new PurchaseError(900, "Unexpected error.", new JsonError(e.getMessage())));
        }
    }
}
