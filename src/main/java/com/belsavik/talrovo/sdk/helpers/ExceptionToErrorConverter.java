package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Turns exceptions into SDK {@link Error}s and carries SDK errors through code that throws.
 * A {@link ConvertedErrorException} gives back the error it carries; any other exception becomes an error of
 * domain {@link #DOMAIN_EXCEPTION} describing the exception, with its cause chain as underlying errors.
 */
public class ExceptionToErrorConverter {
    public static final String DOMAIN_EXCEPTION = "exception";

    public static final Integer CODE_EXCEPTION = 900;

    @Nonnull
    public Error convertExceptionToError(@Nonnull Exception exception) {
        return convertThrowableToError(exception);
    }

    @Nonnull
    public ConvertedErrorException convertErrorToException(@Nonnull Error error) {
        return new ConvertedErrorException(error);
    }

    @Nonnull
    private Error convertThrowableToError(@Nonnull Throwable throwable) {
        // A carried SDK error is returned as is, and its own causes are not walked.
        if (throwable instanceof ConvertedErrorException) {
            return ((ConvertedErrorException) throwable).getError();
        }
        final Throwable cause = throwable.getCause();
        // Each cause becomes the underlying error of the one above it. A throwable that is its own
        // cause ends the chain.
        final Error underlyingError = cause != null && cause != throwable ? convertThrowableToError(cause) : null;
        // toString() gives the class name, plus the message when there is one.
        return new ExceptionError(throwable.toString(), underlyingError);
    }

    /**
     * Error made from an exception that does not carry an SDK error.
     */
    private static final class ExceptionError extends Error {
        ExceptionError(@Nonnull String description, @Nullable Error underlyingError) {
            super(DOMAIN_EXCEPTION, CODE_EXCEPTION, description, underlyingError);
        }
    }
}
