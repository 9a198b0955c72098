package com.belsavik.talrovo.sdk.internal.models.network;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * The error body an API answers a refused request with (e.g. an ETA 409), naming the reason in its error code.
 */
public class ApiError {

    @Nullable
    private final String errorCode;

    public ApiError(@Nullable final String errorCode) {
        this.errorCode = errorCode;
    }

    @Nullable
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The code may be null. Two errors without a code are then equal, and both hash to 0.
        return Objects.equals(errorCode, ((ApiError) o).errorCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(errorCode);
    }
}
