/*
 * Adapts an RSA engine to IRSAImpl, building it either from a key stream or from number arrays.
 * Construction swallows any exception and leaves the engine null.
 */
package com.belsavik.ticket.decoder.cryptography;

import com.belsavik.encryptme.EncryptMERSA;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Implementation of IRSAImpl with the EncryptME library
 */
public class EncryptMERSAImpl implements IRSAImpl {
    private EncryptMERSA encryptMeRSA;

    public EncryptMERSAImpl(InputStream rsaKeyStream) {
        try {
            encryptMeRSA = EncryptMERSA.loadRsaKeyFromStream(new DataInputStream(rsaKeyStream));
        } catch (Exception e) {
            this.encryptMeRSA = null;
        }
    }

    public EncryptMERSAImpl(int[] N, long np, int[] E) {
        try {
            this.encryptMeRSA = new EncryptMERSA(N, np, E);
        } catch (Exception e) {
            this.encryptMeRSA = null;
        }
    }

    @Override
    public byte[] decrypt(byte[] input) {
        byte[] result = new byte[input.length];
        // The transform runs in place on the array it is given, so working on a copy leaves the
        // caller's input unchanged.
        System.arraycopy(input, 0, result, 0, input.length);
        encryptMeRSA.rsa(result, 0);
        return result;
    }
}
