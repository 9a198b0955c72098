package com.belsavik.ticket.flexitikt.utils;

/**
 * Byte array helpers for building FlexiTicket payloads. Bits are numbered from the most significant bit of the first
 * byte, as {@code BitUtils.readUnsignedNumberFrom} reads them back.
 */
public class ByteArrayUtils {

    private ByteArrayUtils() {
    }

    /**
     * Writes the lowest {@code bitLength} bits of a number into a byte array, most significant bit first, replacing the
     * bits that were there.
     *
     * @param dest      the array to write into
     * @param value     the number
     * @param bitOffset the position of the first bit, counted from the most significant bit of {@code dest[0]}
     * @param bitLength the number of bits to write
     */
    public static void writeNumberToByte(final byte[] dest, final long value, final int bitOffset, final int bitLength) {
        for (int i = 0; i < bitLength; i++) {
            final int bitPosition = bitOffset + i;
            // Bit 0 is 0x80 of each byte, e.g. bit position 10 is byte 1, mask 0x20.
            final int mask = 0x80 >>> (bitPosition % 8);
            // Only the lowest bitLength bits of value are used, e.g. value 5, offset 3, length 3
            // writes 101 as 0x14 into dest[0].
            if (((value >>> (bitLength - 1 - i)) & 1L) != 0) {
                dest[bitPosition / 8] |= mask;
            } else {
                // Clearing zero bits lets a field be rewritten without zeroing the array first.
                // dest must hold at least (bitOffset + bitLength + 7) / 8 bytes.
                dest[bitPosition / 8] &= ~mask;
            }
        }
    }

    /**
     * @return a new array with the bytes of {@code first} followed by those of {@code second}
     */
    public static byte[] concatenateArrays(final byte[] first, final byte[] second) {
        final byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
