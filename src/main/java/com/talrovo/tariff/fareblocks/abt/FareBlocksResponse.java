/*
 * Carries the fare block ids chosen for an ABT together with a flag saying whether they came from
 * regular rules or a fallback. The two static factories build instances, each passing the ids
 * through FareBlockUtils.immutableSet.
 */
package com.talrovo.tariff.fareblocks.abt;

import com.talrovo.tariff.fareblocks.rules.FareBlockUtils;

import java.util.Collections;
import java.util.Set;

/**
 * This is the response from the AbtFareCalculator used to provide a set of fare blocks which may or may not be fallbacks.
 */
public class FareBlocksResponse {

    private final FareBlocksType type;
    private final Set<Integer> fareBlockIds;

    FareBlocksResponse(final FareBlocksType type, final Set<Integer> fareBlockIds) {
        // A response always carries at least one id; null or empty sets are rejected.
        if (fareBlockIds == null || fareBlockIds.isEmpty()) {
            throw new IllegalArgumentException("FareBlocksResponse can not be constructed with `fareBlockIds` of null or empty.");
        }
        this.type = type;
        this.fareBlockIds = fareBlockIds;
    }

    public FareBlocksType getType() {
        return type;
    }

    public Set<Integer> getFareBlockIds() {
        return fareBlockIds;
    }

    public static FareBlocksResponse regularFareBlocks(Set<Integer> fareBlocks) {
        return new FareBlocksResponse(FareBlocksType.REGULAR, FareBlockUtils.immutableSet(fareBlocks));
    }

    /**
     * Wraps a single id as a one-element set, e.g. 42 becomes {42}.
     */
    public static FareBlocksResponse fallbackFareBlock(int fareBlock) {
        return new FareBlocksResponse(FareBlocksType.FALLBACK, FareBlockUtils.immutableSet(Collections.singletonList(fareBlock)));
    }
}
