package com.belsavik.crypto;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;

import java.util.Vector;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * AES encryption (EncryptME CFB mode with CMAC) with a key chosen by the caller.
 * <p>
 * The output is the layout that {@code aesDecrypt} of the EncryptionManager family reads back after
 * {@code aesInit(aesKey, null)}: a 4-byte big-endian data length, the data, random padding to whole 16-byte AES
 * blocks, and an 8-byte CMAC at the end of the last block, all AES-CFB encrypted from a zero IV.
 */
public class EncryptionManager {

    private static final int MESSAGE_LENGTH_BYTE_COUNT = 4;
    private static final int AES_BLOCK_BYTE_COUNT = EncryptME.AES_BLOCKSIZE;
    private static final int CMAC_SIZE = EncryptME.CMAC_SIZE;

    private final EncryptME rng;

    /**
     * @param entropy seeds stirred into the padding PRNG, each at most 16 bytes long
     * @param rsaKey  an EncryptME RSA public key for RSA encryption, which nothing in this class does: not read
     * @param rng     the PRNG for the padding, or null for a new start of the shared
     *                {@code EncryptMEFactory.getEncryptME(false)}
     */
    public EncryptionManager(@Nonnull final Vector<byte[]> entropy,
                             @Nullable final byte[] rsaKey,
                             @Nullable final EncryptME rng) {
        // A given rng is used as it is and not initialised here. The entropy is still stirred into
        // it.
        if (rng != null) {
            this.rng = rng;
        } else {
            this.rng = EncryptMEFactory.getEncryptME(false);
            this.rng.aesInit(null, null);
        }
        // An empty vector leaves the PRNG unstirred.
        for (final byte[] seed : entropy) {
            this.rng.stirRand(seed);
        }
    }

    /**
     * Encrypts data with the given AES key.
     *
     * @param aesKey    the 32-byte AES key
     * @param data      the data
     * @param encryptMe the EncryptME instance to encrypt with; it is initialised with {@code aesKey}
     * @return the encrypted length, data, padding and CMAC
     */
    public byte[] aesEncrypt(final byte[] aesKey, final byte[] data, final EncryptME encryptMe) {
        final int unpaddedLength = MESSAGE_LENGTH_BYTE_COUNT + data.length + CMAC_SIZE;
        // Padding is 1 to 16 bytes, never 0. With an 8-byte CMAC, 3 data bytes give 4+3+8=15, so
        // padding is 1 and 16 bytes in all. 20 data bytes give 32, so padding is 16 and 48 in all.
        final int paddingLength = AES_BLOCK_BYTE_COUNT - unpaddedLength % AES_BLOCK_BYTE_COUNT;
        final byte[] result = new byte[unpaddedLength + paddingLength];

        // Most significant byte first: a length of 300 gives 00 00 01 2C.
        result[0] = (byte) (data.length >> 24);
        result[1] = (byte) (data.length >> 16);
        result[2] = (byte) (data.length >> 8);
        result[3] = (byte) data.length;
        System.arraycopy(data, 0, result, MESSAGE_LENGTH_BYTE_COUNT, data.length);
        // The random bytes start right after the data. The last CMAC_SIZE bytes are the place the
        // layout gives the CMAC.
        rng.nextRand(result, MESSAGE_LENGTH_BYTE_COUNT + data.length, paddingLength);

        encryptMe.aesInit(aesKey, null);
        // Encrypts in place, and the count is in whole blocks: 48 bytes gives 3.
        encryptMe.aesCFBWithCMAC(true, result, 0, result.length / AES_BLOCK_BYTE_COUNT);
        return result;
    }
}
