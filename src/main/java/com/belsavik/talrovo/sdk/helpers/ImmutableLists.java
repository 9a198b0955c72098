/*
 * Makes unmodifiable snapshots of lists. The copy is taken first, so later changes to the source
 * list do not show through.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Unmodifiable defensive copies of lists, for immutable models.
 */
public final class ImmutableLists {

    private ImmutableLists() {
    }

    @Nonnull
    public static <T> List<T> copyOf(@Nonnull List<T> list) {
        // The ArrayList copy keeps the element order, but the elements themselves are shared, not
        // cloned.
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    @Nullable
    public static <T> List<T> nullableCopyOf(@Nullable List<T> list) {
        // A null list passes through as null rather than becoming an empty list.
        return list == null ? null : copyOf(list);
    }
}
