/*
 * Stores one integer as bytes through ConversionUtils and prints it in decimal; the two date-time
 * types build on its long decoding.
 */
package com.belsavik.ticket.schema.field.type;

import com.belsavik.ticket.schema.utils.ConversionUtils;

public class NumberFieldType extends FieldType {

    @Override
    public String convertByteArrayToString(byte[] value) {
        try {
            long lval = convertByteArrayToLong(value);
            return Long.toString(lval);
        } catch (Exception e1) {
        }
        return null;
    }

    @Override
    public long convertByteArrayToLong(byte[] value) {
        // Decoding failures are caught and returned as 0, so callers get 0 both for a stored zero
        // and for an undecodable array.
        try {
            return ConversionUtils.byteArrayToLong(value);
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public byte[] convertStringToByteArray(String value) {
        // Unlike the array types, an empty string gives null here rather than an empty array.
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            long val = Long.parseLong(value);
            return ConversionUtils.longToByteArray(val);
        } catch (Exception e) {
        }
        return null;
    }
}
