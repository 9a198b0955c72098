package com.talrovo.android.utils;

import java.util.Arrays;

/**
 * Byte array helpers.
 */
public class ArrayUtils {

    /**
     * @return true if both arrays have the same length and contents (or are both null).
     */
    public static boolean isSame(byte[] a, byte[] b) {
        // Compares contents, not references. A null and an empty array differ.
        return Arrays.equals(a, b);
    }
}
