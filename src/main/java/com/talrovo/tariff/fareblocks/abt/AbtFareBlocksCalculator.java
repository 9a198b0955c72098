package com.talrovo.tariff.fareblocks.abt;

import com.talrovo.tariff.fareblocks.FareBlockRules;
import com.talrovo.tariff.fareblocks.ValidationFareBlockContext;
import com.talrovo.tariff.fareblocks.rules.FallbackFareBlockConfig;
import com.talrovo.tariff.fareblocks.rules.FallbackFareBlocks;
import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

import java.util.Set;

/**
 * This class calculates the fare blocks to be added to an ABT in all necessary states to enable the ABT to be validated when it enters the system.
 */
public class AbtFareBlocksCalculator {

    private final FareBlockRules rules;

    public AbtFareBlocksCalculator(FareBlockRules rules) {
        if (rules == null) {
            throw new IllegalArgumentException("Argument rules must not be null");
        }

        this.rules = rules;
    }

    /**
     * Given contextual information (e.g., subBrand) about fare blocks, this function returns the list of fare blocks
     * to be added to an ABT, or a fallback in case it can't be calculated (a non-empty list is always returned).
     *
     * @param fareBlockContext context object containing relevant info for fare block calculation
     * @return a response containing at least one integer, which is a fare block ID
     */
    public FareBlocksResponse calculateFareBlocks(ValidationFareBlockContext fareBlockContext) {
        // This may throw when the rule set valid at the timestamp is not enabled for the context.
        // The last rule set is used only when none is valid at that time.
        final VersionedFareBlockRuleSet versionedFareBlockRuleSet = rules.getRuleSetForContextForAbt(fareBlockContext);
        Set<Integer> relevantFareBlocks = versionedFareBlockRuleSet.calculateRelevantFareBlocks(fareBlockContext);

        // FareBlocksResponse rejects an empty set, so an empty result must be turned into a single
        // fallback id.
        if (relevantFareBlocks.isEmpty()) {
            return FareBlocksResponse.fallbackFareBlock(
                fareBlockFromFallback(
                    fareBlockContext,
                    versionedFareBlockRuleSet.getFallbacks()));
        } else {
            return FareBlocksResponse.regularFareBlocks(relevantFareBlocks);
        }
    }

    /**
     * Computes the fare block to be added to an ABT based on fallback rules, in case the normal fare block rule set doesn't yield an answer
     * @param fareBlockContext context containing information from the current fare block calculation
     * @return the fare block to be added to the ABT
     */
    private int fareBlockFromFallback(ValidationFareBlockContext fareBlockContext, FallbackFareBlocks fallback) {
        // A null or empty subBrand skips the per-subBrand lookup and goes to the brand-level
        // fallback.
        if (fareBlockContext.getSubBrand() != null && !fareBlockContext.getSubBrand().isEmpty()) {
            FallbackFareBlockConfig subBrandFallbackFareBlock = fallback.getFareBlockBySubBrandKey(fareBlockContext.getSubBrand());
            // A subBrand with no fallback entry of its own also falls through to the brand level.
            if (subBrandFallbackFareBlock != null) {
                return subBrandFallbackFareBlock.getFallbackFareBlockId();
            }
        }

        // If no subBrand match is found, use brandLevel
        return fareBlockFromFallbackBrandLevel(fallback);
    }

    /**
     * Get the fare block set for brand_level
     * @return the fare block to be added to the ABT
     */
    private int fareBlockFromFallbackBrandLevel(FallbackFareBlocks fallback) {
        return fallback.getBrandLevel().getFallbackFareBlockId();
    }
}
