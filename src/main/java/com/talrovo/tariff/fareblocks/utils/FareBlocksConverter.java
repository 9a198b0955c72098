/*
 * Converts between fare block ID collections and byte arrays in which bit n being set means ID n
 * is present. It uses BigInteger's big-endian two's-complement byte layout, where bit 0 is the
 * lowest bit of the last byte. Encoding strips leading zero bytes, and decoding tests only the
 * bits the array holds.
 */
package com.talrovo.tariff.fareblocks.utils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FareBlocksConverter {

    private FareBlocksConverter() {
    }

    public static List<Integer> fareBlocksBitFieldAsList(final byte[] bitField) {
        // The list order follows HashSet iteration order, which is unspecified.
        return new ArrayList<>(fareBlocksBitFieldAsSet(bitField));
    }

    public static Set<Integer> fareBlocksBitFieldAsSet(final byte[] bitField) {
        final Set<Integer> fareBlocks = new HashSet<>();

        if (null == bitField || bitField.length < 1) {
            return fareBlocks;
        }

        // For example, [0x01, 0x02] is 258, so bits 1 and 8 are set, giving {1, 8}. A leading byte
        // with its high bit set makes the value negative, but the bounded loop still reads each
        // bit as stored.
        final BigInteger toTest = new BigInteger(bitField);
        for (int bitPos = 0; bitPos < (bitField.length * 8); bitPos++) {
            if (toTest.testBit(bitPos)) {
                fareBlocks.add(bitPos);
            }
        }

        return fareBlocks;
    }

    public static byte[] fareBlocksAsBitField(final int[] fareBlockIds) {
        if (null == fareBlockIds) {
            return new byte[0];
        }

        BigInteger fareBlocks = BigInteger.ZERO;
        for (final int fareBlockId : fareBlockIds) {
            // setBit throws ArithmeticException for a negative ID.
            fareBlocks = fareBlocks.setBit(fareBlockId);
        }
        // toByteArray prepends a 0x00 sign byte when the top bit is set, so ID 7 gives [0x00,
        // 0x80], trimmed here to [0x80].
        return removeLeadingZeros(fareBlocks.toByteArray());
    }

    public static byte[] fareBlocksAsBitField(final long[] fareBlockIds) {
        if (null == fareBlockIds) {
            return new byte[0];
        }

        BigInteger fareBlocks = BigInteger.ZERO;
        for (final long fareBlockId : fareBlockIds) {
            // The cast to int truncates IDs outside the int range.
            fareBlocks = fareBlocks.setBit((int) fareBlockId);
        }
        return removeLeadingZeros(fareBlocks.toByteArray());
    }

    public static <T extends Number> byte[] fareBlocksAsBitField(final Collection<T> fareBlockIds) {
        if (null == fareBlockIds) {
            return new byte[0];
        }

        BigInteger fareBlocks = BigInteger.ZERO;
        for (final Number fareBlockId : fareBlockIds) {
            // intValue truncates fractional or out-of-range values.
            fareBlocks = fareBlocks.setBit(fareBlockId.intValue());
        }
        return removeLeadingZeros(fareBlocks.toByteArray());
    }

    private static byte[] removeLeadingZeros(final byte[] input) {

        // Strip the leading zero bytes
        int idx = -1;
        for (int i = 0; i < input.length; i++) {
            if (input[i] != 0) {
                idx = i;
                break;
            }
        }

        // An empty ID array yields [0x00], whereas a null one yields an empty array.
        if (idx == -1) { // all bytes were 0, so return the value as [00]
            return new byte[1]; // Assumes the byte array is filled with 00's
        }
        final byte[] output = new byte[input.length - idx];
        System.arraycopy(input, idx, output, 0, (input.length - idx));

        return output;

    }

}
