/*
 * Static helpers that let callers treat a null list or collection like an empty one.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Null-tolerant helpers for collections.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    @Nonnull
    public static <T> List<T> emptyIfNull(@Nullable List<T> list) {
        // A non-null list is returned itself, not a copy. A null gives the shared immutable empty
        // list, so adding to the result throws UnsupportedOperationException.
        return list == null ? Collections.<T>emptyList() : list;
    }

    public static boolean isNullOrEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
