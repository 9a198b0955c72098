/*
 * Builds FareBlockResult values typed to VersionedFareBlockRuleSet through the package-private
 * constructor. Passing null to success or to failure trips the constructor's check, and the caller
 * gets back a failure that wraps the resulting IllegalStateException.
 */
package com.talrovo.tariff.fareblocks.result;

import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

public class VersionedFareBlockRuleSetResult {
    private VersionedFareBlockRuleSetResult() {
    }

    public static FareBlockResult<VersionedFareBlockRuleSet> failure(Throwable exception) {
        try {
            return new FareBlockResult<>(null, exception);
        } catch (IllegalStateException e) {
            // The retry passes a non-null IllegalStateException, so the recursion stops after one
            // step.
            return VersionedFareBlockRuleSetResult.failure(e);
        }
    }

    public static FareBlockResult<VersionedFareBlockRuleSet> success(VersionedFareBlockRuleSet versionedFareBlockRuleSet) {
        try {
            return new FareBlockResult<>(versionedFareBlockRuleSet, null);
        } catch (IllegalStateException e) {
            return VersionedFareBlockRuleSetResult.failure(e);
        }
    }
}
