package com.talrovo.android.platform.storage.boefs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrovo.android.platform.storage.StringFileStorage;
import com.talrovo.platform.reporting.ICrashReportingService;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * Reads (and deletes) the string files the legacy native layer kept encrypted for one container, a brand and build
 * stage. Each file holds a 16-byte initialisation vector followed by the AES/CBC/PKCS7 encryption, under the
 * container's key in the Android Keystore, of the SHA-256 digest of the UTF-8 text followed by the text. A file whose
 * digest does not match is refused. Folder and file names go through the given obfuscating storage.
 */
public class EncryptedFileStorage implements StringFileStorage {
    private static final String TAG = "EncryptedFileStorage";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final int IV_LENGTH = 16;
    private static final int DIGEST_LENGTH = 32;
    private static final String CONTAINER_SEPARATOR = ".";

    private final BytesFileStorage fileStorage;
    private final PlatformInfo platformInfo;
    private final DataDigesterSHA256.Factory dataDigesterSHA256Factory;
    private final ICrashReportingService crashReportingService;

    /**
     * Opened when the first file is decrypted, so that a platform without the Android Keystore can still find that
     * there are no files.
     */
    @Nullable
    private KeyStoreProxy keyStoreProxy;

    EncryptedFileStorage(
            @NonNull BytesFileStorage fileStorage, @NonNull PlatformInfo platformInfo,
            @NonNull DataDigesterSHA256.Factory dataDigesterSHA256Factory,
            @NonNull ICrashReportingService crashReportingService) {
        this.fileStorage = fileStorage;
        this.platformInfo = platformInfo;
        this.dataDigesterSHA256Factory = dataDigesterSHA256Factory;
        this.crashReportingService = crashReportingService;
    }

    /**
     * @return the decrypted text (a null value if there is no such file), or an error message.
     */
    @Override
    public GetValueResult<String> getFileContents(String storageFolderName, String fileName) {
        final GetValueResult<byte[]> fileContentsResult =
                fileStorage.getFileContents(getContainerFolderName(storageFolderName), fileName);
        // A failed read is an error, but a missing file is a success with a null value.
        if (fileContentsResult.hasFailed()) {
            return new GetValueResult<>(null, "Failed reading the encrypted file.");
        }
        final byte[] fileContents = fileContentsResult.getValue();
        if (fileContents == null) {
            return new GetValueResult<>(null, null);
        }

        try {
            // The key alias names the container: brand "A" and stage "prod" give "A.prod".
            final Key key = getKeyStoreProxy().getKey(getKeyAlias());
            if (key == null) {
                return new GetValueResult<>(null, "No key for the encrypted files.");
            }
            // The file must hold at least the 16-byte IV, which is taken from its first bytes.
            if (fileContents.length < IV_LENGTH) {
                return new GetValueResult<>(null, "Encrypted file too short.");
            }
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(fileContents, 0, IV_LENGTH));
            // Decrypts everything after the IV. A wrong key or bad padding throws and is reported
            // below.
            final byte[] decrypted = cipher.doFinal(fileContents, IV_LENGTH, fileContents.length - IV_LENGTH);
            // At least the 32-byte digest must remain. An empty text leaves exactly 32 bytes.
            if (decrypted.length < DIGEST_LENGTH) {
                return new GetValueResult<>(null, "Encrypted file failed its integrity check.");
            }
            final byte[] digest = Arrays.copyOfRange(decrypted, 0, DIGEST_LENGTH);
            final byte[] text = Arrays.copyOfRange(decrypted, DIGEST_LENGTH, decrypted.length);
            // MessageDigest.isEqual takes the same time wherever the bytes differ. A new digester
            // is made for each read, and a failing factory is caught below.
            if (!MessageDigest.isEqual(digest, dataDigesterSHA256Factory.create().hash(text))) {
                return new GetValueResult<>(null, "Encrypted file failed its integrity check.");
            }
            return new GetValueResult<>(new String(text, StandardCharsets.UTF_8), null);
        } catch (Exception ex) {
            crashReportingService.reportTrappedException(TAG + ": Failed decrypting file contents", ex);
            return new GetValueResult<>(null, "Failed decrypting file contents.");
        }
    }

    /**
     * @return true if the file was deleted or did not exist.
     */
    @Override
    public boolean deleteFile(String storageFolderName, String fileName) {
        // Deleting needs no key, so it works even where the keystore cannot be opened.
        return fileStorage.deleteFile(getContainerFolderName(storageFolderName), fileName);
    }

    @NonNull
    private String getContainerFolderName(@NonNull String folderName) {
        return getKeyAlias() + CONTAINER_SEPARATOR + folderName;
    }

    @NonNull
    private String getKeyAlias() {
        return platformInfo.getBuildBrand() + CONTAINER_SEPARATOR + platformInfo.getBuildStage();
    }

    @NonNull
    private synchronized KeyStoreProxy getKeyStoreProxy() throws Exception {
        if (keyStoreProxy == null) {
            final KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // Loading with null parameters is how the Android Keystore is opened.
            keyStore.load(null);
            keyStoreProxy = new KeyStoreProxy(keyStore);
        }
        return keyStoreProxy;
    }
}
