/*
 * Converts numbers, number arrays and strings to and from the big-endian byte form that ByteBuffer
 * uses by default, all through stateless static methods. Values and arrays go through a ByteBuffer
 * sized to exactly the element count times the element width. Only byteArrayToLong does its own
 * shifting, so that it can take any length from 1 to 8 bytes.
 */
package com.belsavik.ticket.schema.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Conversions between field values and the big-endian bytes they are encoded with in ticket payloads.
 */
public class ConversionUtils {

    /**
     * Only static methods, so no instances are made.
     */
    private ConversionUtils() {
    }

    public static byte[] intToByteArray(final int value) {
        return ByteBuffer.allocate(Integer.BYTES).putInt(value).array();
    }

    public static byte[] longToByteArray(final long value) {
        return ByteBuffer.allocate(Long.BYTES).putLong(value).array();
    }

    /**
     * Reads a big-endian two's complement number of 1 to 8 bytes, such as {@code BigInteger.toByteArray()} writes.
     *
     * @param value the bytes
     * @return the number, sign-extended from the first byte
     */
    public static long byteArrayToLong(final byte[] value) {
        // Starting from the signed first byte carries its sign into the result: {0xFF, 0x01} gives
        // -1, then (-1 << 8) | 1 = -255. An empty array throws ArrayIndexOutOfBoundsException
        // here, and past 8 bytes the earliest bytes are shifted out of the long.
        long result = value[0];
        for (int i = 1; i < value.length; i++) {
            result = (result << 8) | (value[i] & 0xFF);
        }
        return result;
    }

    public static byte[] stringToByteArray(final String value) throws UnsupportedEncodingException {
        return value.getBytes("UTF-8");
    }

    public static short[] byteArrayToShortArray(final byte[] value) {
        // Integer division truncates, so a trailing odd byte is ignored; the int and long readers
        // drop leftover bytes the same way.
        final short[] result = new short[value.length / Short.BYTES];
        ByteBuffer.wrap(value).asShortBuffer().get(result);
        return result;
    }

    public static byte[] shortArrayToByteArray(final short[] values) {
        final ByteBuffer buffer = ByteBuffer.allocate(values.length * Short.BYTES);
        // The short view writes into the buffer's backing array, and array() then returns that
        // array whole.
        buffer.asShortBuffer().put(values);
        return buffer.array();
    }

    public static int[] byteArrayToIntArray(final byte[] value) {
        final int[] result = new int[value.length / Integer.BYTES];
        ByteBuffer.wrap(value).asIntBuffer().get(result);
        return result;
    }

    public static byte[] intArrayToByteArray(final int[] values) {
        final ByteBuffer buffer = ByteBuffer.allocate(values.length * Integer.BYTES);
        buffer.asIntBuffer().put(values);
        return buffer.array();
    }

    public static long[] byteArrayToLongArray(final byte[] value) {
        final long[] result = new long[value.length / Long.BYTES];
        ByteBuffer.wrap(value).asLongBuffer().get(result);
        return result;
    }

    public static byte[] longArrayToByteArray(final long[] values) {
        final ByteBuffer buffer = ByteBuffer.allocate(values.length * Long.BYTES);
        buffer.asLongBuffer().put(values);
        return buffer.array();
    }
}
