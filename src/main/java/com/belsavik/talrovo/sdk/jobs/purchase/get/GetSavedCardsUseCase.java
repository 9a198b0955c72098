/*
 * Lists the cards saved for the user's payment account. It first requires the SDK purchase mode,
 * then resolves the account id through the account-id job. Next it asks the FOrc payment-options
 * endpoint for that account under the brand id and parses each entry of the answer's "items" array
 * as a payment option. The parsed options go through the internal payment-options factory, and
 * that factory's saved-card list is the result. A failing step ends the run with a PurchaseError,
 * and no later step runs.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.PaymentOptionsInternalFactory;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the cards saved for the user's account (or wallet): the tokenized cards among the account's FOrc payment
 * options, with the fields a card payment requires and those that may be edited.
 */
public class GetSavedCardsUseCase implements UseCase<List<Card>> {

    /**
     * Key of the JSON array in the payment-options answer that holds one object per payment
     * option.
     */
    private static final String ITEMS = "items";

    @Nonnull private final PurchaseModes purchaseModes;
    @Nonnull private final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob;
    @Nonnull private final JsonConverter jsonConverter;
    @Nonnull private final FOrcHttpJob fOrcHttpJob;
    @Nonnull private final PaymentOptionsInternalFactory paymentOptionsInternalFactory;
    @Nonnull private final String brandId;

    public GetSavedCardsUseCase(
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final FOrcHttpJob fOrcHttpJob,
            @Nonnull final PaymentOptionsInternalFactory paymentOptionsInternalFactory,
            @Nonnull final String brandId) {
        this.purchaseModes = purchaseModes;
        this.getAccountIdForPaymentsJob = getAccountIdForPaymentsJob;
        this.jsonConverter = jsonConverter;
        this.fOrcHttpJob = fOrcHttpJob;
        this.paymentOptionsInternalFactory = paymentOptionsInternalFactory;
        this.brandId = brandId;
    }

    @Nonnull
    @Override
    public JobResult<List<Card>> execute() {
        // Without the SDK purchase mode no account lookup or request is made. The error carries
        // the mode-not-found code and a fixed message.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) for information about this error."));
        }

        final JobResult<String> accountIdResult = getAccountIdForPaymentsJob.getAccountIdForPayments();
        if (accountIdResult.hasFailed()) {
            // A failure to get the account id is reported as code 900 with that failure as the
            // cause, not as a network error.
            return notifyError(900, "Unexpected error.", accountIdResult.getFailure());
        }

        final FOrcEndpoint endpoint = FOrcEndpoint.PAYMENT_OPTIONS;
        final JobResult<String> result = fOrcHttpJob.makeRequest(
                endpoint.getHttpMethod(),
                endpoint.getPath() + '/' + brandId + '/' + accountIdResult.getSuccess());
        if (result.hasFailed()) {
            return notifyError(200, "Underlying network error.", result.getFailure());
        }

        final List<PaymentOption> paymentOptions = new ArrayList<>();
        try {
            // A malformed body or a missing "items" array throws JSONException, reported as code
            // 900 with a JsonError. The options parsed so far are discarded, not returned.
            final JSONArray items = new JSONObject(result.getSuccess()).getJSONArray(ITEMS);
            for (int i = 0; i < items.length(); i++) {
                paymentOptions.add(jsonConverter.convert(items.getJSONObject(i).toString(), PaymentOption.class));
            }
        } catch (JSONException e) {
            return notifyError(900, "Unexpected error.", new JsonError(e.getMessage()));
        }

        // The false flag is passed to the factory as it stands. Only the factory's saved-card list
        // is returned.
        return new JobResult<>(paymentOptionsInternalFactory.create(paymentOptions, false).getSavedCards(), null);
    }

    @Nonnull
    private JobResult<List<Card>> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message,
            @Nonnull final Error cause) {
        return new JobResult<>(null, new PurchaseError(code, message, cause));
    }
}
