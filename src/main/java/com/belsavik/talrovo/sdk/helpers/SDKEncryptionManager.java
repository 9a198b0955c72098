package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.encryptme.EncryptMERSA;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;

import java.util.Vector;

/**
 * Provides cryptographic utility functions needed by the SDK.
 */
public class SDKEncryptionManager {
    private static final int AES_KEY_BYTE_COUNT = 32;
    /**
     * Offset of the message in the output of aesEncryptAndPrependKey: 1 flag byte + 32 key bytes +
     * 4 length bytes = 37.
     */
    static final int AES_DATA_START_INDEX_WITH_PREPENDED_KEY = 37;
    private static final int AES_BLOCK_BYTE_COUNT = 16;
    private static final int RSA_BLOCK_BYTE_COUNT = 128;
    private static final int MESSAGE_LENGTH_BYTE_COUNT = 4;
    private static final int CMAC_SIZE = 8;
    private static final String AES_DECRYPTION_FAILED_MESSAGE = "Incorrectly decrypted msgLength";

    private final EncryptMERSA RNGRSA;
    private final EncryptME RNG;
    private final EntropyGatherer entropyGatherer;

    /**
     * Built through Factory. rsaKey is parsed once here and used for every rsaAndAesEncrypt call.
     */
    SDKEncryptionManager(
            final byte[] rsaKey,
            final EntropyGatherer entropyGatherer) {
        this.entropyGatherer = entropyGatherer;

        RNGRSA = EncryptMERSA.loadRsaKeyFromByteArray(rsaKey);

        // Use a PRNG to generate an AES key to protect the message
        RNG = EncryptMEFactory.getEncryptME(false);
        RNG.aesInit(null, null);
    }

    /**
     * Generates a random AES key, uses it to encrypt the data, and then uses an RSA key
     * to encrypt the AES key so the data is protected.
     *
     * @param stringToEncrypt The data to encrypt.
     * @param encMEToUse A object that can wrap the data in a keyset recognized by Encrypt Me.
     * @return The rsa and aes encrypted data in a byte array.
     */
    public byte[] rsaAndAesEncrypt(final byte[] stringToEncrypt, final EncryptME encMEToUse) {
        // Random AES key to encrypt the data
        final byte[] rsaProtectedData = aesEncryptAndPrependKey(generateRandomAESKey(), stringToEncrypt, encMEToUse);

        // Encrypt the encrypted data with RSA
        RNGRSA.rsa(rsaProtectedData, 0);

        // rsa() is applied to this same array, so the returned bytes are whatever that call leaves
        // in place.
        return rsaProtectedData;
    }

    /**
     * @return A 32 byte AES key.
     */
    public final byte[] generateRandomAESKey() {
        // Fresh entropy is stirred into the PRNG before every key is drawn.
        final Vector<byte[]> entropyVector = entropyGatherer.getEntropyVector();
        for (int i = 0; i < entropyVector.size(); i++) {
            RNG.stirRand(entropyVector.elementAt(i));
        }
        final byte[] rawKey = new byte[AES_KEY_BYTE_COUNT];
        RNG.nextRand(rawKey, 0, rawKey.length);
        // Keys never start with three zero bytes. Only bytes 0-2 are redrawn, until one of them is
        // non-zero.
        while (rawKey[0] == 0 && rawKey[1] == 0 && rawKey[2] == 0) {
            RNG.nextRand(rawKey, 0, 3);
        }
        return rawKey;
    }

    /**
     * AES encrypts a string and prepends the key.
     *
     * The first byte of the output will always be zero.
     *
     * @param aesKey The key to encrypt the data with.
     * @param stringToEncrypt The data to encrypt with the key.
     * @param encMEToUse The object that can do the encryption.
     * @return The aes encrypted data, prepended by the key used to encrypt.
     */
    public final byte[] aesEncryptAndPrependKey(final byte[] aesKey, final byte[] stringToEncrypt, final EncryptME encMEToUse) {
        final int msgLength = stringToEncrypt.length;
        // Layout before padding: key, 4-byte length, message, and 8 bytes reserved for the CMAC.
        final int nonPaddedDataLength = AES_KEY_BYTE_COUNT + MESSAGE_LENGTH_BYTE_COUNT + msgLength + CMAC_SIZE;
        // Short data is padded to exactly 128 bytes. Longer data goes to the next multiple of 16,
        // adding a full 16-byte block when already aligned. A 20-byte message gives 64 + 64 = 128,
        // and a 100-byte message gives 144 + 16 = 160.
        final int paddingLength = nonPaddedDataLength < RSA_BLOCK_BYTE_COUNT
                                          ? RSA_BLOCK_BYTE_COUNT - nonPaddedDataLength
                                          : AES_BLOCK_BYTE_COUNT - nonPaddedDataLength % AES_BLOCK_BYTE_COUNT;
        final int outputLength = nonPaddedDataLength + paddingLength;
        final byte[] aesProtectedArray = new byte[outputLength];
        // Big-endian, read back by integerFromByteArray.
        final byte[] msgLengthTemp = byteArrayFromInteger(msgLength);

        // Load the key into the temp array
        System.arraycopy(aesKey, 0, aesProtectedArray, 0, AES_KEY_BYTE_COUNT);
        // Copy the length payload into the temp array
        System.arraycopy(msgLengthTemp, 0, aesProtectedArray, AES_KEY_BYTE_COUNT, MESSAGE_LENGTH_BYTE_COUNT);
        // Load the payload into the temp array
        System.arraycopy(stringToEncrypt, 0, aesProtectedArray, AES_KEY_BYTE_COUNT + MESSAGE_LENGTH_BYTE_COUNT, msgLength);

        // Fill the padding after the payload with random data
        byte[] tempArray = entropyGatherer.getRandomBytes(paddingLength);
        System.arraycopy(tempArray, 0, aesProtectedArray, AES_KEY_BYTE_COUNT + MESSAGE_LENGTH_BYTE_COUNT + msgLength, paddingLength);

        // Initialise AES with the key
        encMEToUse.aesInit(aesKey, null);

        // Calculate the number of 16 byte blocks for aesCFB
        // Note: need to remove the first 32 bytes as that is the unencrypted key
        final int blocksForAESCFB = (outputLength - AES_KEY_BYTE_COUNT) >> 4;

        // AES CFB the struct
        encMEToUse.aesCFBWithCMAC(true, aesProtectedArray, AES_KEY_BYTE_COUNT, blocksForAESCFB);
        // The output is one byte longer: flag 0, then the key in clear, then the encrypted length,
        // message and padding.
        final byte[] resultArray = new byte[outputLength + 1];
        resultArray[0] = 0; // indicates AES
        System.arraycopy(aesProtectedArray, 0, resultArray, 1, outputLength);

        return resultArray;
    }

    /**
     * AES decrypts data. The original data must have been encrypted using AES in CFB mode.
     *
     * @param dataToDecrypt The aes encrypted data.
     * @param encMEToUse An object that can do the aes decryption.
     * @return A data array.
     * @throws Exception If for some reason the aes decryption is incorrectly done.
     */
    public byte[] aesDecrypt(byte[] dataToDecrypt, EncryptME encMEToUse) throws Exception {

        // Decrypts from index 0 and reads the length there, so the array must not hold the flag or
        // key. encMEToUse must already be keyed.
        final int msgLength = aesDecryptInPlaceAndGetLength(dataToDecrypt, 0,
                dataToDecrypt.length, encMEToUse);

        // Test that the requested size of data is valid
        final int maxPayloadLength = dataToDecrypt.length - MESSAGE_LENGTH_BYTE_COUNT;
        // Rejects zero, negative (top bit set) and lengths longer than the bytes after the 4-byte
        // length field.
        if (msgLength <= 0 || msgLength > maxPayloadLength) {
            throw new Exception(AES_DECRYPTION_FAILED_MESSAGE + "(" + msgLength + ")");
        }

        byte[] dataToReturn = new byte[msgLength];
        System.arraycopy(dataToDecrypt, MESSAGE_LENGTH_BYTE_COUNT, dataToReturn, 0, msgLength);

        return dataToReturn;
    }

    /**
     * AES decrypts the passed in data array, writing the decrypted data back into the array.
     * The original data must have been encrypted using AES in CFB mode.
     *
     * @param dataToDecrypt The aes encrypted data.
     * @param startIndex index showing the beginning of the aes encrypted data
     * @param dataLength length of the aes encrypted data
     * @param encMEToUse An object that can do the aes decryption.
     * @return The message length read from the start of the decrypted data.
     */
    public int aesDecryptInPlaceAndGetLength(byte[] dataToDecrypt, int startIndex, int dataLength, EncryptME encMEToUse) {
        // AES CFB decrypt the struct
        encMEToUse.aesCFB(false, dataToDecrypt, startIndex, dataLength);
        // The first 4 decrypted bytes hold the big-endian message length.
        return integerFromByteArray(dataToDecrypt, startIndex);
    }

    /**
     * AES CFB decrypts a byte array in place. This function requires that the key was
     * prepended to the aes encrypted data. The decryption is done in place.
     *
     * @param dataToDecrypt An aes encrypted byte array of data.
     * @return The message length read from the start of the decrypted data.
     * @throws Exception If there is something broken with the decryption.
     */
    final int aesDecryptInPlaceWithPrependedKey(byte[] dataToDecrypt) throws Exception {
        // A separate instance, so keying it leaves RNG and callers' instances untouched.
        final EncryptME aesDecryptorMe = EncryptMEFactory.getEncryptME(false);

        final byte[] aesKey = extractPrependedAesKey(dataToDecrypt);
        aesDecryptorMe.aesInit(aesKey, null);

        // Encrypted data begins after the version flag and the key
        return aesDecryptInPlaceAndGetLength(dataToDecrypt, 1 + AES_KEY_BYTE_COUNT,
                dataToDecrypt.length - (1 + AES_KEY_BYTE_COUNT), aesDecryptorMe);
    }

    /**
     * Extracts the prepended key from the aes encrypted data.
     *
     * @param dataWithPrependedKey An aes encrypted byte array of data.
     * @return The aes key that has been prepended to the encrypted data.
     */
    private byte[] extractPrependedAesKey(byte[] dataWithPrependedKey) {
        byte[] aesKey = new byte[AES_KEY_BYTE_COUNT];
        // The first byte of the data is the version flag so skip it.
        System.arraycopy(dataWithPrependedKey, 1, aesKey, 0, AES_KEY_BYTE_COUNT);
        return aesKey;
    }

    /**
     * Big-endian. The & 0xff stops sign extension, so byte 0x80 adds 0x80 rather than 0xFFFFFF80.
     * Needs offset + 3 inside the array.
     */
    public int integerFromByteArray(byte[] packet, int offset) {
        int value  = (packet[offset + 0] & 0xff) << 24;
        value |= (packet[offset + 1] & 0xff) << 16;
        value |= (packet[offset + 2] & 0xff) << 8;
        value |= (packet[offset + 3] & 0xff);

        return value;
    }

    /**
     * Inverse of integerFromByteArray: 300 becomes {0, 0, 1, 44}.
     */
    public byte[] byteArrayFromInteger(int value) {
        byte[] byteArrayToReturn = new byte[4];

        byteArrayToReturn[0] = (byte) ((value >> 24) & 0xff);
        byteArrayToReturn[1] = (byte) (value >> 16 & 0xff);
        byteArrayToReturn[2] = (byte) (value >> 8 & 0xff);
        byteArrayToReturn[3] = (byte) (value >> 0 & 0xff);

        return byteArrayToReturn;
    }

    public static class Factory {

        private final byte[] key;
        private final PlatformSecureRandomDataGenerator platformRandomDataGenerator;

        public Factory(
                final byte[] key,
                final PlatformSecureRandomDataGenerator platformRandomDataGenerator) {
            this.key = key;
            this.platformRandomDataGenerator = platformRandomDataGenerator;
        }

        /**
         * Each call builds a new PRNG and EntropyGatherer. The key array is shared by reference,
         * not copied.
         */
        public SDKEncryptionManager create() {
            // Use the platform secure random data generator to provide the entropy
            // for the EncryptME PRNG.
            return new SDKEncryptionManager(key, new EntropyGatherer(platformRandomDataGenerator));
        }
    }
}
