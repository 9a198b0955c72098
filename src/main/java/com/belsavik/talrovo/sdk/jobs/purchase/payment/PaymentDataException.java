package com.belsavik.talrovo.sdk.jobs.purchase.payment;

/**
 * Thrown when payment data cannot be turned into what a payment request needs.
 */
public class PaymentDataException extends Exception {

    /**
     * The message is the only detail this exception carries; it is built without a cause.
     */
    public PaymentDataException(final String message) {
        super(message);
    }
}
