package com.belsavik.talrovo.sdk.exception.helpers;

import javax.annotation.Nullable;

/**
 * Thrown when input given to the Luhn check is not made only of decimal digits.
 */
public class LuhnAlgorithmException extends Exception {

    /**
     * A checked exception, so callers must catch or declare it.
     */
    public LuhnAlgorithmException(@Nullable String message) {
        super(message);
    }
}
