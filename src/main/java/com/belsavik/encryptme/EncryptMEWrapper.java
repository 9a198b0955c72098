/*
 * Frames messages on top of the inherited AES and RSA routines. encryptBytes writes a header, then
 * the caller's bytes and random padding, and encrypts everything after the header. The header is a
 * zero marker plus a fresh random AES key when no session id is known, or else the 4-byte session
 * id. decrypt authenticates and decrypts a reply, learns the session id from it, and clears the id
 * on failure so the next message sends a new key. Both methods share serverSessionID and the AES
 * IV, which is saved first whenever a backup buffer exists.
 */
package com.belsavik.encryptme;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The EncryptME wrapper class.
 */
public class EncryptMEWrapper extends EncryptME {
    /**
     * the session id.
     */
    private int serverSessionID = 0;
    /**
     * the backup iv.
     */
    private byte[] backupIV = null;

    /**
     * Encrypt the provided bytes.
     *
     * @param in the bytes to encrypt
     * @return the encrypted bytes
     */
    public byte[] encryptBytes(final byte[] in) {
        // Saves the current IV so that a failed decrypt can restore it.
        if (backupIV != null) {
            if (aesIV != null) {
                System.arraycopy(aesIV, 0, backupIV, 0, 16);
            }
        }

        final ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();

        int sessionBytes = 0;

        try {
            // With no session yet, the header is two zero bytes followed by a new random key,
            // installed with an all-zero IV before it is written.
            if (serverSessionID == 0) {
                arrayOutputStream.write(0);
                arrayOutputStream.write(0);
                nextRand(aesKey, 0, aesKey.length);
                aesInit(aesKey, new byte[16]);
                arrayOutputStream.write(aesKey);
            } else {
                // Otherwise the header is the session id, most significant byte first.
                arrayOutputStream.write(((serverSessionID >> 24) & 0xFF));
                arrayOutputStream.write(((serverSessionID >> 16) & 0xFF));
                arrayOutputStream.write(((serverSessionID >> 8) & 0xFF));
                arrayOutputStream.write((serverSessionID & 0xFF));
            }
            sessionBytes = arrayOutputStream.size();

            // pad the data with random bytes up to a whole number of 16-byte blocks
            arrayOutputStream.write(in);
            int pad = (arrayOutputStream.size() - sessionBytes);
            int minPad = 0;
            if (serverSessionID == 0) {
                minPad = 6;
            }
            // Rounds the body plus at least 8 bytes up to whole 16-byte blocks, with at least 6
            // blocks when there is no session. For example, 20 input bytes give 2 blocks (12
            // padding bytes) with a session, or 6 blocks (76 padding bytes) without.
            pad = (Math.max(minPad, (pad + 8 + 15) >> 4) << 4) - pad;
            final byte[] padding = new byte[pad];
            nextRand(padding, 0, padding.length);
            arrayOutputStream.write(padding);
            arrayOutputStream.flush();
            arrayOutputStream.close();
        } catch (final IOException ie) {
            ie.printStackTrace();
        }
        final byte[] out = arrayOutputStream.toByteArray();
        // Only the bytes after the header are processed, counted in 16-byte blocks.
        aesCFBWithCMAC(true, out, sessionBytes, ((out.length - sessionBytes) >> 4));
        if (serverSessionID == 0) {
            // Only messages that carry a new key go through rsa.
            rsa(out, 1, 0);
        }
        return out;
    }

    /**
     * Decrypt the provided bytes.
     *
     * @param in the encrypted bytes to decrypt
     * @return the decrypted bytes
     */
    public byte[] decrypt(final byte[] in) {
        if (backupIV != null) {
            System.arraycopy(aesIV, 0, backupIV, 0, 16);
        }

        int offset = 0;
        // A false result restores the saved IV and drops the session id, so the next encryptBytes
        // sends a new key.
        if (!aesCFBWithCMAC(false, in, 0, (in.length >> 4))) {
            if (backupIV != null) {
                System.arraycopy(backupIV, 0, aesIV, 0, 16);
            }
            serverSessionID = 0;
            return null;
        }
        // A non-zero first byte marks a 4-byte big-endian session id header; otherwise only one
        // header byte is skipped.
        if (in[0] != 0) {
            offset = 4;
            serverSessionID = (in[0] & 0xFF) << 24;
            serverSessionID += (in[1] & 0xFF) << 16;
            serverSessionID += (in[2] & 0xFF) << 8;
            serverSessionID += (in[3] & 0xFF);
        } else {
            offset = 1;
        }
        final byte[] out = new byte[(in.length - offset)];
        System.arraycopy(in, offset, out, 0, out.length);
        return out;
    }
}
