package com.belsavik.talrovo.sdk.helpers;

import java.io.ByteArrayOutputStream;

import javax.annotation.Nonnull;

/**
 * Base64 (RFC 4648 standard alphabet) for shared code that cannot rely on a platform codec.
 */
public final class Base64 {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private Base64() {
    }

    /**
     * Decodes Base64 text; the trailing {@code =} padding may be present or left out.
     */
    public static class Decoder {

        /**
         * @throws IllegalArgumentException if the text has a character outside the alphabet or a dangling
         *                                  single character at the end
         */
        @Nonnull
        public byte[] decode(@Nonnull String text) {
            int end = text.length();
            // Padding is stripped first, so whether it is present does not change the output.
            while (end > 0 && text.charAt(end - 1) == '=') {
                end--;
            }
            // One leftover character holds only 6 bits, less than a byte, so lengths of 4n+1 are
            // rejected. Lengths of 4n+2 and 4n+3 give 1 and 2 extra bytes.
            if (end % 4 == 1) {
                throw new IllegalArgumentException("Illegal Base64 length");
            }
            final ByteArrayOutputStream output = new ByteArrayOutputStream(end * 3 / 4);
            int buffer = 0;
            int bitCount = 0;
            for (int i = 0; i < end; i++) {
                final int value = ALPHABET.indexOf(text.charAt(i));
                if (value < 0) {
                    throw new IllegalArgumentException("Illegal Base64 character at index " + i);
                }
                buffer = (buffer << 6) | value;
                bitCount += 6;
                if (bitCount >= 8) {
                    bitCount -= 8;
                    // Each write uses the top 8 unread bits; the 2 or 4 bits left at the end are
                    // dropped.
                    output.write((buffer >> bitCount) & 0xFF);
                }
            }
            return output.toByteArray();
        }
    }
}
