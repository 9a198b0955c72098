package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;

/**
 * Gathers entropy for the EncryptME PRNG from the platform's secure random data generator; the entropy vector is
 * built as in {@link com.talrovo.android.platform.system.EntropyGatherer}.
 */
public class EntropyGatherer extends com.talrovo.android.platform.system.EntropyGatherer {

    private final PlatformSecureRandomDataGenerator platformSecureRandomDataGenerator;

    public EntropyGatherer(final PlatformSecureRandomDataGenerator platformSecureRandomDataGenerator) {
        this.platformSecureRandomDataGenerator = platformSecureRandomDataGenerator;
    }

    @Override
    public byte[] getRandomBytes(final int count) {
        // The count is passed through unchanged, and the generator's bytes are returned as they
        // come, with nothing mixed in.
        return platformSecureRandomDataGenerator.generateSecureRandomBytes(count);
    }
}
