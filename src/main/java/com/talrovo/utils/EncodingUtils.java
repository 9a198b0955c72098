package com.talrovo.utils;

/**
 * Hex encoding of byte arrays.
 */
public class EncodingUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * @return the bytes as lower-case hex, two digits per byte.
     */
    public static String encodeAsHex(final byte[] data) {
        final char[] hex = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign bits the shift brings in, so byte -1 gives "ff" rather than
            // an out-of-range index.
            hex[2 * i] = HEX_DIGITS[(data[i] >> 4) & 0x0F];
            hex[2 * i + 1] = HEX_DIGITS[data[i] & 0x0F];
        }
        return new String(hex);
    }

    /**
     * @return the bytes of hex text (either case, two digits per byte).
     * @throws IllegalArgumentException if the text has an odd length or a character that is not a hex digit.
     */
    public static byte[] decodeHex(final String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Hex text of odd length");
        }
        final byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Each pair is high digit then low: "a0" gives 160, stored as byte -96.
            data[i] = (byte) ((hexDigit(hex.charAt(2 * i)) << 4) | hexDigit(hex.charAt(2 * i + 1)));
        }
        return data;
    }

    private static int hexDigit(final char character) {
        final int digit = Character.digit(character, 16);
        if (digit < 0) {
            throw new IllegalArgumentException("Not a hex digit: " + character);
        }
        return digit;
    }
}
