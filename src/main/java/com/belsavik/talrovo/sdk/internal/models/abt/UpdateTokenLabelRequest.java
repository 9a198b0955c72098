package com.belsavik.talrovo.sdk.internal.models.abt;

import javax.annotation.Nonnull;

/**
 * ETA request body to change the label of one of the logged in account's tokens.
 */
public class UpdateTokenLabelRequest {

    @Nonnull
    private final String label;

    /**
     * The label is stored as given. It is not trimmed or checked for emptiness here.
     */
    public UpdateTokenLabelRequest(@Nonnull final String label) {
        this.label = label;
    }

    @Nonnull
    public String getLabel() {
        return label;
    }
}
