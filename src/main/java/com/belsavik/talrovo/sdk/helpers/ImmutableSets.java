/*
 * Makes unmodifiable snapshots of sets. LinkedHashSet keeps the source's iteration order, and the
 * elements are shared, not cloned.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Unmodifiable defensive copies of sets, for immutable models.
 */
public final class ImmutableSets {

    private ImmutableSets() {
    }

    @Nonnull
    public static <T> Set<T> copyOf(@Nonnull Set<T> set) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(set));
    }
}
