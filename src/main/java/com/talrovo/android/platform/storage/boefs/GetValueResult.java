package com.talrovo.android.platform.storage.boefs;

import androidx.annotation.Nullable;

/**
 * The value a storage read gave, or the message of why it failed.
 *
 * @param <T> the type of the value.
 */
public class GetValueResult<T> {
    @Nullable
    private final T value;

    @Nullable
    private final String errorMessage;

    public GetValueResult(@Nullable T value, @Nullable String errorMessage) {
        this.value = value;
        this.errorMessage = errorMessage;
    }

    @Nullable
    public T getValue() {
        return value;
    }

    /**
     * Only the message decides failure. A null value without a message means nothing was found,
     * not that the read failed.
     */
    public boolean hasFailed() {
        return errorMessage != null;
    }
}
