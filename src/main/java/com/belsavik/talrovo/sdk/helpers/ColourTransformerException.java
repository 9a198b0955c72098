package com.belsavik.talrovo.sdk.helpers;

/**
 * Thrown when a colour string is not a hex colour.
 */
public class ColourTransformerException extends Exception {

    /**
     * Checked, so callers of transformToInt must handle a bad colour.
     */
    public ColourTransformerException(String message) {
        super(message);
    }
}
