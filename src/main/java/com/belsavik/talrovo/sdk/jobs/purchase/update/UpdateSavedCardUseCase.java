/*
 * Updates the details of a saved payment card through the FOrc UPDATE_SAVED_CARD endpoint.
 * updateSavedCard requires the SDK purchase mode, validates the new data against the card with
 * VerifyPaymentDataJob, builds an UpdateSavedCardRequest, serializes it with JsonConverter and
 * sends it through makeForcRequest. That method builds the path from the brand id, payments
 * account id and the card's saved token, and sends the body with the endpoint's HTTP method. It
 * treats any status other than 200 as a failure. Its PurchaseError with code 200 then goes through
 * the same domain check as every other error before reaching the caller.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.UpdateSavedCardRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentDataJob;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.UpdateCardData;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * All collaborators are injected; the brand id is fixed per instance and placed in every request
 * path.
 */
public class UpdateSavedCardUseCase {

    @Nonnull
    private final PurchaseModes purchaseModes;

    @Nonnull
    private final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob;

    @Nonnull
    private final FOrcHttpJob forcHttpJob;

    @Nonnull
    private final VerifyPaymentDataJob verifyPaymentDataJob;

    @Nonnull
    private final String brandId;

    @Nonnull
    private final JsonConverter jsonConverter;

    @Nonnull
    private final UpdateSavedCardRequestFactory updateSavedCardRequestFactory;

    public UpdateSavedCardUseCase(@Nonnull final PurchaseModes purchaseModes,
                                  @Nonnull final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
                                  @Nonnull final FOrcHttpJob forcHttpJob,
                                  @Nonnull final VerifyPaymentDataJob verifyPaymentDataJob,
                                  @Nonnull final String brandId,
                                  @Nonnull final JsonConverter jsonConverter,
                                  @Nonnull final UpdateSavedCardRequestFactory
                                              updateSavedCardRequestFactory) {
        this.purchaseModes = purchaseModes;
        this.getAccountIdForPaymentsJob = getAccountIdForPaymentsJob;
        this.forcHttpJob = forcHttpJob;
        this.verifyPaymentDataJob = verifyPaymentDataJob;
        this.brandId = brandId;
        this.jsonConverter = jsonConverter;
        this.updateSavedCardRequestFactory = updateSavedCardRequestFactory;
    }

    @Nonnull
    public JobResult<Void> updateSavedCard(@Nonnull final Card card,
                                           @Nonnull final UpdateCardData updateCardData) {
        // Checked first, so neither validation nor any network call happens when the purchase mode
        // is unavailable.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
        }

        final JobResult<Void> verifyDataJobResult =
                verifyPaymentDataJob.verifyUpdateCardData(updateCardData, card);
        // Validation failures go through the domain check: errors whose domain is "purchase"
        // return unchanged, and others become code 900 with the original as cause.
        if (verifyDataJobResult.hasFailed()) {
            return notifyError(verifyDataJobResult.getFailure());
        }

        // The try covers building, serializing and sending; a JSONException from any of them
        // becomes a JsonError carrying its message.
        try {
            final UpdateSavedCardRequest updateSavedCardRequest =
                    updateSavedCardRequestFactory.create(updateCardData);
            final String updateSavedCardRequestBody = jsonConverter.convert(
                    updateSavedCardRequest);

            // The saved token picks which card is changed, while the body carries only the new
            // details.
            final JobResult<Void> updateCardResult = makeForcRequest(card.getSavedToken(),
                    updateSavedCardRequestBody);
            if (updateCardResult.hasFailed()) {
                return notifyError(updateCardResult.getFailure());
            }

            return new JobResult<>(null, null);
        } catch (JSONException e) {
            // The JsonError then goes through the domain check like any other error.
            return notifyError(new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    private JobResult<Void> makeForcRequest(@Nonnull final String savedToken,
            @Nonnull final String updateSavedCardRequestBody) {
        final FOrcEndpoint endpoint = FOrcEndpoint.UPDATE_SAVED_CARD;
        // The account id is fetched again for each request, and its success value is used directly
        // in the path.
        final String path = getPath(endpoint,
                getAccountIdForPaymentsJob.getAccountIdForPayments().getSuccess(),
                savedToken);
        // makePlainRequest returns an HttpResponse whose status is checked below.
        final JobResult<HttpResponse> httpResponseJobResult = forcHttpJob.makePlainRequest(
                endpoint.getHttpMethod(), path, updateSavedCardRequestBody);

        if (httpResponseJobResult.hasFailed()) {
            return notifyUnderlyingNetworkError(httpResponseJobResult.getFailure());
        }

        final HttpResponse httpResponse = httpResponseJobResult.getSuccess();
        final int statusCode = httpResponse.getStatusCode();
        // Only exactly 200 counts as success; 201 or 204, for example, are reported as failures,
        // with the response body decoded as UTF-8 into an HttpError.
        if (statusCode != 200) {
            final String body = new String(httpResponse.getResponseBody(),
                    StandardCharsets.UTF_8);
            final Error error = new HttpError(statusCode, body);
            return notifyUnderlyingNetworkError(error);
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private String getPath(@Nonnull final FOrcEndpoint endpoint, @Nonnull final String accountId,
            @Nonnull final String savedToken) {
        // Same layout as for removal: endpoint path, brand id, account id and saved token, joined
        // with slashes.
        return endpoint.getPath() + "/" + brandId + "/" + accountId + "/" + savedToken;
    }

    @Nonnull
    private JobResult<Void> notifyUnderlyingNetworkError(@Nonnull final Error error) {
        // The 200 here is the PurchaseError code paired with this message; an HTTP status, where
        // there is one, is carried in the cause.
        final PurchaseError purchaseError = new PurchaseError(200,
                "Underlying network error.", error);
        return new JobResult<>(null, purchaseError);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Error error) {
        // Errors whose domain is "purchase" are returned unchanged; any other is wrapped with code
        // 900 and kept as the cause.
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        }

        return notifyError(900,
                "Unexpected error.", error);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer code, @Nonnull final String message,
            @Nullable final Error error) {
        final PurchaseError purchaseError = new PurchaseError(code, message, error);
        return new JobResult<>(null, purchaseError);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer code,
                                        @Nonnull final String message) {
        // Delegates with no cause attached.
        return notifyError(code, message, null);
    }

}
