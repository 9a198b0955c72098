package com.belsavik.talrovo.sdk.internal.models.abt;

import javax.annotation.Nullable;

/**
 * ETA request body to enrol the logged in account in the barcode token scheme, optionally with a token label.
 */
public class EnrolBarcodeTokenRequest {

    @Nullable
    private final String label;

    /**
     * A null label enrols the account without a token label.
     */
    public EnrolBarcodeTokenRequest(@Nullable final String label) {
        this.label = label;
    }

    @Nullable
    public String getLabel() {
        return label;
    }
}
