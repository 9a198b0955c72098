/*
 * Holds one fallback fare block id as a mutable bean and turns it into a FallbackFareBlockConfig
 * by passing that id to the constructor. An id that is never set stays at the int default of 0.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.rules.FallbackFareBlockConfig;

/**
 * JSON version of {@link FallbackFareBlockConfig}.
 */
class FallbackFareBlockConfigAsJson {

    private int fallbackFareBlockId;

    public int getFallbackFareBlockId() {
        return fallbackFareBlockId;
    }

    public void setFallbackFareBlockId(int fallbackFareBlockId) {
        this.fallbackFareBlockId = fallbackFareBlockId;
    }

    FallbackFareBlockConfig asFallbackFareBlockConfig() {
        return new FallbackFareBlockConfig(fallbackFareBlockId);
    }
}
