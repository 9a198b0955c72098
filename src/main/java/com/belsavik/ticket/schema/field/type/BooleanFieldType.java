/*
 * Decodes a one-byte field as a boolean and renders it as "true" or "false".
 */
package com.belsavik.ticket.schema.field.type;

public class BooleanFieldType extends FieldType {

    @Override
    public String convertByteArrayToString(byte[] value) {
        return String.valueOf(convertByteArrayToBoolean(value));
    }

    @Override
    public boolean convertByteArrayToBoolean(byte[] value) {
        // Only the first byte is read; any nonzero value is true, and an empty array throws.
        return (value[0] != 0);
    }
}
