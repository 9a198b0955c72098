package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * The user an external order is for: a user account ("ACCOUNT", by account id) or, for a guest, the app's wallet
 * ("APPLICATION", by wallet id).
 */
public class ExternalOrderUserIdentity {

    @Nonnull
    private final String id;
    @Nonnull
    private final String type;

    public ExternalOrderUserIdentity(@Nonnull final String id, @Nonnull final String type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ExternalOrderUserIdentity that = (ExternalOrderUserIdentity) o;
        // Both fields are dereferenced directly, so a null id or type passed despite @Nonnull
        // makes equals throw NullPointerException.
        return id.equals(that.id) && type.equals(that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }
}
