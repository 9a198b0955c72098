/*
 * Three-valued outcome of evaluating a rule, where UNKNOWN means the context lacked the data to
 * decide. The and operation gives INVALID priority over UNKNOWN, and UNKNOWN over VALID. Inversion
 * swaps only VALID and INVALID.
 */
package com.talrovo.tariff.fareblocks.rules;

import com.talrovo.tariff.fareblocks.FareBlockContext;
import com.talrovo.tariff.fareblocks.ValidationFareBlockContext;

public enum RuleValidity {
    VALID,
    UNKNOWN,
    INVALID;

    public boolean isValid() {
        return this == VALID;
    }

    public boolean isInvalid() {
        return this == INVALID;
    }

    public boolean isUnknown() {
        return this == UNKNOWN;
    }

    /**
     * Validation contexts accept only VALID, while every other context also accepts UNKNOWN.
     */
    public boolean isValidForContext(FareBlockContext context) {
        if (context instanceof ValidationFareBlockContext) {
            return this == VALID;
        } else {
            return this == VALID || this == UNKNOWN;
        }
    }

    public RuleValidity invert() {
        switch (this) {
            case VALID: return INVALID;
            case INVALID: return VALID;
            default: return UNKNOWN;
        }
    }

    /**
     * Examples: UNKNOWN and VALID gives UNKNOWN, UNKNOWN and INVALID gives INVALID, and VALID and
     * x gives x.
     */
    public RuleValidity and(RuleValidity another) {
        switch (this) {
            case INVALID: return INVALID;
            case UNKNOWN:
                if (another.isValid()) return UNKNOWN;
                else return another;

            default:
                return another;
        }
    }

    public static RuleValidity fromBoolean(boolean b) {
        if (b) {
            return VALID;
        }

        return INVALID;
    }
}
