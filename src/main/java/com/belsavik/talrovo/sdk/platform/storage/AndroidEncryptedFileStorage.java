/*
 * Wraps BrandedFileStorage with encryption and turns every failure into a Result carrying a
 * StorageError. Saving fetches the master key, draws a new initialisation vector, encrypts, and
 * writes the vector followed by the cipher text as one file; reading splits the file back at
 * InitVectorGenerator.IV_LENGTH and decrypts with the same key. The key is asked of
 * SecretKeyProvider on each save and read rather than held here. Every method except containsFile
 * checks its names for emptiness first, and each step has its own error code so a failure shows
 * which step broke.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import android.os.Build;

import com.belsavik.talrovo.sdk.crypto.AESBytesDecryptor;
import com.belsavik.talrovo.sdk.crypto.AESBytesEncryptor;
import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.crypto.InitVectorGenerator;
import com.belsavik.talrovo.sdk.crypto.SecretKeyProvider;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.StringUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.crypto.SecretKey;

/**
 * Encrypted file storage on the app's private files: each file holds a fresh initialisation vector followed by its
 * contents encrypted with AES-GCM under the master key of {@link SecretKeyProvider}. A file that was changed on
 * disk fails the GCM authentication and is refused. Files go through {@link BrandedFileStorage}, so their folder
 * and file names are kept per brand and obfuscated.
 */
public class AndroidEncryptedFileStorage implements PlatformEncryptedFileStorage {

    /**
     * Does the actual file I/O; the contents it is given to save here are already encrypted.
     */
    @Nonnull
    private final BrandedFileStorage brandedFileStorage;
    @Nonnull
    private final AESBytesDecryptor.Factory decryptorFactory;
    @Nonnull
    private final AESBytesEncryptor.Factory encryptorFactory;
    @Nonnull
    private final SecretKeyProvider secretKeyProvider;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final InitVectorGenerator initVectorGenerator;

    public AndroidEncryptedFileStorage(
            @Nonnull BrandedFileStorage brandedFileStorage,
            @Nonnull AESBytesDecryptor.Factory decryptorFactory,
            @Nonnull AESBytesEncryptor.Factory encryptorFactory,
            @Nonnull SecretKeyProvider secretKeyProvider,
            @Nonnull ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull InitVectorGenerator initVectorGenerator) {
        this.brandedFileStorage = brandedFileStorage;
        this.decryptorFactory = decryptorFactory;
        this.encryptorFactory = encryptorFactory;
        this.secretKeyProvider = secretKeyProvider;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.initVectorGenerator = initVectorGenerator;
    }

    @Nonnull
    @Override
    public Result<Void> saveFileContents(
            @Nonnull String folderName,
            @Nonnull String fileName,
            @Nonnull byte[] contents) {
        if (StringUtils.isEmpty(folderName)) {
            return failure(StorageError.CODE_EMPTY_FOLDER_NAME_SAVE, StorageError.DESCRIPTION_EMPTY_FOLDER_NAME, null);
        }
        if (StringUtils.isEmpty(fileName)) {
            return failure(StorageError.CODE_EMPTY_FILE_NAME_SAVE, StorageError.DESCRIPTION_EMPTY_FILE_NAME, null);
        }

        // Built once and shared by the key and encryptor failures below, which differ only by
        // code.
        final String getEncryptorFailedDescription =
                String.format(StorageError.PARTIAL_DESCRIPTION_GET_ENCRYPTOR_FAILED, folderName, Build.VERSION.SDK_INT);
        final SecretKey secretKey;
        try {
            secretKey = secretKeyProvider.getSecretKey();
        } catch (CryptoException e) {
            return failure(StorageError.CODE_GET_ENCRYPTOR_FAILED_SECRET_KEY, getEncryptorFailedDescription, e);
        }
        // A new vector is drawn on each save, so saving the same contents twice gives different
        // file bytes.
        final byte[] initVector = initVectorGenerator.generate();
        final AESBytesEncryptor encryptor;
        try {
            encryptor = encryptorFactory.create(secretKey, initVector);
        } catch (CryptoException e) {
            return failure(StorageError.CODE_GET_ENCRYPTOR_FAILED, getEncryptorFailedDescription, e);
        }

        final String writeFailedDescription =
                String.format(StorageError.PARTIAL_DESCRIPTION_WRITE_FAILED, fileName, folderName);
        // Encryption sits in the same try as the write, so a failure of either reports
        // CODE_WRITE_FAILED; only key and encryptor set-up have their own codes above.
        try {
            final byte[] encryptedContents = encryptor.encrypt(contents);
            // The vector goes first and the cipher text after it; getFileContents depends on this
            // order and on the vector being IV_LENGTH bytes long.
            final byte[] fileContents = new byte[initVector.length + encryptedContents.length];
            System.arraycopy(initVector, 0, fileContents, 0, initVector.length);
            System.arraycopy(encryptedContents, 0, fileContents, initVector.length, encryptedContents.length);
            brandedFileStorage.saveFileContents(folderName, fileName, fileContents);
        } catch (CryptoException | FileStorageException e) {
            return failure(StorageError.CODE_WRITE_FAILED, writeFailedDescription, e);
        }
        return new Result<>(null, null);
    }

    /**
     * @return the decrypted contents, or null (and no failure) if there is no such file.
     */
    @Nonnull
    @Override
    public Result<byte[]> getFileContents(@Nonnull String folderName, @Nonnull String fileName) {
        if (StringUtils.isEmpty(folderName)) {
            return failure(StorageError.CODE_EMPTY_FOLDER_NAME_GET, StorageError.DESCRIPTION_EMPTY_FOLDER_NAME, null);
        }
        if (StringUtils.isEmpty(fileName)) {
            return failure(StorageError.CODE_EMPTY_FILE_NAME_GET, StorageError.DESCRIPTION_EMPTY_FILE_NAME, null);
        }

        final byte[] fileContents;
        try {
            // Checking existence first lets a missing file come back as a null success instead of
            // a read error; a FileStorageException from either the check or the read gives
            // CODE_READ_FAILED.
            if (!brandedFileStorage.containsFile(folderName, fileName)) {
                return new Result<>(null, null);
            }
            fileContents = brandedFileStorage.getFileContents(folderName, fileName);
        } catch (FileStorageException e) {
            return failure(StorageError.CODE_READ_FAILED,
                    String.format(StorageError.PARTIAL_DESCRIPTION_READ_FAILED, fileName, folderName), e);
        }

        final String readFileFailedDescription =
                String.format(StorageError.PARTIAL_DESCRIPTION_READ_FILE_FAILED, fileName, folderName);
        // A file shorter than one vector cannot hold the layout saveFileContents writes, so it
        // fails here without a cause; without this check the second copyOfRange below would throw,
        // since its start would lie past the end of the array.
        if (fileContents.length < InitVectorGenerator.IV_LENGTH) {
            return failure(StorageError.CODE_READ_FILE_FAILED, readFileFailedDescription, null);
        }
        // For example, with IV_LENGTH of n and a file of n + k bytes, bytes 0 to n-1 become the
        // vector and the remaining k bytes the cipher text.
        final byte[] initVector = Arrays.copyOfRange(fileContents, 0, InitVectorGenerator.IV_LENGTH);
        final byte[] encryptedContents =
                Arrays.copyOfRange(fileContents, InitVectorGenerator.IV_LENGTH, fileContents.length);

        // The key is fetched only after the file is read and split, so a missing or malformed file
        // fails without calling the key provider.
        final SecretKey secretKey;
        try {
            secretKey = secretKeyProvider.getSecretKey();
        } catch (CryptoException e) {
            return failure(StorageError.CODE_GET_DECRYPTOR_FAILED_SECRET_KEY,
                    String.format(StorageError.PARTIAL_DESCRIPTION_GET_DECRYPTOR_FAILED, folderName), e);
        }
        // Creating the decryptor and decrypting share one try, so a failure of either reports
        // CODE_READ_FILE_FAILED with the CryptoException as cause.
        try {
            return new Result<>(decryptorFactory.create(secretKey, initVector).decrypt(encryptedContents), null);
        } catch (CryptoException e) {
            return failure(StorageError.CODE_READ_FILE_FAILED, readFileFailedDescription, e);
        }
    }

    /**
     * Deletes the file; deleting a file that does not exist succeeds.
     */
    @Nonnull
    @Override
    public Result<Void> deleteFile(@Nonnull String folderName, @Nonnull String fileName) {
        if (StringUtils.isEmpty(folderName)) {
            return failure(StorageError.CODE_EMPTY_FOLDER_NAME_DELETE_FILE, StorageError.DESCRIPTION_EMPTY_FOLDER_NAME,
                    null);
        }
        if (StringUtils.isEmpty(fileName)) {
            return failure(StorageError.CODE_EMPTY_FILE_NAME_DELETE, StorageError.DESCRIPTION_EMPTY_FILE_NAME, null);
        }
        try {
            brandedFileStorage.deleteFile(folderName, fileName);
        } catch (FileStorageException e) {
            return failure(StorageError.CODE_DELETE_FAILED,
                    String.format(StorageError.PARTIAL_DESCRIPTION_DELETE_FAILED, fileName, folderName), e);
        }
        return new Result<>(null, null);
    }

    @Nonnull
    @Override
    public Result<Void> deleteFiles(@Nonnull String folderName) {
        if (StringUtils.isEmpty(folderName)) {
            return failure(StorageError.CODE_EMPTY_FOLDER_NAME_DELETE_FILES, StorageError.DESCRIPTION_EMPTY_FOLDER_NAME,
                    null);
        }
        try {
            // Removes the folder's files in one BrandedFileStorage call; any FileStorageException
            // becomes CODE_DELETE_FOLDER_FAILED.
            brandedFileStorage.deleteFiles(folderName);
        } catch (FileStorageException e) {
            return failure(StorageError.CODE_DELETE_FOLDER_FAILED,
                    String.format(StorageError.PARTIAL_DESCRIPTION_DELETE_FOLDER_FAILED, folderName), e);
        }
        return new Result<>(null, null);
    }

    /**
     * @return the names of the files in the folder, as stored (obfuscated).
     */
    @Nonnull
    @Override
    public Result<List<String>> listFiles(@Nonnull String folderName) {
        if (StringUtils.isEmpty(folderName)) {
            return failure(StorageError.CODE_EMPTY_FOLDER_NAME_LIST, StorageError.DESCRIPTION_EMPTY_FOLDER_NAME, null);
        }
        try {
            return new Result<>(brandedFileStorage.listFiles(folderName), null);
        } catch (FileStorageException e) {
            return failure(StorageError.CODE_LIST_FILES_FAILED,
                    String.format(StorageError.PARTIAL_LIST_FILES_FAILED, folderName), e);
        }
    }

    @Nonnull
    @Override
    public Result<Date> getLastModifiedDate(@Nonnull String folderName, @Nonnull String fileName) {
        if (StringUtils.isEmpty(folderName)) {
            return failure(StorageError.CODE_EMPTY_FOLDER_NAME_GET_LAST_MODIFIED_DATE,
                    StorageError.DESCRIPTION_EMPTY_FOLDER_NAME, null);
        }
        if (StringUtils.isEmpty(fileName)) {
            return failure(StorageError.CODE_EMPTY_FILE_NAME_GET_LAST_MODIFIED_DATE,
                    StorageError.DESCRIPTION_EMPTY_FILE_NAME, null);
        }
        try {
            // Reads only file metadata and decrypts nothing, so a file that would fail decryption
            // still reports its date.
            return new Result<>(brandedFileStorage.getLastModifiedDate(folderName, fileName), null);
        } catch (FileStorageException e) {
            return failure(StorageError.CODE_GET_LAST_MODIFIED_DATE_FAILED,
                    String.format(StorageError.DESCRIPTION_ENCRYPTION_GET_LAST_MODIFIED_DATE, folderName, fileName), e);
        }
    }

    @Nonnull
    @Override
    public Result<Boolean> containsFile(@Nonnull String folderName, @Nonnull String fileName) {
        // Unlike the other methods, empty names are not refused here; they are passed as they are
        // to BrandedFileStorage.
        try {
            return new Result<>(brandedFileStorage.containsFile(folderName, fileName), null);
        } catch (FileStorageException e) {
            return failure(StorageError.CODE_ENCRYPTION_CONTAINS_FAILED,
                    String.format(StorageError.DESCRIPTION_ENCRYPTION_CONTAINS_FAILED, folderName, fileName), e);
        }
    }

    /**
     * Shared by every method: builds a Result with no value and converts the cause to an error
     * only when there is one, so validation failures carry no cause.
     */
    @Nonnull
    private <T> Result<T> failure(@Nonnull Integer code, @Nonnull String description, @Nullable Exception cause) {
        return new Result<>(null, new StorageError(
                code,
                description,
                cause != null ? exceptionToErrorConverter.convertExceptionToError(cause) : null));
    }
}
