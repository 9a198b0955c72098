/*
 * Turns cached internal top-up info into the public TopUpInfo model. Payment options are converted
 * through TopUpPaymentOptionsFactory, and the balance, limits and request ID are copied across
 * unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpPaymentOptions;

import org.json.JSONException;

public class TopUpInfoFactory {

    private final TopUpPaymentOptionsFactory topUpPaymentOptionsFactory;

    public TopUpInfoFactory(
            final TopUpPaymentOptionsFactory topUpPaymentOptionsFactory) {
        this.topUpPaymentOptionsFactory = topUpPaymentOptionsFactory;
    }

    /**
     * The currency code for the payment options comes from the current balance. A JSONException
     * from the options conversion propagates to the caller and no TopUpInfo is built.
     */
    public TopUpInfo convert(final TopUpInfoInternal topUpInfoInternal) throws JSONException {
        final TopUpPaymentOptions topUpPaymentOptions = topUpPaymentOptionsFactory.createTopUpPaymentOptions(
                topUpInfoInternal.getPaymentOptionsInternal(),
                topUpInfoInternal.getCurrentBalance().getCurrencyCode());

        return new TopUpInfo(topUpPaymentOptions,
                topUpInfoInternal.getCurrentBalance(), topUpInfoInternal.getMinimumTopUp(),
                topUpInfoInternal.getMaximumTopUp(), topUpInfoInternal.getTopUpRequestId());
    }
}
