package com.belsavik.ticket.decoder.cryptography;

/**
 * Defines the interface for an RSA Implementation
 */
public interface IRSAImpl {
    /**
     * Decrypt using RSA
     * @param input data to decrypt
     * @return decrypted data
     */
    byte[] decrypt(byte[] input);
}
