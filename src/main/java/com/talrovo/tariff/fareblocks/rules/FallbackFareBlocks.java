package com.talrovo.tariff.fareblocks.rules;

import java.util.Map;

public class FallbackFareBlocks {
    /**
     * Fare block configured for all sub brands.
     */
    private FallbackFareBlockConfig brandLevel;

    /**
     * Fare blocks configured for individual sub brands.
     */
    private Map<String, FallbackFareBlockConfig> subBrands;

    /**
     * Fallback configurations can specify a brand level fare block, or fare blocks for a number of sub brands.
     *
     * @param brandLevel fallback fare block for all sub brands
     * @param subBrands map of sub brands and their fallback fare blocks
     */
    public FallbackFareBlocks(FallbackFareBlockConfig brandLevel, Map<String, FallbackFareBlockConfig> subBrands) {
        // Neither argument is checked for null.
        this.brandLevel = brandLevel;
        this.subBrands = subBrands;
    }

    public FallbackFareBlockConfig getBrandLevel() {
        return brandLevel;
    }

    public Map<String, FallbackFareBlockConfig> getSubBrands() {
        return subBrands;
    }

    /**
     * Returns null for a sub brand with no entry. The brand level config is not consulted here.
     */
    public FallbackFareBlockConfig getFareBlockBySubBrandKey(String key) {
        return subBrands.get(key);
    }

}
