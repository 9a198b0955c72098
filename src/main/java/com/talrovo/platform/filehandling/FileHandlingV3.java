/*
 * Reads a stored file and recovers its plain contents. The raw bytes come from ISystemServices,
 * and the header supplies a 32-byte AES key and two Fletcher check bytes. The encrypted body is
 * verified against those bytes and decrypted through EncryptionManager. The decrypted payload is
 * then split into an environment string, which must pass
 * BaseDeviceIdentificationService.checkEnvironmentIsSame, and the file bytes.
 */
package com.talrovo.platform.filehandling;

import com.talrovo.platform.crypto.EncryptionManager;
import com.talrovo.platform.system.BaseDeviceIdentificationService;
import com.talrovo.platform.system.ISystemServices;
import com.talrovo.utils.FletchersChecksum;
import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHandlingV3 {
    
    static final String JSON_ERROR_MESSAGE_READ_ILLEGAL_LENGTH_ENV = "R illenv ";
    
    static final String JSON_ERROR_MESSAGE_READ_ILLEGAL_LENGTH_DATA = "R illdata ";
    
    static final String JSON_ERROR_MESSAGE_READ_SUSPICIOUS_ACTIVITY = "R SAS ";
    
    static final String JSON_ERROR_MESSAGE_READ_CHECKSUM = "R chk";
    
    /**
     * Version number at start of the file
     */
    static final short FILE_OBFUSCATION_VERSION = 3;
    
    protected static final long SIZE_OF_VERSION_NUMBER = 2;
    
    private EncryptionManager encryptionManager;
    
    private BaseDeviceIdentificationService deviceIdentificationService;
    
    protected ISystemServices systemServices;
    
    public FileHandlingV3(final ISystemServices s, final BaseDeviceIdentificationService dis, final EncryptionManager encrMgr) {
        this.systemServices = s;
        this.deviceIdentificationService = dis;
        this.encryptionManager = encrMgr;
    }
    
    /**
     * Returns null when the file does not exist. A file that exists but cannot be read arrives at
     * readEncryptedBytes_V3 as null and fails there with "F0".
     */
    public byte[] readEncryptedOnCurrentThread(final String fileName) throws Exception {
        if (!this.systemServices.doesFileExist(fileName)) {
            return null;
        }
        return this.readEncryptedBytes_V3(fileName, this.readFileFromSystemServices(fileName));
    }
    
    /**
     * Expects 2 version bytes, a count X and X skipped bytes, 32 key bytes, a count Y and Y
     * skipped bytes, check byte cd1, the body, and finally check byte cd2. Example: a 50-byte file
     * with X=0 and Y=0 has a 37-byte header, which leaves 13 bytes: a 12-byte body followed by
     * cd2.
     */
    byte[] readEncryptedBytes_V3(final String fileName, final byte[] byteArray) throws Exception {
        if ((byteArray == null) || (byteArray.length == 0)) {
            throw new IOException("F0");
        }
        int i = 0;
        final byte[] key = new byte[32];
        final ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
        // Skip V1,V2 - 2 bytes, versionNumber 0
        bais.skip(2L);
        // Skip X, 1 byte, num extra fields
        bais.skip(this.readByteFromStream(bais, "F1"));
        // 32 bytes, EncryptME key
        i = bais.read(key, 0, 32);
        if (i == -1) {
            throw new IOException("F2");
        }
        // Skip Y, 1 byte, num extra fields
        bais.skip(this.readByteFromStream(bais, "F3"));
        // Fletchers Check Digit byte 1
        final byte cd1 = (byte) this.readByteFromStream(bais, "F4");
        // Rest is encrypted data
        final int remaining = bais.available();
        if (remaining == 0) {
            throw new IOException("F5");
        }
        // The last byte is held back as cd2, so the body is one byte shorter than what remains.
        final byte[] encryptedBytes = new byte[remaining - 1];
        i = bais.read(encryptedBytes, 0, remaining - 1);
        if (i == -1) {
            throw new IOException("F6");
        }
        // Fletchers Check Digit byte 2
        final byte cd2 = (byte) this.readByteFromStream(bais, "F7");
        final byte[] checksum = FletchersChecksum.checksum(encryptedBytes);
        // The check bytes sit in swapped order around the body: computed index 0 must equal the
        // trailing byte, and index 1 the leading one.
        if ((checksum[0] != cd2) || (checksum[1] != cd1)) {
            throw new IOException("R chk3");
        }
        final EncryptME em = EncryptMEFactory.getEncryptME(false);
        em.aesInit(key, null);
        final byte[] result = this.encryptionManager.aesDecrypt(encryptedBytes, em);
        // A null decrypt result is passed back unchanged instead of being unpacked.
        if (result != null) {
            return this.extractRealFileFromDecryptedBytes(fileName, result);
        }
        return result;
    }
    
    /**
     * Expects a big-endian 2-byte length, that many one-byte characters, a big-endian 3-byte data
     * length, then the contents. Example: a payload starting 0x00 0x05 holds a 5-character
     * environment at indexes 2 to 6. Its length bytes sit at 7 to 9, and 0x00 0x01 0x02 there
     * gives 258.
     */
    byte[] extractRealFileFromDecryptedBytes(final String fileName, final byte[] decryptedBytes) throws Exception {
        // First a 2 byte length, then the environment string, one byte per character
        final int len = (decryptedBytes[0] & 0xFF) << 8 | (decryptedBytes[1] & 0xFF);
        // The extra 3 in the bound keeps room for the 3-byte data length after the environment
        // string.
        if (len > decryptedBytes.length - 2 - 3) {
            throw new Exception(FileHandlingV3.JSON_ERROR_MESSAGE_READ_ILLEGAL_LENGTH_ENV
                    + fileName);
        }
        final StringBuilder sb = new StringBuilder(len);
        int i;
        for (i = 2; i < (len + 2); ++i) {
            sb.append((char) decryptedBytes[i]);
        }
        if (!this.deviceIdentificationService
                .checkEnvironmentIsSame(sb.toString())) {
            throw new Exception(FileHandlingV3.JSON_ERROR_MESSAGE_READ_SUSPICIOUS_ACTIVITY
                    + fileName);
        }
        // Then 3 byte length
        final int len1 = (decryptedBytes[i++] & 0xFF) << 16;
        final int len2 = len1 | ((decryptedBytes[i++] & 0xFF) << 8);
        final int length = len2 | ((decryptedBytes[i] & 0xFF) << 0);
        // Then original file
        if (length > decryptedBytes.length - i) {
            throw new Exception(FileHandlingV3.JSON_ERROR_MESSAGE_READ_ILLEGAL_LENGTH_DATA
                    + fileName);
        }
        final byte[] result = new byte[length];
        // i is left on the last length byte, so the contents start at i + 1.
        System.arraycopy(decryptedBytes, i + 1, result, 0, length);
        return result;
    }
    
    /**
     * Yields 0 to 255, so the value can serve directly as a skip count. End of stream throws with
     * the caller's code.
     */
    protected int readByteFromStream(final ByteArrayInputStream bais,final String errorMessage) throws IOException {
        final int b = bais.read();
        if (b == -1) {
            throw new IOException(errorMessage);
        }
        return b;
    }
    
    /**
     * Any exception while opening or reading is discarded and gives null, which
     * readEncryptedBytes_V3 rejects. closeStream is called in every case, even when opening failed
     * and is is still null.
     */
    protected byte[] readFileFromSystemServices(final String fileName) {
        InputStream is = null;
        byte[] result = null;
        try {
            is = this.systemServices.getInputStreamForStorage(fileName);
            result = this.readWholeStream(is);
        }
        catch (Exception ex) {
            // Discard
        }
        finally {
            this.systemServices.closeStream(is);
        }
        return result;
    }
    
    /**
     * Copies in 10240-byte chunks until read returns -1, holding the whole file in memory.
     */
    private byte[] readWholeStream(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[10240];
        
        int read;
        while ((read = is.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, read);
        }
        
        return baos.toByteArray();
    }
}
