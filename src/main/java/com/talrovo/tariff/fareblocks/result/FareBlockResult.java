/*
 * Holds the outcome of an operation as either a non-null value or a Throwable, never both and
 * never neither. The package-private constructor enforces this by throwing IllegalStateException.
 * Callers build instances through the typed factory classes in this package. They then read a
 * result with the getOr methods, chain side effects with onSuccess and onFailure, or convert the
 * value with map, which carries a failure through unchanged.
 */
package com.talrovo.tariff.fareblocks.result;

import java.util.Objects;

public class FareBlockResult<T> {
    private final T value;
    private final Throwable exception;

    /**
     * The fields are assigned before the checks, but a throwing constructor yields no object, so
     * every instance has exactly one of value or exception set.
     */
    FareBlockResult(T value, Throwable exception) {
        this.value = value;
        this.exception = exception;
        if (value == null && exception == null) {
            throw new IllegalStateException("Value and exception cannot both be null");
        }
        if (value != null && exception != null) {
            throw new IllegalStateException("Value and exception cannot both be defined");
        }
    }

    /**
     * Given the constructor rule, this is always the opposite of isFailure.
     */
    public boolean isSuccess() {
        return value != null && exception == null;
    }

    public boolean isFailure() {
        return value == null && exception != null;
    }

    public Throwable exceptionOrNull() {
        return exception;
    }

    public T getOrNull() {
        return value;
    }

    public T getOrDefault(T defaultValue) {
        return isSuccess() ? value : defaultValue;
    }

    public T getOrElse(OnFailureGet<T> getter) {
        // The getter runs only on failure, and it receives the stored exception.
        return isSuccess() ? value : getter.onFailure(exception);
    }

    public T getOrThrow() throws Throwable {
        if (isSuccess()) {
            return value;
        } else {
            // The stored Throwable is rethrown as is, so checked exceptions escape through the
            // throws Throwable clause.
            throw exception;
        }
    }

    /**
     * If the transform returns null, the success branch throws IllegalStateException out of map
     * instead of producing a result. On failure the transform is never called.
     */
    public <R> FareBlockResult<R> map(Transform<T, R> transform) {
        return isSuccess()
            ? new FareBlockResult<R>(transform.transform(value), null)
            : new FareBlockResult<R>(null, exception);
    }

    /**
     * Returns this in both cases, so onSuccess and onFailure can be chained on one result.
     */
    public FareBlockResult<T> onFailure(OnFailureDo callback) {
        if (isFailure()) {
            callback.onFailure(exception);
        }
        return this;
    }

    public FareBlockResult<T> onSuccess(OnSuccessDo<T> callback) {
        if (isSuccess()) {
            callback.onSuccess(value);
        }
        return this;
    }

    @Override
    public String toString() {
        if (isSuccess()) {
            return "Success(" + value.toString() + ")";
        } else if (isFailure()) {
            return "Failure(" + exception.toString() + ")";
        } else {
            return "It should not be possible to get here";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FareBlockResult<?> that = (FareBlockResult<?>) o;
        return Objects.equals(value, that.value) && Objects.equals(exception, that.exception);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, exception);
    }

    // region Functional interfaces
    public interface Transform<T, R> {
        R transform(T value);
    }

    public interface OnFailureDo {
        void onFailure(Throwable exception);
    }

    public interface OnFailureGet<T> {
        T onFailure(Throwable exception);
    }

    public interface OnSuccessDo<T> {
        void onSuccess(T value);
    }
    // endregion
}
