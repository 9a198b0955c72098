package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

/**
 * The symbology in which the SDK's screens draw a barcode.
 */
public enum BarcodeFormat {
    /**
     * AZTEC is the default format in TicketScreenConfiguration.
     */
    AZTEC,
    QR_CODE,
    PDF_417
}
