package com.belsavik.ticket.schema;

/**
 * A member of an enum whose values are encoded in a ticket field as a single byte (see {@code EnumFieldType}).
 */
public interface EnumMember {

    /**
     * @return the byte that stands for this member in the encoded field
     */
    byte getUniqueId();
}
