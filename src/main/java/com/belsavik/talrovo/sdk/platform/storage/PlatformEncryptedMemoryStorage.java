package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;

/**
 * This interface allows SDK users to implement credential storage for their platform.
 * It is important that the storage solution accurately handle storing credentials only in plaintext memory
 * and at least meets the following criteria:
 * - does not store credentials when the app is not active in memory
 * <p>
 * Note, we recognize that there will likely be technical constraints on how these are implemented
 * and rely on developer discretion to implement securely.
 */
public interface PlatformEncryptedMemoryStorage {

    /**
     * Store payment card number in secure memory.
     * if a previous payment card number already exists it should be overwritten.
     *
     * @param key               - The key to store the payment card number under
     * @param paymentCardNumber - The payment card number to store
     * @return Result
     */
    @Nonnull
    Result<Void> savePaymentCardNumberForCard1(@Nonnull String key, @Nonnull String paymentCardNumber);

    /**
     * Store payment card number in secure memory.
     * if a previous payment card number already exists it should be overwritten.
     *
     * @param key               - The key to store the payment card number under
     * @param paymentCardNumber - The payment card number to store
     * @return Result
     */
    @Nonnull
    Result<Void> savePaymentCardNumberForCard2(@Nonnull String key, @Nonnull String paymentCardNumber);

    /**
     * Retrieve a payment card number from memory that has been previously stored.
     *
     * @param key - The key the payment card number was stored under
     * @return Result
     */
    @Nonnull
    Result<String> getPaymentCardNumberForCard1(@Nonnull String key);

    /**
     * Retrieve a payment card number from memory that has been previously stored.
     *
     * @param key - The key the payment card number was stored under
     * @return Result
     */
    @Nonnull
    Result<String> getPaymentCardNumberForCard2(@Nonnull String key);

    /**
     * Remove the payment card number from memory
     * If the SDK did not store a payment card number this is expected to be a no-op.
     */
    void removePaymentCardNumberForCard1();

    /**
     * Remove the payment card number from memory
     * If the SDK did not store a payment card number this is expected to be a no-op.
     */
    void removePaymentCardNumberForCard2();

    /**
     * Store payment card CVN in secure memory.
     * if a previous object already exists it should be overwritten.
     *
     * @param key The key to store the security code under
     * @param cvn The payment card security code to store
     * @return Result
     */
    @Nonnull
    Result<Void> saveSecurityCodeForCard1(@Nonnull String key, @Nonnull String cvn);

    /**
     * Store payment card CVN in secure memory.
     * if a previous object already exists it should be overwritten.
     *
     * @param key The key to store the security code under
     * @param cvn The payment card security code to store
     * @return Result
     */
    @Nonnull
    Result<Void> saveSecurityCodeForCard2(@Nonnull String key, @Nonnull String cvn);

    /**
     * Retrieve the payment card security code from memory that has been previously stored.
     *
     * @param key The key the security code was stored under
     * @return Result
     */
    @Nonnull
    Result<String> getSecurityCodeForCard1(@Nonnull String key);

    /**
     * Retrieve the payment card security code from memory that has been previously stored.
     *
     * @param key The key the security code was stored under
     * @return Result
     */
    @Nonnull
    Result<String> getSecurityCodeForCard2(@Nonnull String key);

    /**
     * Remove the payment card security code from memory
     * If the SDK did not store it, this is expected to be a no-op.
     */
    void removeSecurityCodeForCard1();

    /**
     * Remove the payment card security code from memory
     * If the SDK did not store it, this is expected to be a no-op.
     */
    void removeSecurityCodeForCard2();
}
