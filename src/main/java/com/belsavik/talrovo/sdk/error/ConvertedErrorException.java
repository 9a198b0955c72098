package com.belsavik.talrovo.sdk.error;

import javax.annotation.Nonnull;

/**
 * Checked exception carrying an {@link Error} through code that reports failures by throwing; made and unwrapped
 * by {@link com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter}.
 */
public class ConvertedErrorException extends Exception {
    @Nonnull
    private final Error error;

    public ConvertedErrorException(@Nonnull Error error) {
        // The message is the whole chain description, so logging the exception also shows every
        // underlying error.
        super(error.getRecursiveErrorDescription());
        this.error = error;
    }

    @Nonnull
    public Error getError() {
        return error;
    }
}
