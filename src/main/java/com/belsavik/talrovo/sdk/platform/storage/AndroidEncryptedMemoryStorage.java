/*
 * Four slots hold card numbers and security codes, each encrypted with a fresh vector under one
 * key that the first save reads from KeyStorageAES, or creates there if none is returned, and then
 * caches in secretKey for the object's life. The public save, get and remove methods only pick a
 * slot and error codes and call the private save, get and remove, which are synchronized so slot
 * updates and the lazy key set-up run under one lock. A failed key read or creation leaves
 * secretKey null, so the next save tries again.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.crypto.AESBytesDecryptor;
import com.belsavik.talrovo.sdk.crypto.AESBytesEncryptor;
import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.crypto.InitVectorGenerator;
import com.belsavik.talrovo.sdk.crypto.KeyStorageAES;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.crypto.SecretKey;

/**
 * Holds the payment card numbers and security codes of up to two cards in memory only, encrypted with AES-GCM under
 * a key kept in the Android Keystore ({@link KeyStorageAES}). Each value is held with the key it was saved under
 * (the order id) and is given back only for that key; saving again overwrites it.
 */
public class AndroidEncryptedMemoryStorage implements PlatformEncryptedMemoryStorage {

    /**
     * Alias of the single key that all four slots are encrypted under.
     */
    private static final String MEMORY_STORAGE_KEY_ALIAS = "com.belsavik.talrovo.sdk.memory_storage_key";

    @Nonnull
    private final KeyStorageAES keyStorage;
    @Nonnull
    private final AESBytesEncryptor.Factory encryptorFactory;
    @Nonnull
    private final AESBytesDecryptor.Factory decryptorFactory;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final InitVectorGenerator initVectorGenerator;

    /**
     * The slots are independent of each other; each holds at most one value at a time.
     */
    private final EncryptedValue paymentCardNumberForCard1 = new EncryptedValue();
    private final EncryptedValue paymentCardNumberForCard2 = new EncryptedValue();
    private final EncryptedValue securityCodeForCard1 = new EncryptedValue();
    private final EncryptedValue securityCodeForCard2 = new EncryptedValue();

    /**
     * Null until the first save that gets a key; get relies on a slot holding a value only after
     * this is set.
     */
    @Nullable
    private SecretKey secretKey;

    public AndroidEncryptedMemoryStorage(
            @Nonnull KeyStorageAES keyStorage,
            @Nonnull AESBytesEncryptor.Factory encryptorFactory,
            @Nonnull AESBytesDecryptor.Factory decryptorFactory,
            @Nonnull ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull InitVectorGenerator initVectorGenerator) {
        this.keyStorage = keyStorage;
        this.encryptorFactory = encryptorFactory;
        this.decryptorFactory = decryptorFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.initVectorGenerator = initVectorGenerator;
    }

    @Nonnull
    @Override
    public Result<Void> savePaymentCardNumberForCard1(@Nonnull String key, @Nonnull String paymentCardNumber) {
        // Card 1 and card 2 report the same error code, here and for security codes, so a
        // failure's code does not tell the cards apart.
        return save(paymentCardNumberForCard1, key, paymentCardNumber, StorageError.CODE_ENCRYPTION_PAN_FAILED);
    }

    @Nonnull
    @Override
    public Result<Void> savePaymentCardNumberForCard2(@Nonnull String key, @Nonnull String paymentCardNumber) {
        return save(paymentCardNumberForCard2, key, paymentCardNumber, StorageError.CODE_ENCRYPTION_PAN_FAILED);
    }

    @Nonnull
    @Override
    public Result<String> getPaymentCardNumberForCard1(@Nonnull String key) {
        return get(paymentCardNumberForCard1, key, StorageError.CODE_PAYMENT_CARD_NUMBER_DECRYPTION_FAILED);
    }

    @Nonnull
    @Override
    public Result<String> getPaymentCardNumberForCard2(@Nonnull String key) {
        return get(paymentCardNumberForCard2, key, StorageError.CODE_PAYMENT_CARD_NUMBER_DECRYPTION_FAILED);
    }

    @Override
    public void removePaymentCardNumberForCard1() {
        remove(paymentCardNumberForCard1);
    }

    @Override
    public void removePaymentCardNumberForCard2() {
        remove(paymentCardNumberForCard2);
    }

    @Nonnull
    @Override
    public Result<Void> saveSecurityCodeForCard1(@Nonnull String key, @Nonnull String cvn) {
        return save(securityCodeForCard1, key, cvn, StorageError.CODE_ENCRYPTION_CVV_FAILED);
    }

    @Nonnull
    @Override
    public Result<Void> saveSecurityCodeForCard2(@Nonnull String key, @Nonnull String cvn) {
        return save(securityCodeForCard2, key, cvn, StorageError.CODE_ENCRYPTION_CVV_FAILED);
    }

    @Nonnull
    @Override
    public Result<String> getSecurityCodeForCard1(@Nonnull String key) {
        return get(securityCodeForCard1, key, StorageError.CODE_SECURITY_CODE_DECRYPTION_FAILED);
    }

    @Nonnull
    @Override
    public Result<String> getSecurityCodeForCard2(@Nonnull String key) {
        return get(securityCodeForCard2, key, StorageError.CODE_SECURITY_CODE_DECRYPTION_FAILED);
    }

    @Override
    public void removeSecurityCodeForCard1() {
        remove(securityCodeForCard1);
    }

    @Override
    public void removeSecurityCodeForCard2() {
        remove(securityCodeForCard2);
    }

    @Nonnull
    private synchronized Result<Void> save(
            @Nonnull EncryptedValue encryptedValue,
            @Nonnull String key,
            @Nonnull String value,
            @Nonnull Integer encryptionFailedCode) {
        // The key is looked up only while none is cached; a stored key is reused if getKey returns
        // one, and only otherwise is a new one created, with separate codes for read and create
        // failures.
        if (secretKey == null) {
            final SecretKey storedKey;
            try {
                storedKey = keyStorage.getKey(MEMORY_STORAGE_KEY_ALIAS);
            } catch (CryptoException e) {
                return failure(StorageError.CODE_CANNOT_READ_KEY, StorageError.DESCRIPTION_CANNOT_READ_KEY, e);
            }
            try {
                secretKey = storedKey != null ? storedKey : keyStorage.createKey(MEMORY_STORAGE_KEY_ALIAS);
            } catch (CryptoException e) {
                return failure(StorageError.CODE_CANNOT_SAVE_KEY, StorageError.DESCRIPTION_CANNOT_SAVE_KEY, e);
            }
        }
        // A new vector is drawn on each save, so saving the same value again under the same key
        // gives different cipher text.
        final byte[] initVector = initVectorGenerator.generate();
        try {
            // Key and vector are written into the slot before encryption; if encryption then
            // throws, the slot would pair them with the old cipher text, which is why the catch
            // clears it.
            encryptedValue.key = key;
            encryptedValue.initVector = initVector;
            encryptedValue.encryptedData =
                    encryptorFactory.create(secretKey, initVector).encrypt(value.getBytes(StandardCharsets.UTF_8));
        } catch (CryptoException e) {
            // Clearing also drops any value saved earlier in this slot, so after a failed save get
            // returns null for every key.
            encryptedValue.clear();
            return failure(encryptionFailedCode, StorageError.DESCRIPTION_ENCRYPTION_FAILED, e);
        }
        return new Result<>(null, null);
    }

    /**
     * @return the value saved under the key, or null (and no failure) if nothing is saved under that key.
     */
    @Nonnull
    private synchronized Result<String> get(
            @Nonnull EncryptedValue encryptedValue,
            @Nonnull String key,
            @Nonnull Integer decryptionFailedCode) {
        // The lookup key must equal the save key exactly; for example, a value saved under
        // "order-1" and read with "order-2" gives a null success, not an error, as does an empty
        // or removed slot.
        if (!key.equals(encryptedValue.key) || encryptedValue.initVector == null || encryptedValue.encryptedData == null) {
            return new Result<>(null, null);
        }
        // A value is only ever held once the key has been read or created.
        try {
            // Decrypts with the cached key and the slot's own vector; the slot is left as it is
            // whether or not decryption succeeds.
            final byte[] data =
                    decryptorFactory.create(secretKey, encryptedValue.initVector).decrypt(encryptedValue.encryptedData);
            return new Result<>(new String(data, StandardCharsets.UTF_8), null);
        } catch (CryptoException e) {
            return failure(decryptionFailedCode, StorageError.DESCRIPTION_DECRYPTION_FAILED, e);
        }
    }

    /**
     * Synchronized like save and get, so a slot is never cleared while one of them is using it.
     */
    private synchronized void remove(@Nonnull EncryptedValue encryptedValue) {
        encryptedValue.clear();
    }

    @Nonnull
    private <T> Result<T> failure(@Nonnull Integer code, @Nonnull String description, @Nullable Exception cause) {
        return new Result<>(null, new StorageError(
                code,
                description,
                cause != null ? exceptionToErrorConverter.convertExceptionToError(cause) : null));
    }

    /**
     * One stored value: the key it was saved under, and its initialisation vector and cipher text.
     */
    private static final class EncryptedValue {
        @Nullable
        private String key;
        @Nullable
        private byte[] initVector;
        @Nullable
        private byte[] encryptedData;

        /**
         * Clears all three fields together, so get's null checks see an empty slot.
         */
        private void clear() {
            key = null;
            initVector = null;
            encryptedData = null;
        }
    }
}
