package com.belsavik.talrovo.sdk.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.annotation.Nonnull;

/**
 * Turns folder and file names into names that do not tell what they hold: the SHA-256 hash, in lower-case hex, of
 * the name followed by an identifier unique to the device (as the legacy
 * {@code com.talrovo.android.platform.storage.boefs.StringObfuscator} does).
 */
public class StringObfuscator {

    private static final String SHA_256 = "SHA-256";
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    @Nonnull
    private final String uniqueId;

    public StringObfuscator(@Nonnull String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Nonnull
    public String obfuscate(@Nonnull String text) throws CryptoException {
        final byte[] hash;
        try {
            // The unique id is appended, not prepended, and the text is encoded as UTF-8. Changing
            // either gives different names, and existing entries are no longer found. The 32-byte
            // digest yields 64 hex characters.
            hash = MessageDigest.getInstance(SHA_256).digest((text + uniqueId).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("Failed obfuscating String", e);
        }
        final char[] hex = new char[hash.length * 2];
        for (int i = 0; i < hash.length; i++) {
            // The mask is needed because a byte sign-extends when shifted. For (byte) 0xA5, the
            // shift gives -6 and the mask gives 10 ('a'); the low nibble gives '5', so the result
            // is "a5".
            hex[2 * i] = HEX_DIGITS[(hash[i] >> 4) & 0x0F];
            hex[2 * i + 1] = HEX_DIGITS[hash[i] & 0x0F];
        }
        return new String(hex);
    }
}
