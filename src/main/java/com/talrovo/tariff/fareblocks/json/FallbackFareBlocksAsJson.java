/*
 * Mutable bean that holds a required brand-level fallback config and optional per-sub-brand
 * configs in JSON form. asFallbackFareBlocks turns them into a FallbackFareBlocks, using
 * convertSubBrands to convert each sub-brand value one entry at a time.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.rules.FallbackFareBlockConfig;
import com.talrovo.tariff.fareblocks.rules.FallbackFareBlocks;

import java.util.HashMap;
import java.util.Map;

public class FallbackFareBlocksAsJson {

    private FallbackFareBlockConfigAsJson brandLevel;

    private Map<String, FallbackFareBlockConfigAsJson> subBrands;

    public FallbackFareBlockConfigAsJson getBrandLevel() {
        return brandLevel;
    }

    public void setBrandLevel(FallbackFareBlockConfigAsJson brandLevel) {
        this.brandLevel = brandLevel;
    }

    public Map<String, FallbackFareBlockConfigAsJson> getSubBrands() {
        return subBrands;
    }

    public void setSubBrands(Map<String, FallbackFareBlockConfigAsJson> subBrands) {
        this.subBrands = subBrands;
    }

    /**
     * Returns a new HashMap with the same keys, so a null subBrands gives an empty map rather than
     * null.
     */
    public Map<String, FallbackFareBlockConfig> convertSubBrands() {
        Map<String, FallbackFareBlockConfig> newSubBrands = new HashMap<>();
        if (subBrands != null) {
            for (Map.Entry<String, FallbackFareBlockConfigAsJson> entry : subBrands.entrySet()) {
                newSubBrands.put(entry.getKey(), entry.getValue().asFallbackFareBlockConfig());
            }
        }
        return newSubBrands;
    }

    public FallbackFareBlocks asFallbackFareBlocks() {
        // A missing brand level is reported by throwing IllegalStateException, while missing
        // sub-brands are allowed.
        if (brandLevel == null) {
            throw new IllegalStateException("Must specify brandLevel!");
        }
        return new FallbackFareBlocks(brandLevel.asFallbackFareBlockConfig(), convertSubBrands());
    }
}
