/*
 * Base of the field conversions between raw bytes and strings, booleans, longs and dates. Each
 * method here returns null, false or 0, so a subclass overrides only the conversions it supports.
 */
package com.belsavik.ticket.schema.field.type;

import java.util.Date;
import java.util.TimeZone;

public abstract class FieldType {

    public byte[] convertStringToByteArray(String value) {
        return null;
    }

    public String convertByteArrayToString(byte[] value) {
        return null;
    }

    public boolean convertByteArrayToBoolean(byte[] value) {
        return false;
    }

    public long convertByteArrayToLong(byte[] value) {
        return 0;
    }

    public Date convertByteArrayToDate(byte[] value) {
        return null;
    }

    public Date convertByteArrayToDate(byte[] value, TimeZone tz) {
        return null;
    }
}
