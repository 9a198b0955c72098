/*
 * Stores text as UTF-8 bytes and can also read a numeric string back as a long.
 */
package com.belsavik.ticket.schema.field.type;

import com.belsavik.ticket.schema.utils.ConversionUtils;

public class StringFieldType extends FieldType {
    @Override
    public String convertByteArrayToString(byte[] value) {
        try {
            // A null array throws inside the try and is returned as null.
            return new String(value, "UTF-8");
        } catch (Exception e1) {

        }
        return null;
    }

    @Override
    public long convertByteArrayToLong(byte[] value) {
        try {
            // Text that is not a plain decimal long, such as "12a" or " 12", or a failed decode,
            // returns 0.
            return Long.parseLong(convertByteArrayToString(value));
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public byte[] convertStringToByteArray(String value) {
        if (value == null) {
            return null;
        }
        try {
            return ConversionUtils.stringToByteArray(value);
        } catch (Exception e1) {

        }
        return null;
    }
}
