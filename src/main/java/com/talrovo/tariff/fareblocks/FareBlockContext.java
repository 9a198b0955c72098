package com.talrovo.tariff.fareblocks;

import java.util.Set;

/**
 * This interface defines the context object needed for fare block calculation.  This is the most basic resolver needed
 * to perform many of the operations required.
 *
 */
public interface FareBlockContext {

    /**
     * @return a timestamp in millis that represents the current instant in time
     */
    long getTimestamp();

    /**
     * @return set of fareblocks that have been hardcoded into the top of the calculation pipeline, which may be empty.
     */
    Set<Integer> getHardcodedFareBlocks();

}
