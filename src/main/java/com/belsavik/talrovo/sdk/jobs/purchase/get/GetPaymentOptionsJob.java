/*
 * Fetches the payment options of an account from the FOrc payment-options endpoint and parses them
 * into a list. The request path is the endpoint path followed by the brand id and the account id.
 * The answer body must be a JSON object whose "items" array holds one payment option object per
 * entry, and the JSON converter converts each entry on its own. Network and parse failures come
 * back as purchase errors inside the JobResult rather than as thrown exceptions.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets from FOrc the payment options of an account (or wallet): the answer's "items" are the payment options.
 */
public class GetPaymentOptionsJob {

    private static final String ITEMS = "items";

    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final FOrcHttpJob fOrcHttpJob;
    @Nonnull
    private final String brandId;

    public GetPaymentOptionsJob(
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final FOrcHttpJob fOrcHttpJob,
            @Nonnull final String brandId) {
        this.jsonConverter = jsonConverter;
        this.fOrcHttpJob = fOrcHttpJob;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<List<PaymentOption>> getPaymentOptions(@Nonnull final String accountId) {
        final FOrcEndpoint endpoint = FOrcEndpoint.PAYMENT_OPTIONS;
        final JobResult<String> result = fOrcHttpJob.makeRequest(
                endpoint.getHttpMethod(),
                endpoint.getPath() + '/' + brandId + '/' + accountId);
        if (result.hasFailed()) {
            // A failed request is reported as code 200, keeping the underlying failure as the
            // cause.
            return notifyError(200, "Underlying network error.", result.getFailure());
        }

        try {
            // A body that is not a JSON object or has no "items" array throws JSONException, which
            // is turned into code 900 below. An empty array gives an empty list.
            final JSONArray items = new JSONObject(result.getSuccess()).getJSONArray(ITEMS);
            final List<PaymentOption> paymentOptions = new ArrayList<>(items.length());
            for (int i = 0; i < items.length(); i++) {
                // Each element is serialised back to text because the converter takes a JSON
                // string and a target class.
                paymentOptions.add(jsonConverter.convert(items.getJSONObject(i).toString(), PaymentOption.class));
            }
            return new JobResult<>(paymentOptions, null);
        } catch (JSONException e) {
            return notifyError(900, "Unexpected error.", new JsonError(e.getMessage()));
        }
    }

    /**
     * Failure results carry no success value, only a PurchaseError built from the given code,
     * message and cause.
     */
    @Nonnull
    private JobResult<List<PaymentOption>> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message,
            @Nonnull final Error cause) {
        return new JobResult<>(null, new PurchaseError(code, message, cause));
    }
}
