package com.talrovo.platform.crypto;

import com.talrovo.platform.system.IEntropyGatherer;
import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.encryptme.EncryptMERSA;

import java.util.Vector;

/**
 * Provider class of Encryption related functionality.
 * <pre>
 * This class uses the EncryptME library for RSA and AES (CFB mode) encryption and decryption.
 * </pre>
 */

public class EncryptionManager {
    
    /**
     * Offset of the message after the 4-byte length field in a decrypted buffer.
     */
    private static final int AES_DATA_START_INDEX = 4;
    /**
     * Offset of the message in a blob with a prepended key: 4 + 32 + 1 = 37, where the 1 is the
     * leading zero byte.
     */
    static final int AES_DATA_START_INDEX_WITH_PREPENDED_KEY = AES_DATA_START_INDEX + EncryptionManager.AES_KEY_BYTE_COUNT + 1;
    private static final int CMAC_SIZE = 8;
    private static final int RSA_BLOCK_BYTE_COUNT = 128;// RSA block size
    private static final int AES_BLOCK_BYTE_COUNT = 16;// AES block size
    private static final int MESSAGE_LENGTH_BYTE_COUNT = 4;// size of the message length field
    private static final String AES_DECRYPTION_FAILED_MESSAGE = "Incorrectly decrypted msgLength";
    private static final int AES_KEY_BYTE_COUNT = 32;
    private final IEntropyGatherer entropyGatherer;
    private final EncryptMERSA RNGRSA;
    private final EncryptME RNG;
    
    EncryptionManager(final byte[] rsaKeyByteArray, final IEntropyGatherer entropyGatherer) {
        this.entropyGatherer = entropyGatherer;
        RNGRSA = EncryptMERSA.loadRsaKeyFromByteArray(rsaKeyByteArray);
        // This instance only produces random key bytes. Encryption itself uses the cipher objects
        // passed per call.
        RNG = EncryptMEFactory.getEncryptME(false);
        RNG.aesInit(null, null);
    }
    
    public byte[] rsaAndAesEncrypt(final byte[] data, final EncryptME encryptMe) {
        // The RSA call transforms the array in place from offset 0, so the array built here is
        // what gets returned.
        byte[] encryptedData = aesEncryptAndPrependKey(generateRandomAESKey(), data, encryptMe);
        RNGRSA.rsa(encryptedData, 0);
        return encryptedData;
    }
    
    public final byte[] generateRandomAESKey() {
        // All gathered entropy is stirred in on every call before key bytes are drawn.
        final Vector vector = entropyGatherer.getEntropyVector();
        for (int i = 0; i < vector.size(); i++) {
            final byte[] entropy = (byte[])vector.elementAt(i);
            RNG.stirRand(entropy);
        }
        
        final byte[] aesKey = new byte[EncryptionManager.AES_KEY_BYTE_COUNT];
        RNG.nextRand(aesKey, 0, aesKey.length);
        
        // Redraws the first three bytes until one is nonzero, so a key never starts with three
        // zero bytes.
        while (aesKey[0] == 0 && aesKey[1] == 0 && aesKey[2] == 0) {
            RNG.nextRand(aesKey, 0, 3);
        }
        
        return aesKey;
    }
    
    public final byte[] aesEncryptAndPrependKey(final byte[] aesKey, final byte[] data, final EncryptME encryptMe) {
        // len of AES key + length value int + data
        final int length = AES_KEY_BYTE_COUNT + MESSAGE_LENGTH_BYTE_COUNT + data.length;
        final int encryptedDataLength = length + CMAC_SIZE;
        
        int nPadBytes;
        // Short messages are padded to exactly 128 bytes; for example, 64 gives 64 pad bytes.
        // Longer ones are padded to the next multiple of 16. For example, 100 data bytes give 144,
        // and a full 16-byte block is still added, giving 160.
        if (encryptedDataLength < RSA_BLOCK_BYTE_COUNT) {
            nPadBytes = (RSA_BLOCK_BYTE_COUNT - encryptedDataLength);
        } else {
            final int extra = encryptedDataLength % AES_BLOCK_BYTE_COUNT;
            nPadBytes = (AES_BLOCK_BYTE_COUNT - extra);
        }
        
        final int cTmpLength = encryptedDataLength + nPadBytes;
        final byte[] cTmp = new byte[cTmpLength];
        
        System.arraycopy(aesKey, 0, cTmp, 0, AES_KEY_BYTE_COUNT); // set AES key
        
        System.arraycopy(byteArrayFromInteger(data.length), 0, cTmp, AES_KEY_BYTE_COUNT, MESSAGE_LENGTH_BYTE_COUNT);// set cryptoblob length
        
        System.arraycopy(data, 0, cTmp, AES_KEY_BYTE_COUNT + MESSAGE_LENGTH_BYTE_COUNT, data.length);// set cryptoblob data
        
        // The random padding fills the buffer from just after the data (offset 4 + 32 +
        // data.length) to its end.
        final byte[] pad = entropyGatherer.getRandomBytes(nPadBytes);
        
        System.arraycopy(pad, 0, cTmp, AES_DATA_START_INDEX + AES_KEY_BYTE_COUNT + data.length, nPadBytes);
        
        // initialize with aes key
        encryptMe.aesInit(aesKey, null);
        
        // Only the bytes after the key are encrypted, in 16-byte blocks. cTmpLength - 32 is always
        // a multiple of 16. For example, 128 bytes give 6 blocks. The key itself stays plaintext.
        final int noOfBlocks = (cTmpLength - AES_KEY_BYTE_COUNT) >> 4;
        encryptMe.aesCFBWithCMAC(true, cTmp, AES_KEY_BYTE_COUNT, noOfBlocks);
        
        final byte[] cFinal = new byte[cTmp.length + 1];
        
        // Leading zero byte. extractPrependedAesKey and the offset of 37 skip it.
        cFinal[0] = 0;
        
        // copy key and encrypted data after the leading zero byte
        System.arraycopy(cTmp, 0, cFinal, 1, cTmp.length);
        return cFinal;
    }
    
    public final byte[] aesDecrypt(final byte[] encryptedData, final EncryptME encryptMe) throws Exception {
        final int length = this.aesDecryptInPlaceAndGetLength(encryptedData, 0, encryptedData.length, encryptMe);
        
        // Rejects a length of zero or less, or one longer than the bytes after the 4-byte field.
        if (length < 1 || length > encryptedData.length - AES_DATA_START_INDEX) {
            throw new Exception(AES_DECRYPTION_FAILED_MESSAGE + "(" + length + ")");
        }
        
        final byte[] data = new byte[length];
        System.arraycopy(encryptedData, AES_DATA_START_INDEX, data, 0, length);
        
        return data;
    }
    
    public int aesDecryptInPlaceAndGetLength(final byte[] encryptedData, final int offset, final int length, final EncryptME encryptMe) {
        // Decrypts in place and overwrites the input. The length is then read from the first four
        // bytes at offset.
        encryptMe.aesCFB(false, encryptedData, offset, length);
        final int msgLength = EncryptionManager.this.integerFromByteArray(encryptedData, offset);
        return msgLength;
    }
    
    /**
     * Layout is a zero byte, 32 key bytes, then cipher text. The key comes from bytes 1 to 32 and
     * decryption starts at byte 33. The return value is the decoded message length.
     */
    final int aesDecryptInPlaceWithPrependedKey(final byte[] encryptedData) throws Exception {
        final EncryptME encryptMe = EncryptMEFactory.getEncryptME(false);
        final byte[] aesKey = extractPrependedAesKey(encryptedData);
        encryptMe.aesInit(aesKey, null);
        return this.aesDecryptInPlaceAndGetLength(encryptedData, AES_KEY_BYTE_COUNT + 1, encryptedData.length - (AES_KEY_BYTE_COUNT + 1), encryptMe);
    }
    
    private byte[] extractPrependedAesKey(final byte[] encryptedData) {
        final byte[] aesKey = new byte[AES_KEY_BYTE_COUNT];
        System.arraycopy(encryptedData, 1, aesKey, 0, AES_KEY_BYTE_COUNT);
        return aesKey;
    }
    
    /**
     * Creates an integer from byte array of length 4 starting from the provided offset.
     * 
     * @param bb contains the byte array from which to create the integer
     * @param offset the offset into the byte array
     * @return the integer created from the given byte array
     */
    public int integerFromByteArray(final byte[] bb, final int offset) {
        // Big-endian. The masks stop sign extension. For example, bytes 00 00 01 02 give 258.
        return ((bb[offset + 0] & 0xFF) << 24) | ((bb[offset + 1] & 0xFF) << 16) | ((bb[offset + 2] & 0xFF) << 8) | ((bb[offset + 3] & 0xFF) << 0);
    }
    
    /**
     * Creates a byte array of length 4 from the provided integer.
     * 
     * @param number is an integer
     * @return byte array created from the integer provided
     */
    public byte[] byteArrayFromInteger(final int number) {
        final byte[] bb = new byte[4];
        
        // Big-endian inverse of integerFromByteArray. For example, 258 gives 00 00 01 02.
        bb[0] = (byte)((number >> 24) & 0xFF);
        bb[1] = (byte)((number >> 16) & 0xFF);
        bb[2] = (byte)((number >> 8) & 0xFF);
        bb[3] = (byte)((number >> 0) & 0xFF);
        
        return bb;
    }
    
}
