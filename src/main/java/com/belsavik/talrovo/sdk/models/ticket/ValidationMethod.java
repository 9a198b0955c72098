package com.belsavik.talrovo.sdk.models.ticket;

/**
 * How a ticket is shown for validation by default: as a barcode or to be checked visually.
 */
public enum ValidationMethod {
    /**
     * Renaming or reordering the constants changes their name() and ordinal().
     */
    BARCODE,
    VISUAL
}
