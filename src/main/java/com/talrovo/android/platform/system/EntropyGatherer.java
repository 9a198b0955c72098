/*
 * Supplies random bytes from one SecureRandom that is created with the object and kept for its
 * lifetime. The bytes come either on demand or as a fixed batch of 24 arrays of 12 bytes each.
 */
package com.talrovo.android.platform.system;

import com.talrovo.platform.system.IEntropyGatherer;

import java.security.SecureRandom;
import java.util.Vector;

/** Gathers entropy for the PRNG.
 */
public class EntropyGatherer implements IEntropyGatherer {

    private static final int NUM_ENTROPY_VECTOR_ENTRIES = 24;

    private static final int NUM_BYTES_IN_EACH_ENTROPY_VECTOR_ENTRY = 12;

    private SecureRandom secureRandom;

    public EntropyGatherer() {
        secureRandom = new SecureRandom();
    }

    @Override
    public Vector getEntropyVector() {
        Vector entropyVector = new Vector();

        // Each entry is a fresh array, so the vector holds 24 × 12 = 288 random bytes in total.
        for (int count = 0; count < NUM_ENTROPY_VECTOR_ENTRIES; count++)  {
            byte[] entropyVectorItem = getRandomBytes(NUM_BYTES_IN_EACH_ENTROPY_VECTOR_ENTRY);

            entropyVector.add(entropyVectorItem);
        }

        return entropyVector;
    }

    @Override
    public byte[] getRandomBytes(int count) {
        // A count of zero gives an empty array; a negative count throws from the allocation.
        byte[] bytes = new byte[count];

        secureRandom.nextBytes(bytes);

        return bytes;
    }
}
