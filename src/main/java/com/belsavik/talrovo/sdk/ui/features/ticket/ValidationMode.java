package com.belsavik.talrovo.sdk.ui.features.ticket;

import android.content.res.Resources;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.R;

/**
 * How the ticket screen shows an active ticket for validation: as its barcode or as visual validation colours.
 * UNDEFINED lets the ticket's default validation method decide.
 */
public enum ValidationMode {
    BARCODE(R.dimen.com_belsavik_talrovo_sdk_validation_barcode_height),
    VISUAL_VALIDATOR(R.dimen.com_belsavik_talrovo_sdk_validation_vis_val_height),
    /**
     * UNDEFINED reserves the same height as VISUAL_VALIDATOR.
     */
    UNDEFINED(R.dimen.com_belsavik_talrovo_sdk_validation_vis_val_height);

    @DimenRes
    private final int heightResId;

    ValidationMode(@DimenRes final int heightResId) {
        this.heightResId = heightResId;
    }

    /**
     * The height of the validation view in this mode.
     */
    public int getHeightPixels(@NonNull final Resources resources) {
        // getDimensionPixelSize rounds the dimension to whole pixels.
        return resources.getDimensionPixelSize(heightResId);
    }
}
