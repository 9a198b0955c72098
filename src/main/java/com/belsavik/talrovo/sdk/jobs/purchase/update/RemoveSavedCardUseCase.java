/*
 * Deletes a saved payment card by sending a request to the FOrc REMOVE_TOKENIZED_CARD endpoint.
 * removeSavedCard first requires the SDK purchase mode and then fetches the payments account id.
 * It builds a path from the endpoint path, brand id, account id and saved token, and sends the
 * request with the endpoint's HTTP method. A failure at any step ends the call with a
 * PurchaseError: a missing purchase mode gets its own code, an account-id failure gets code 900,
 * and a failed request gets code 200 with the underlying error as cause.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;

import javax.annotation.Nonnull;

public class RemoveSavedCardUseCase {

    @Nonnull
    private final PurchaseModes purchaseModes;

    @Nonnull
    private final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob;

    @Nonnull
    private final FOrcHttpJob fOrcHttpJob;

    /**
     * Fixed per instance and placed in every request path.
     */
    @Nonnull
    private final String brandId;

    public RemoveSavedCardUseCase(@Nonnull final PurchaseModes purchaseModes,
                                  @Nonnull final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
                                  @Nonnull final FOrcHttpJob fOrcHttpJob,
                                  @Nonnull final String brandId) {
        this.purchaseModes = purchaseModes;
        this.getAccountIdForPaymentsJob = getAccountIdForPaymentsJob;
        this.fOrcHttpJob = fOrcHttpJob;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<Void> removeSavedCard(@Nonnull final String savedToken) {
        // Checked before any network call, so no request is made when the SDK purchase mode is
        // unavailable.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error.");
        }

        final JobResult<String> getAccountIdJobResult =
                getAccountIdForPaymentsJob.getAccountIdForPayments();
        // The account id is part of the path, so a failure here stops before the removal request
        // is sent.
        if (getAccountIdJobResult.hasFailed()) {
            return notifyUnexpectedError(getAccountIdJobResult.getFailure());
        }

        final String accountId = getAccountIdJobResult.getSuccess();

        final FOrcEndpoint endpoint = FOrcEndpoint.REMOVE_TOKENIZED_CARD;
        final String path = getPath(endpoint, accountId, savedToken);
        // Only whether the request failed is examined; the returned string is ignored on success.
        final JobResult<String> httpJobResult = fOrcHttpJob.makeRequest(endpoint.getHttpMethod(),
                path);

        if (httpJobResult.hasFailed()) {
            return notifyHttpError(httpJobResult.getFailure());
        }

        // Void result: success is signalled by having neither a value nor a failure.
        return new JobResult<>(null, null);
    }

    @Nonnull
    private String getPath(@Nonnull final FOrcEndpoint endpoint, @Nonnull final String accountId,
            @Nonnull final String savedToken) {
        // Example: with endpoint path P, brand B, account A and token T, the request goes to
        // P/B/A/T; the parts are joined as given, with no encoding.
        return endpoint.getPath() + "/" + brandId + "/" + accountId + "/" + savedToken;
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer code, @Nonnull final String message) {
        // No underlying error is passed for this case.
        final PurchaseError purchaseError = new PurchaseError(code, message);
        return new JobResult<>(null, purchaseError);
    }

    @Nonnull
    private JobResult<Void> notifyHttpError(@Nonnull final Error error) {
        final PurchaseError purchaseError = new PurchaseError(200,
                "Underlying network error.", error);
        return new JobResult<>(null, purchaseError);
    }

    @Nonnull
    private JobResult<Void> notifyUnexpectedError(@Nonnull final Error error) {
        final PurchaseError purchaseError = new PurchaseError(900,
                "Unexpected error.", error);
        return new JobResult<>(null, purchaseError);
    }

}
