/*
 * Builds FareBlockResult values typed to FareBlockRules through the package-private constructor.
 * Passing null to success, or a null exception to failure, trips the constructor's check. Either
 * call then returns a failure that wraps that IllegalStateException.
 */
package com.talrovo.tariff.fareblocks.result;

import com.talrovo.tariff.fareblocks.FareBlockRules;

public class FareBlockRulesResult {
    private FareBlockRulesResult() {
    }

    public static FareBlockResult<FareBlockRules> failure(Throwable exception) {
        try {
            return new FareBlockResult<>(null, exception);
        } catch (IllegalStateException e) {
            return FareBlockRulesResult.failure(e);
        }
    }

    public static FareBlockResult<FareBlockRules> success(FareBlockRules fareBlockRules) {
        try {
            return new FareBlockResult<>(fareBlockRules, null);
        } catch (IllegalStateException e) {
            return FareBlockRulesResult.failure(e);
        }
    }
}
