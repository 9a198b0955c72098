package com.talrovo.utils;

/**
 * Fletcher-16 checksum.
 */
public class FletchersChecksum {

    /**
     * @return the two check bytes of the data: the sum of the running sums first, then the sum of the bytes (each
     * modulo 255), i.e. the 16-bit Fletcher checksum in big-endian order.
     */
    public static byte[] checksum(final byte[] data) {
        int sum1 = 0;
        int sum2 = 0;
        for (final byte b : data) {
            // Both sums stay below 255, so each fits a byte. Data {1, 2} ends with sum1 3 and sum2
            // 4, giving {4, 3}.
            sum1 = (sum1 + (b & 0xFF)) % 255;
            sum2 = (sum2 + sum1) % 255;
        }
        return new byte[]{(byte) sum2, (byte) sum1};
    }
}
