/*
 * Converts raw bytes to and from a comma-separated list of signed decimal values; for example,
 * {1,-2} becomes "1,-2" and back.
 */
package com.belsavik.ticket.schema.field.type;

public class ByteArrayFieldType extends FieldType {

    @Override
    public String convertByteArrayToString(byte[] value) {
        // A null array throws inside the try and yields null, while an empty array yields an empty
        // string.
        try {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < value.length; i++) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append(value[i]);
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
            return new byte[0];
        }
        try {
            // Each part must be a signed byte from -128 to 127 with no spaces; "200" or "1, 2"
            // fails to parse and the method returns null.
            String[] parts = value.split(",");
            byte[] values = new byte[parts.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = Byte.parseByte(parts[i]);
            }
            return values;
        } catch (Exception e) {
        }
        return null;
    }
}
