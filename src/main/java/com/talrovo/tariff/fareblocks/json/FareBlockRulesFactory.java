package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.FareBlockRules;
import com.talrovo.tariff.fareblocks.result.FareBlockResult;
import com.talrovo.tariff.fareblocks.result.FareBlockRulesResult;
import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * A factory for fare block rule sets with built-in deserialization from lists of versioned fare block rule set JSON
 * objects.
 */
@SuppressWarnings("WeakerAccess")
public class FareBlockRulesFactory {

    /**
     * Creates a {@link FareBlockRules} object for the given time zone from a list of versioned fare block rule set
     * JSON objects.
     *
     * @param fareTimeZone The transit system's time zone.
     * @param ruleSets The Java object representation of a JSON list of versioned fare block rule sets.
     * @return A {@link FareBlockRules} object for the given time zone.
     * @throws RuntimeException if any error occurs while parsing the rules JSON.
     * @deprecated Use {@link #createFareBlockRulesResult(TimeZone, VersionedFareBlockRuleSetAsJson...)} to handle any
     *             errors instead of throwing.
     */
    @Deprecated
    public static FareBlockRules createFareBlockRules(
            final TimeZone fareTimeZone,
            final VersionedFareBlockRuleSetAsJson... ruleSets) {
        // getOrThrow turns a failure result back into a thrown exception for callers of this
        // throwing form.
        try {
            return createFareBlockRulesResult(fareTimeZone, ruleSets).getOrThrow();
        } catch (Throwable e) {
            throw (RuntimeException) e;
        }
    }

    /**
     * Creates a {@link FareBlockRules} result for the given time zone from a list of versioned fare block rule set
     * JSON objects.
     *
     * @param fareTimeZone The transit system's time zone.
     * @param ruleSets The Java object representation of a JSON list of versioned fare block rule sets.
     * @return A {@link FareBlockRules} result for the given time zone.
     */
    public static FareBlockResult<FareBlockRules> createFareBlockRulesResult(
            final TimeZone fareTimeZone,
            final VersionedFareBlockRuleSetAsJson... ruleSets) {
        // Every rule set is converted before any result is checked, so later entries are still
        // converted after an earlier one fails.
        final List<FareBlockResult<VersionedFareBlockRuleSet>> jsonResults =
                jsonToRuleSetResults(fareTimeZone, ruleSets);
        return ruleSetResultsToFareBlockRulesResult(jsonResults);
    }

    private static List<FareBlockResult<VersionedFareBlockRuleSet>> jsonToRuleSetResults(
            final TimeZone fareTimeZone,
            final VersionedFareBlockRuleSetAsJson[] ruleSets) {
        final List<FareBlockResult<VersionedFareBlockRuleSet>> results = new ArrayList<>();
        // A null array or a null element throws NullPointerException here rather than producing a
        // failure result.
        for (final VersionedFareBlockRuleSetAsJson ruleSet : ruleSets) {
            results.add(ruleSet.createVersionedFareBlockRuleSetResult(fareTimeZone));
        }
        return results;
    }

    private static FareBlockResult<FareBlockRules> ruleSetResultsToFareBlockRulesResult(
            final List<FareBlockResult<VersionedFareBlockRuleSet>> ruleSetResults) {
        // Return immediately once an error is hit
        final List<VersionedFareBlockRuleSet> ruleSets = new ArrayList<>();
        // Failures after the first are never looked at. Successful rule sets keep their input
        // order.
        for (FareBlockResult<VersionedFareBlockRuleSet> ruleSetResult : ruleSetResults) {
            if (ruleSetResult.isFailure()) {
                return FareBlockRulesResult.failure(ruleSetResult.exceptionOrNull());
            } else {
                ruleSets.add(ruleSetResult.getOrNull());
            }
        }
        // With no rule sets this still succeeds, wrapping an empty list.
        return FareBlockRulesResult.success(new FareBlockRules(ruleSets));
    }

    private FareBlockRulesFactory() {
        // Prevent instantiation
    }
}
