/*
 * Wraps the list of errors sent in one request. The list is stored and returned as given, and
 * equality and hash come from the list itself.
 */
package com.belsavik.talrovo.sdk.internal.models.error_logging;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Body of a request to the error log: the errors to log.
 */
public class ErrorLoggerRequestBody {

    @Nonnull
    private final List<ErrorForLogging> errors;

    public ErrorLoggerRequestBody(@Nonnull final List<ErrorForLogging> errors) {
        this.errors = errors;
    }

    @Nonnull
    public List<ErrorForLogging> getErrors() {
        return errors;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // List equality depends on order, so two bodies holding the same errors in a different
        // order are not equal.
        return errors.equals(((ErrorLoggerRequestBody) o).errors);
    }

    @Override
    public int hashCode() {
        return errors.hashCode();
    }
}
