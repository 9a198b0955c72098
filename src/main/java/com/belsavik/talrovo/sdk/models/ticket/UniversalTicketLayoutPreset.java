package com.belsavik.talrovo.sdk.models.ticket;

/**
 * Layout presets of Universal Ticket, set per ticket through the {@code layoutPreset} property of
 * {@link UniversalTicketPerTicketConfiguration}.
 */
public enum UniversalTicketLayoutPreset {

    BARCODE_FIRST("BARCODE_FIRST"),

    /**
     * The string differs from the constant name: getName() gives "VISVAL_FIRST" while name() gives
     * "VISUAL_VALIDATION_FIRST", so the two are not interchangeable.
     */
    VISUAL_VALIDATION_FIRST("VISVAL_FIRST");

    public final String name;

    UniversalTicketLayoutPreset(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
