package com.belsavik.talrovo.sdk.helpers;

import java.io.ByteArrayOutputStream;

import javax.annotation.Nonnull;

/**
 * Base32 with the RFC 4648 alphabet ({@code A-Z2-7}). Encoding writes no padding; decoding ignores any trailing
 * {@code =} and drops the leftover bits of an incomplete final byte.
 */
public class Base32 {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    @Nonnull
    public String encode(@Nonnull byte[] bytes) {
        // One character per 5 bits, rounded up: 2 bytes are 16 bits, so (16 + 4) / 5 = 4
        // characters.
        final StringBuilder builder = new StringBuilder((bytes.length * 8 + 4) / 5);
        int buffer = 0;
        int bitCount = 0;
        for (byte b : bytes) {
            // Bits already written may shift out of the int. Only the low bitCount bits (fewer
            // than 13) are read.
            buffer = (buffer << 8) | (b & 0xFF);
            bitCount += 8;
            while (bitCount >= 5) {
                bitCount -= 5;
                builder.append(ALPHABET.charAt((buffer >> bitCount) & 0x1F));
            }
        }
        if (bitCount > 0) {
            // The last 1 to 4 bits are padded with zeros on the right. For example, one byte is 8
            // bits = 5 + 3, so the last 3 bits are shifted left by 2.
            builder.append(ALPHABET.charAt((buffer << (5 - bitCount)) & 0x1F));
        }
        return builder.toString();
    }

    /**
     * @throws IllegalArgumentException if the text has a character outside the alphabet
     */
    @Nonnull
    public byte[] decode(@Nonnull String text) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '=') {
            end--;
        }
        final ByteArrayOutputStream output = new ByteArrayOutputStream(end * 5 / 8);
        int buffer = 0;
        int bitCount = 0;
        for (int i = 0; i < end; i++) {
            final int value = ALPHABET.indexOf(text.charAt(i));
            if (value < 0) {
                throw new IllegalArgumentException("Illegal Base32 character at index " + i);
            }
            buffer = (buffer << 5) | value;
            bitCount += 5;
            // Leftover bits under 8 are dropped at the end, so 4 characters (20 bits) give 2
            // bytes.
            if (bitCount >= 8) {
                bitCount -= 8;
                output.write((buffer >> bitCount) & 0xFF);
            }
        }
        return output.toByteArray();
    }
}
