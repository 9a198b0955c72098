package com.belsavik.talrovo.sdk.jobs.visval;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Exposes only calculateColours. Each call reads the current time, so repeated calls return
 * colours that change over time.
 */
public class VisualValidationColoursGenerator {

    private final VisualValidationColoursInternalGenerator visualValidationColoursInternalGenerator;

    VisualValidationColoursGenerator(final VisualValidationColoursInternalGenerator visualValidationColoursInternalGenerator) {
        this.visualValidationColoursInternalGenerator = visualValidationColoursInternalGenerator;
    }

    /**
     * Calculates the possible colours that a ticket could have a specific point in time.
     *
     * @return are a list of possible colours
     */
    @Nonnull
    public List<Integer> calculateColours() {
        return visualValidationColoursInternalGenerator.calculateColours();
    }
}
