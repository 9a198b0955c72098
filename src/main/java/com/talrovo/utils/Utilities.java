package com.talrovo.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers.
 */
public class Utilities {

    /**
     * Splits the text at every occurrence of the separator, taken literally. Empty fields, also at either end, are
     * kept, so n separators always give n + 1 fields.
     */
    public static String[] split(final String s, final String separator) {
        final List<String> fields = new ArrayList<>();
        int start = 0;
        int index;
        // indexOf matches literally, unlike String.split's regex. "a..b" split at "." gives "a",
        // "", "b".
        while ((index = s.indexOf(separator, start)) != -1) {
            fields.add(s.substring(start, index));
            start = index + separator.length();
        }
        fields.add(s.substring(start));
        return fields.toArray(new String[0]);
    }
}
