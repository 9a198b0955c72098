/*
 * Makes unmodifiable snapshots of maps. The copy is taken first, so later changes to the source
 * map do not show through.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Unmodifiable defensive copies of maps, for immutable models.
 */
public final class ImmutableMaps {

    private ImmutableMaps() {
    }

    @Nonnull
    public static <K, V> Map<K, V> copyOf(@Nonnull Map<K, V> map) {
        // LinkedHashMap keeps the source's iteration order in the copy, but keys and values are
        // shared, not cloned.
        return Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }

    @Nullable
    public static <K, V> Map<K, V> nullableCopyOf(@Nullable Map<K, V> map) {
        // A null map passes through as null rather than becoming an empty map.
        return map == null ? null : copyOf(map);
    }
}
