/*
 * Converts between bytes holding shorts and a comma-separated decimal list, with ConversionUtils
 * deciding the byte layout.
 */
package com.belsavik.ticket.schema.field.type;

import com.belsavik.ticket.schema.utils.ConversionUtils;

public class ShortArrayFieldType extends FieldType {

    @Override
    public String convertByteArrayToString(byte[] value) {
        // Any failure while decoding, including a null array, is caught and yields null.
        try {
            short[] values = ConversionUtils.byteArrayToShortArray(value);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append(values[i]);
            }
            return builder.toString();
        } catch (Exception e1) {
        }
        return null;
    }

    @Override
    public byte[] convertStringToByteArray(String value) {
        if (value == null) {
            return null;
        }
        if (value.isEmpty()) {
            // An empty string yields an empty array, while null yields null.
            return new byte[0];
        }
        try {
            String[] parts = value.split(",");
            short[] values = new short[parts.length];
            for (int i = 0; i < values.length; i++) {
                // Each part must fit a 16-bit signed short from -32768 to 32767, so "40000" or a
                // blank part makes the method return null.
                values[i] = Short.parseShort(parts[i]);
            }
            return ConversionUtils.shortArrayToByteArray(values);
        } catch (Exception e) {
        }
        return null;
    }
}
