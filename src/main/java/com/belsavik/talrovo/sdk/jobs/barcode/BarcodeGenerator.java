package com.belsavik.talrovo.sdk.jobs.barcode;

import javax.annotation.Nonnull;

/**
 * Generates the barcodes of an active ticket, each time one is to be shown.
 */
public class BarcodeGenerator {

    @Nonnull
    private final BarcodeInternalGenerator barcodeInternalGenerator;

    BarcodeGenerator(@Nonnull final BarcodeInternalGenerator barcodeInternalGenerator) {
        this.barcodeInternalGenerator = barcodeInternalGenerator;
    }

    /**
     * Generates the ticket's primary barcode as it is to be shown now.
     */
    @Nonnull
    public BarcodeGenerationResult getPrimaryBarcode() {
        // Each call generates the barcode afresh, so a dynamic barcode carries the time and ticket
        // state of that call. A result is not meant to be kept and shown again later.
        return barcodeInternalGenerator.generatePrimaryBarcode();
    }
}
