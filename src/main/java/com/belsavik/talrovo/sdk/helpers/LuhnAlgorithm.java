package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.exception.helpers.LuhnAlgorithmException;

import javax.annotation.Nonnull;

public class LuhnAlgorithm {

    public LuhnAlgorithm() { }

    /**
     * @param input A String with all characters being digits (0-9).
     * @return true if the input passes the Luhn validity test.
     */
    public boolean validateInput(@Nonnull final String input) throws LuhnAlgorithmException {
        int sum = 0;
        boolean shouldDouble = false;
        // Scans right to left so the last digit, the check digit, is not doubled and every second
        // digit before it is.
        for (int i = input.length() - 1; i >= 0; i--) {
            final char charDigit = input.charAt(i);
            int digit = Character.getNumericValue(charDigit);
            // getNumericValue gives -1 for non-digits and 10 or more for letters, so both throw.
            // An empty input sums to 0 and passes.
            if (digit < 0 || digit > 9) {
                throw new LuhnAlgorithmException("Encountered unexpected digit: " + digit);
            }
            if (shouldDouble) {
                digit *= 2;
                if (digit > 9) {
                    // Same as adding the two digits of the product: 7 doubled is 14, and 4 + 1 =
                    // 5.
                    digit = (digit % 10) + 1;
                }
            }
            sum += digit;
            shouldDouble = !shouldDouble;
        }
        return sum % 10 == 0;
    }



    /**
     * Generate the Luhn check digit of the input. The input must be composed of only digits (0-9).
     *
     * @param input A String of digits (0-9).
     * @return The Luhn check digit to be appended to the input.
     */
    public char calculateChecksum(@Nonnull final String input) {
        final char[] digits = input.toCharArray();
        // After reversing, index 0 is the digit just left of where the check digit will go, so
        // even indexes are the doubled ones.
        reverse(digits);

        int sum = 0;
        for (int i = 0; i < digits.length; i++) {

            digits[i] -= '0';

            if ((i & 1) == 0) {
                // i is even
                digits[i] <<= 1;
                digits[i] -= digits[i] > 9 ? 9 : 0;
            }
            sum += digits[i];
        }
        // Digit that brings the sum to a multiple of 10: sum 67 gives 3, and the outer % 10 turns
        // sum 70 into 0 rather than 10.
        return (char) (((10 - (sum % 10)) % 10) + '0');
    }

    /**
     * Reverses the order of the elements in the passed array.
     *
     * @param a once reversed the a[0] becomes the last element and a[a.length-1] becomes the first element.
     */
    private void reverse(@Nonnull final char[] a) {
        // Stops before i meets j, so the XOR swap never runs an element against itself, which
        // would zero it.
        for (int i = a.length - 1, j = 0; i > j; i--, j++) {
            a[j] ^= a[i];
            a[i] ^= a[j];
            a[j] ^= a[i];
        }
    }
}
