package com.belsavik.talrovo.sdk.models.purchase;

import javax.annotation.Nullable;

/**
 * Generic interface encapsulating data that could be used in the initiate or finalise payment jobs
 *
 */
public interface PaymentData {

    /**
     * Gets the email address to associate with the payment
     *
     * @return the email address
     */
    @Nullable
    String getEmailAddress();
}
