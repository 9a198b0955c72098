package com.belsavik.ticket.flexitikt.encoder;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Factory class intended to use as a utility API to create a PayloadChunk object.
 * This is an alternative to the create() methods inside the PayloadChunk class that
 * offers a bit more abstraction and logging.
 */
public class PayloadChunkFactory {

    /**
     * Used to create a PayloadChunk object from an id and value.
     * Logging will be enabled for this method by default.
     *
     * @param id, the identifier we want to apply to this PayloadChunk
     * @param value, the value you want to encode in this object
     * @return, a @link {@link PayloadChunk} object that wraps the value
     */
    public static PayloadChunk create(int id, Object value) {

        return create(id, value, true);
    }

    /**
     * Used to create a PayloadChunk object from an id and value.
     *
     * @param id, the identifier we want to apply to this PayloadChunk
     * @param value, the value you want to encode in this object
     * @param loggingEnabled, flag indicating if you wish to enable log traces
     * @return, a @link {@link PayloadChunk} object that wraps the value
     */
    public static PayloadChunk create(int id, Object value, boolean loggingEnabled) {

        PayloadChunk chunk = null;

        // Null yields null; PayloadChunkCollection.add(PayloadChunk) ignores a null chunk.
        if (value == null) {

            return null;

        } else if (value instanceof java.math.BigDecimal) {

            // BigDecimal must be tested before Number, since it is a Number and longValue would
            // drop its fraction.
            BigDecimal bd = (BigDecimal) value;
            // Moves the decimal point right by the scale, keeping the unscaled digits: 12.34
            // (scale 2) becomes 1234. The scale itself is not stored in the chunk.
            bd = bd.scaleByPowerOfTen(bd.scale());

            chunk = PayloadChunk.create(id, bd.longValue());

        } else if (value instanceof java.lang.Number) {

            // longValue truncates fractions (2.7 becomes 2) and keeps only the low 64 bits of
            // larger integers.
            chunk = PayloadChunk.create(id, ((Number) value).longValue());

        } else if (value instanceof byte[]) {

            chunk = PayloadChunk.create(id, (byte[]) value);

        } else if (value instanceof java.lang.String) {

            chunk = PayloadChunk.create(id, (String) value);

        } else if (value instanceof java.lang.Boolean) {

            chunk = PayloadChunk.create(id, ((Boolean) value).booleanValue());

        } else if (value instanceof java.util.Date) {

            chunk = PayloadChunk.create(id, (java.util.Date) value);

        } else {

            if (loggingEnabled) {
                printLog("no converter found for object type "
                        + value.getClass() + ", ID: " + id + ", using toString() method");
            }

            // Fallback for any other type: the toString() text, UTF-8 encoded.
            chunk = PayloadChunk.create(id, value.toString());
        }
        return chunk;
    }

    /**
     * Used to log output on the screen, especially useful when developing in Java.
     *
     * @param message - a String containing the message to display
     */
    private static void printLog(String message) {
        System.out.println(getTag() + ": " + message);
    }

    /**
     * Used to generate a tag for the logging of the class.
     *
     * @returns, "PayloadChunkFactory" by default
     */
    private static String getTag() {
        return "PayloadChunkFactory";
    }

}
