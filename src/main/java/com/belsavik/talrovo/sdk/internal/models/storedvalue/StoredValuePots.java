/*
 * Holds the one pot that an account's balance carries, under the name primary; equality and hash
 * code depend on that pot alone.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * The money pots of a stored value account.
 */
public class StoredValuePots {

    @Nonnull
    private final Pot primary;

    public StoredValuePots(@Nonnull final Pot primary) {
        this.primary = primary;
    }

    @Nonnull
    public Pot getPrimary() {
        return primary;
    }

    /**
     * Two holders are equal only when they are of the exact same class and their primary pots are
     * equal by Pot.equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return primary.equals(((StoredValuePots) o).primary);
    }

    /**
     * Objects.hashCode gives the pot's own hash here, so holders that are equal also hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(primary);
    }
}
