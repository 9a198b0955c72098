/*
 * Pairs a label with a type string, and two providers are equal exactly when both strings match.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import javax.annotation.Nonnull;

public class PaymentProvider {

    @Nonnull
    private final String label;

    @Nonnull
    private final String type;

    public PaymentProvider(@Nonnull final String label, @Nonnull final String type) {
        this.label = label;
        this.type = type;
    }

    @Nonnull
    public String getLabel() {
        return label;
    }

    @Nonnull
    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentProvider that = (PaymentProvider) o;

        return label.equals(that.label) && type.equals(that.type);
    }

    @Override
    public int hashCode() {
        // Standard 31-based combination: with label "a" (hash 97) and type "b" (hash 98) the
        // result is 31 * 97 + 98 = 3105; a null label or type throws NullPointerException here.
        int result = label.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }
}
