package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.models.ticket.Barcode;

import javax.annotation.Nullable;

/**
 * The outcome of generating one barcode of a ticket: the barcode, or the error that stopped it.
 */
public class BarcodeGenerationResult {

    @Nullable
    private final Barcode barcode;
    @Nullable
    private final Error error;

    BarcodeGenerationResult(@Nullable final Barcode barcode, @Nullable final Error error) {
        this.barcode = barcode;
        this.error = error;
    }

    @Nullable
    public Barcode getBarcode() {
        return barcode;
    }

    @Nullable
    public Error getError() {
        return error;
    }

    /**
     * Failure is judged by the error alone. Read getBarcode only after this returns false.
     */
    public boolean hasFailed() {
        return error != null;
    }
}
