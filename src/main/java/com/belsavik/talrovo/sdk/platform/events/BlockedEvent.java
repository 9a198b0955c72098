/*
 * Immutable event carrying the Error reported when cloud API access is blocked. Equality and hash
 * code follow that error alone.
 */
package com.belsavik.talrovo.sdk.platform.events;

import com.belsavik.talrovo.sdk.error.Error;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Event describing the fact that cloud api access has been blocked.
 */
public class BlockedEvent implements Event {
    @Nonnull
    private final Error error;

    public BlockedEvent(
            @Nonnull
            Error error
    ) {
        this.error = error;
    }

    @Nonnull
    public Error getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BlockedEvent that = (BlockedEvent) o;
        // Calls equals on the field directly, relying on the non-null contract of the constructor
        // argument.
        return error.equals(that.error);
    }

    @Override
    public int hashCode() {
        return Objects.hash(error);
    }

}
