package com.talrovo.android.platform.storage.boefs;

import android.content.Context;

import com.belsavik.crypto.EncryptionManager;
import com.belsavik.encryptme.EncryptMEFactory;
import com.talrovo.android.platform.system.SystemServices;
import com.talrovo.android.utils.FileUtils;
import com.talrovo.utils.FletchersChecksum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

/**
 * Writes an older app version's data the way its native layer kept it, for init's migration to read (the project's
 * classes on that path only read and delete): the secure key-value store of one container, a brand and build stage,
 * that {@link EncryptedFileStorage} reads, and the file store that {@code FileHandlingV3} reads.
 */
public final class OldAppStores {
    /** The folder of EFSBasedSecureKeyValueStorage. */
    private static final String SECURE_FOLDER = "com.belsavik.android.platform.storage.ISecureKeyValueStoreV2";
    /** The name prefix of SystemServices' storage files. */
    private static final String STORAGE_PREFIX = "STORAGE_";
    /**
     * Written as two bytes, high byte first, so version 3 goes out as 0x00 0x03.
     */
    private static final short FILE_VERSION = 3;

    private final Context context;
    private final String container;
    private final String uniqueId;
    private final ObfuscatedFileStorage files;
    private final SecureRandom random = new SecureRandom();

    /** The stores of the container {@code <brand>.<stage>} on this device. */
    public OldAppStores(Context context, String brand, String stage) {
        this.context = context;
        container = brand + "." + stage;
        uniqueId = new SystemServices(context).getUniqueId();
        LogCrashReportingService reporting = new LogCrashReportingService();
        files = new ObfuscatedFileStorage(
                new SimpleFileStorage(context.getApplicationContext(), reporting, new FileUtils()),
                new StringObfuscator(new PlatformInfo(brand, stage, uniqueId), new DataDigesterSHA256.Factory(),
                        reporting));
    }

    /**
     * Writes a value of the secure key-value store: a random IV, then the AES/CBC encryption of the text's SHA-256
     * digest and the text, under the container's key in the Android Keystore (made on first use).
     */
    public void putSecure(String key, String value) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android Keystore must be loaded, with no parameters, before any entry can be read or
        // set.
        keyStore.load(null);
        KeyStoreProxy keys = new KeyStoreProxy(keyStore);
        // The key is made only when the container has none, so later values are encrypted under
        // the same key as earlier ones.
        if (keys.getKey(container) == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            keys.setEntry(container, generator.generateKey());
        }
        Key aesKey = keys.getKey(container);
        byte[] text = value.getBytes(StandardCharsets.UTF_8);
        // 16 bytes is one AES block, the IV length CBC needs.
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // The plaintext is the SHA-256 digest of the text followed by the text, all under one
        // encryption.
        plain.write(new DataDigesterSHA256.Factory().create().hash(text));
        plain.write(text);
        ByteArrayOutputStream contents = new ByteArrayOutputStream();
        // The IV goes out unencrypted in front of the ciphertext so the value can be decrypted
        // later.
        contents.write(iv);
        contents.write(cipher.doFinal(plain.toByteArray()));
        // A false answer from the storage becomes an IOException, so a test never goes on with a
        // value that was not written.
        if (!files.saveFileContents(container + "." + SECURE_FOLDER, key, contents.toByteArray())) {
            throw new IOException("Could not write " + key);
        }
    }

    /**
     * Writes a value of the file store, file STORAGE_&lt;key&gt;: the version 3 envelope (version, the EncryptME AES key,
     * a Fletcher checksum around the encrypted bytes) of the AES-CFB encryption of the environment it was written in
     * (the device's unique id), the value's length and the value.
     */
    public void putFile(String key, String value) throws Exception {
        // The environment is "D" and the device's unique id in US-ASCII, so it is one byte longer
        // than the id.
        byte[] environment = ("D" + uniqueId).getBytes(StandardCharsets.US_ASCII);
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Two-byte length, high byte first; write(int) keeps only the low 8 bits. A 17-byte
        // environment gives 0x00 0x11.
        plain.write(environment.length >> 8);
        plain.write(environment.length);
        plain.write(environment);
        // Three-byte length, high byte first, so values up to 16,777,215 bytes fit; 70000 bytes
        // gives 0x01 0x11 0x70.
        plain.write(data.length >> 16);
        plain.write(data.length >> 8);
        plain.write(data.length);
        plain.write(data);
        // Each file gets its own random 32-byte AES key, and that key is stored in the envelope.
        byte[] aesKey = new byte[32];
        random.nextBytes(aesKey);
        byte[] encrypted = new EncryptionManager(new Vector<>(), null, null)
                .aesEncrypt(aesKey, plain.toByteArray(), EncryptMEFactory.getEncryptME(true));
        byte[] checksum = FletchersChecksum.checksum(encrypted);

        // MODE_PRIVATE replaces any earlier file of the same name.
        try (OutputStream out = context.openFileOutput(STORAGE_PREFIX + key, Context.MODE_PRIVATE)) {
            out.write(FILE_VERSION >> 8);
            out.write(FILE_VERSION);
            out.write(0); // no extra fields
            out.write(aesKey);
            out.write(0); // no extra fields
            // The checksum's second byte comes before the encrypted bytes and its first byte after
            // them; swapping the two changes the envelope.
            out.write(checksum[1]);
            out.write(encrypted);
            out.write(checksum[0]);
        }
    }
}
