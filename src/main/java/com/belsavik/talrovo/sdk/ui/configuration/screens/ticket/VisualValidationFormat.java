package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

import javax.annotation.Nonnull;

/**
 * A line of the date and time shown under the visual validation colours, as a {@link java.text.SimpleDateFormat}
 * pattern.
 */
public class VisualValidationFormat {

    /**
     * Not checked here. An invalid pattern only fails where a SimpleDateFormat is built from it.
     */
    @Nonnull
    private final String pattern;

    public VisualValidationFormat(@Nonnull final String pattern) {
        this.pattern = pattern;
    }

    @Nonnull
    public String getPattern() {
        return pattern;
    }
}
