/*
 * Maps internal payment options into the public TopUpPaymentOptions. Cash options are copied one
 * by one, the Google Pay option is reduced to a yes/no flag, and the card, saved-card and web
 * options are passed through as they are.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.CashPaymentOptionInternal;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GooglePayPaymentOptionFactory;
import com.belsavik.talrovo.sdk.models.storedvalue.CashPaymentOption;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpPaymentOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TopUpPaymentOptionsFactory {

    private final GooglePayPaymentOptionFactory googlePayPaymentOptionFactory;

    public TopUpPaymentOptionsFactory(final GooglePayPaymentOptionFactory googlePayPaymentOptionFactory) {
        this.googlePayPaymentOptionFactory = googlePayPaymentOptionFactory;
    }

    public TopUpPaymentOptions createTopUpPaymentOptions(final PaymentOptionsInternal paymentOptions,
                                                         final String currencyCode)
            throws JSONException {
        // Only the type and the lower and upper limits of each cash option carry over, in the same
        // order; an empty internal list gives an empty list.
        final List<CashPaymentOption> cashPaymentOptions = new ArrayList<>();
        for (final CashPaymentOptionInternal cashPaymentOption : paymentOptions.getCashPaymentOptions()) {
            cashPaymentOptions.add(new CashPaymentOption(cashPaymentOption.getType(),
                    cashPaymentOption.getLowerLimit(),
                    cashPaymentOption.getUpperLimit()));
        }

        // The built Google Pay option is discarded, and only whether the factory returned non-null
        // matters. The factory gets null as its second argument and the balance currency as its
        // third, and any JSONException it raises leaves this method.
        final boolean hasGooglePayPaymentOption = googlePayPaymentOptionFactory
                .getGooglePayPaymentOption(paymentOptions.getGooglePayPaymentOptionInternal(), null, currencyCode) != null;

        return new TopUpPaymentOptions(paymentOptions.supportsNewCards(), paymentOptions.supports3ds(),
                paymentOptions.canSave(), paymentOptions.getNewCardPaymentOption(), paymentOptions.getSavedCards(),
                paymentOptions.getWebPaymentOptions(), cashPaymentOptions, hasGooglePayPaymentOption);
    }

}
