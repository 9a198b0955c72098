package com.belsavik.pseudorng;

/**
 * A PRNG producing pseudo random values based on a set of "additional data".
 */
public interface PseudoRNG {
    /**
     * Stirs random data into the PRNG prior to using {@link PseudoRNG#nextRand()}
     * @param additionalData data used to stir random bits into the PRNG
     */
    void stirRand(byte[] additionalData);

    /**
     * Reinitializes and restarts the PRNG
     */
    void initPseudoRNG();

    /**
     * Returns the next pseudo random value; stir additional data in first with stirRand.
     */
    int nextRand();
}
