/*
 * Converts an internal finalised order into its public form. The payment option fields are copied
 * one to one into PaymentOptions. A Google Pay option is built from the internal Google Pay data
 * and the payment due, then the order's own fields are copied across. The only JSONException comes
 * from building that Google Pay option.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentOptions;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Makes the public form of a finalised order, whose Google Pay option asks for the payment due.
 */
public class FinalisedOrderFactory {

    /**
     * Builds the isReadyToPay and payment data request strings for the Google Pay option.
     */
    @Nonnull
    private final GooglePayPaymentOptionFactory googlePayPaymentOptionFactory;

    public FinalisedOrderFactory(@Nonnull final GooglePayPaymentOptionFactory googlePayPaymentOptionFactory) {
        this.googlePayPaymentOptionFactory = googlePayPaymentOptionFactory;
    }

    /**
     * The Google Pay option is null when the internal payment options carry no Google Pay data;
     * the rest of the order is built either way.
     */
    @Nonnull
    public FinalisedOrder create(@Nonnull final FinalisedOrderInternal finalisedOrderInternal) throws JSONException {
        final PaymentOptionsInternal paymentOptionsInternal = finalisedOrderInternal.getPaymentOptions();
        // The payment due's amount is passed as a long in minor units and turned into a major-unit
        // total by the Google Pay factory, e.g. 530 in GBP becomes "5.30". Its currency code must
        // be one that java.util.Currency recognises.
        final PaymentOptions paymentOptions = new PaymentOptions(
                paymentOptionsInternal.canSave(),
                paymentOptionsInternal.supportsNewCards(),
                paymentOptionsInternal.supports3ds(),
                paymentOptionsInternal.supportsStoredValue(),
                paymentOptionsInternal.getNewCardPaymentOption(),
                paymentOptionsInternal.getSavedCards(),
                paymentOptionsInternal.getWebPaymentOptions(),
                paymentOptionsInternal.getStoredValueInfo(),
                paymentOptionsInternal.getSplitPaymentOptions(),
                googlePayPaymentOptionFactory.getGooglePayPaymentOption(
                        paymentOptionsInternal.getGooglePayPaymentOptionInternal(),
                        finalisedOrderInternal.getPaymentDue().getAmount().longValue(),
                        finalisedOrderInternal.getPaymentDue().getCurrencyCode()));

        // Payment due, total price and fee are the same values that were computed when the order
        // was finalised.
        return new FinalisedOrder(
                finalisedOrderInternal.getFinalisedOrderId(),
                finalisedOrderInternal.getLineItems(),
                finalisedOrderInternal.getPaymentDue(),
                paymentOptions,
                finalisedOrderInternal.getTotalPrice(),
                finalisedOrderInternal.getTransactionFee(),
                finalisedOrderInternal.getOriginStation(),
                finalisedOrderInternal.getDestinationStation(),
                finalisedOrderInternal.getMultiLegJourneyId(),
                finalisedOrderInternal.getPreviousTransferAgencyId(),
                finalisedOrderInternal.getNextTransferAgencyId());
    }
}
