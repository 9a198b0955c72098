/*
 * Treats a field as a packed date-time int. The bytes decode to a number through NumberFieldType,
 * and DateTimeUtils unpacks that number into a Calendar in the given or default zone. Writing
 * parses a decimal int, not a date text.
 */
package com.belsavik.ticket.schema.field.type;

import com.belsavik.packeddatetime.DateTimeUtils;
import com.belsavik.ticket.schema.utils.ConversionUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeIntFieldType extends NumberFieldType {

    @Override
    public Date convertByteArrayToDate(byte[] value) {
        return convertByteArrayToDate(value, TimeZone.getDefault());
    }

    @Override
    public Date convertByteArrayToDate(byte[] value, TimeZone tz) {
        // The long is cast to int, keeping only its low 32 bits; an undecodable array arrives here
        // as 0 from the parent.
        int packedDate = (int) convertByteArrayToLong(value);
        Calendar calendar = Calendar.getInstance(tz);
        DateTimeUtils.unpackDateTime(packedDate, calendar);
        return calendar.getTime();
    }

    @Override
    public byte[] convertStringToByteArray(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            // Non-numeric text, or a value outside the int range, makes parseInt throw, and the
            // method returns null.
            int val = Integer.parseInt(value);
            return ConversionUtils.intToByteArray(val);
        } catch (Exception e) {

        }
        return null;
    }
}
