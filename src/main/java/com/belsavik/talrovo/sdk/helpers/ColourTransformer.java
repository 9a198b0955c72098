package com.belsavik.talrovo.sdk.helpers;

import javax.annotation.Nonnull;

/**
 * Turns hex colour strings ({@code #RRGGBB} or {@code #AARRGGBB}, the {@code #} optional) into ARGB colour ints;
 * a colour without alpha is opaque.
 */
public final class ColourTransformer {

    private ColourTransformer() {
    }

    public static int transformToInt(@Nonnull String colour) throws ColourTransformerException {
        final String hex = colour.startsWith("#") ? colour.substring(1) : colour;
        // The '#' is stripped before this check, so only 6 or 8 hex digits pass; "#FFF" is
        // rejected.
        if (hex.length() != 6 && hex.length() != 8) {
            throw new ColourTransformerException("Not a hex colour: " + colour);
        }
        int value = 0;
        for (int i = 0; i < hex.length(); i++) {
            final int digit = Character.digit(hex.charAt(i), 16);
            if (digit < 0) {
                throw new ColourTransformerException("Not a hex colour: " + colour);
            }
            value = (value << 4) | digit;
        }
        // Six digits get alpha FF, so "#FF0000" becomes 0xFFFF0000. With eight digits all 32 bits
        // are filled, so the int may be negative.
        return hex.length() == 6 ? value | 0xFF000000 : value;
    }
}
