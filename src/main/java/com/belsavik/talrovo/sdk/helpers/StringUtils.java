package com.belsavik.talrovo.sdk.helpers;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StringUtils {

    /**
     * Only null and zero length count as empty; whitespace does not.
     */
    public static boolean isEmpty(final @Nullable CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static boolean isNotEmpty(final @Nullable CharSequence charSequence) {
        return !isEmpty(charSequence);
    }

    /**
     * @param input The String to check.
     * @return true if the input contains only digits.
     */
    public static boolean isDigits(@Nonnull final String input) {
        // An empty string returns true. getNumericValue also maps other scripts' decimal digits
        // and some numeral symbols to 0-9, so those pass.
        for (char character : input.toCharArray()) {
            final int digit = Character.getNumericValue(character);
            if (digit < 0 || digit > 9) {
                return false;
            }
        }
        return true;
    }

    /**
     * Converts a byte array to a String object. Uses {@link java.nio.charset.StandardCharsets#UTF_8}.
     */
    public static @Nonnull String convertBytesToString(@Nonnull final byte[] input) {
        return new String(input, StandardCharsets.UTF_8);
    }

    /**
     * Return a non-null string, if the provided string is null, the result will be an empty string.
     */
    @Nonnull
    public static String getNonNullString(@Nullable final String nullableString) {
        return null == nullableString ? "" : nullableString;
    }
}
