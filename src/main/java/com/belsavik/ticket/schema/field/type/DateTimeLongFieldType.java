/*
 * Reads a field as epoch milliseconds into a Date; the time zone argument is ignored because a
 * Date carries no zone.
 */
package com.belsavik.ticket.schema.field.type;

import java.util.Date;
import java.util.TimeZone;

public class DateTimeLongFieldType extends NumberFieldType {
    @Override
    public Date convertByteArrayToDate(byte[] value) {
        long time = convertByteArrayToLong(value);
        return new Date(time);
    }

    @Override
    public Date convertByteArrayToDate(byte[] value, TimeZone tz) {
        return convertByteArrayToDate(value);
    }
}
