/*
 * Carries the outcome of a platform storage call as an optional success value and an optional
 * Error. hasFailed looks only at the failure field, so a result with both fields set counts as
 * failed, and one with neither set counts as a success whose value is null.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

public class Result<S> {
    @Nullable
    private S success;
    @Nullable
    private Error failure;

    public Result(@Nullable S success, @Nullable Error failure) {
        this.success = success;
        this.failure = failure;
    }

    @Nullable
    public S getSuccess() {
        return success;
    }

    @Nullable
    public Error getFailure() {
        return failure;
    }

    public boolean hasFailed() {
        return failure != null;
    }

    /**
     * Equality and hash cover both fields with null-safe comparison, so two successes with equal
     * values are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Result<?> result = (Result<?>) o;

        if (success != null ? !success.equals(result.success) : result.success != null) {
            return false;
        }
        return failure != null ? failure.equals(result.failure) : result.failure == null;
    }

    @Override
    public int hashCode() {
        int result = success != null ? success.hashCode() : 0;
        result = 31 * result + (failure != null ? failure.hashCode() : 0);
        return result;
    }
}
