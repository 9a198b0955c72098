/*
 * Maps an enum to a single-byte field. The constructor builds lookup tables from each constant's
 * unique id and its name, so a byte decodes to a constant and a constant's name encodes back to
 * its byte.
 */
package com.belsavik.ticket.schema.field.type;

import com.belsavik.ticket.schema.EnumMember;

import java.util.HashMap;
import java.util.Map;

public class EnumFieldType<E extends Enum & EnumMember> extends FieldType {

    private final Map<Byte, E> idToEnum;
    private final Map<String, E> nameToEnum;
    private final E[] enumConstants;

    /**
     * If two constants share an id, the later one in declaration order replaces the earlier in
     * idToEnum.
     */
    public EnumFieldType(Class<E> clazz) {
        idToEnum = new HashMap<Byte, E>();
        nameToEnum = new HashMap<String, E>();

        enumConstants = clazz.getEnumConstants();
        for (E value : enumConstants) {
            idToEnum.put(value.getUniqueId(), value);
            nameToEnum.put(value.name(), value);
        }
    }

    public E convertByteArrayToEnum(byte[] value) {
        // Only the first byte is used; an unknown id yields null and an empty array throws.
        Byte key = value[0];
        if (!idToEnum.containsKey(key)) {
            return null;
        }
        return idToEnum.get(key);
    }

    public byte[] convertEnumToByteArray(E value) {
        return new byte[]{value.getUniqueId()};
    }

    @Override
    public String convertByteArrayToString(byte[] value) {
        E enumValue = convertByteArrayToEnum(value);
        if (enumValue == null) {
            return null;
        }
        return enumValue.name();
    }

    @Override
    public byte[] convertStringToByteArray(String value) {
        // Names match exactly and case-sensitively against the constants' name(); an unknown name,
        // or null, gives null.
        if (!nameToEnum.containsKey(value)) {
            return null;
        }
        return convertEnumToByteArray(nameToEnum.get(value));
    }
}
