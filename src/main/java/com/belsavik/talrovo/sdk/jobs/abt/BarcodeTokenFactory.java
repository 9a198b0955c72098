/*
 * Maps an internal barcode token to the public BarcodeToken, copying only id, travel eligibility
 * and label.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import javax.annotation.Nonnull;

public class BarcodeTokenFactory {

    /**
     * Has no null check; callers must pass a non-null internal token.
     */
    @Nonnull
    BarcodeToken create(
            @Nonnull final BarcodeTokenInternal barcodeTokenInternal
    ) {
        return new BarcodeToken(
                barcodeTokenInternal.getTokenId(),
                barcodeTokenInternal.getTravelEligibility(),
                barcodeTokenInternal.getLabel()
        );
    }
}
