/*
 * Reads unsigned big-endian bit fields from a byte array, where bit 0 is the most significant bit
 * of byte 0.
 */
package com.belsavik.ticket.decoder.utils;

public class BitUtils {
    private static int readBitFrom(byte[] dataArray, int bitOffset) {
        int byteIndex = bitOffset / 8;
        int bitIndex = bitOffset % 8;

        // Offset 10 reads byte 1 and shifts it right by 7 - 2 = 5.
        return (dataArray[byteIndex] >> (7 - bitIndex)) & 0x01;
    }

    public static long readUnsignedNumberFrom(final byte[] data, final int bitOffset, final int numberOfBits) {
        if (numberOfBits < 0) {
            throw new IllegalArgumentException("nbBits cannot be negative!");
        } else if (numberOfBits > 63) {
            throw new IllegalArgumentException("nbBits(" + numberOfBits + ") cannot be superior to 63!");
        }
        long accumulator = 0;
        for (int i = bitOffset; i < bitOffset + numberOfBits; i++) {
            // Offset 4 with 4 bits over 0xAB yields 0xB = 11.
            accumulator = (accumulator << 1) + readBitFrom(data, i);
        }
        return accumulator;
    }
}
