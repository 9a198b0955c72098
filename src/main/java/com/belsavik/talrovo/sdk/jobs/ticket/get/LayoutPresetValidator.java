/*
 * Chooses a layout preset by trying the draft, active and last active values in that order and
 * taking the first one that is exactly one of the two known presets. If none qualifies, it falls
 * back to BARCODE_FIRST_PRESET.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings("HideUtilityClassConstructor")
public class LayoutPresetValidator {

    public static final String BARCODE_FIRST_PRESET = "BARCODE_FIRST";
    public static final String VISVAL_FIRST_PRESET = "VISVAL_FIRST";
    final static String DEFAULT_LAYOUT_PRESET_VALUE = BARCODE_FIRST_PRESET;

    @Nullable
    private static String validate(@Nullable final String originalPreset) {
        if (originalPreset != null) {
            switch (originalPreset) {
                case VISVAL_FIRST_PRESET:
                case BARCODE_FIRST_PRESET:
                    return originalPreset;
            }
        }
        return null;
    }

    /**
     * For example, a draft of "barcode_first", an active value of null and a last active value of
     * "VISVAL_FIRST" yield "VISVAL_FIRST", because the lowercase draft does not match. The result
     * is never null.
     */
    @Nonnull
    static String validate(@Nullable final String draftTicketLayoutPreset,
                           @Nullable final String activeTicketLayoutPreset,
                           @Nullable final String lastActiveLayoutPreset) {
        final String validatedDraftPreset = validate(draftTicketLayoutPreset);

        if (validatedDraftPreset != null) {
            return validatedDraftPreset;
        }

        final String validatedActivePreset = validate(activeTicketLayoutPreset);

        if (validatedActivePreset != null) {
            return validatedActivePreset;
        }

        final String validatedLastActivePreset = validate(lastActiveLayoutPreset);

        if (validatedLastActivePreset != null) {
            return validatedLastActivePreset;
        }

        return DEFAULT_LAYOUT_PRESET_VALUE;
    }

}
