package com.talrovo.tariff.fareblocks.abt;

/**
 * This indicates whether the fare blocks are "regular" or "fallback".
 */
public enum FareBlocksType {
    /**
     * REGULAR means ids from the rule set, and FALLBACK means one configured fallback id.
     */
    REGULAR,
    FALLBACK
}
