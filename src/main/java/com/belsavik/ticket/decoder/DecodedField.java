package com.belsavik.ticket.decoder;

import com.belsavik.ticket.schema.EnumMember;
import com.belsavik.ticket.schema.GenericField;
import com.belsavik.ticket.schema.TravelSchemaConstants;
import com.belsavik.ticket.schema.field.type.EnumFieldType;
import com.belsavik.ticket.schema.field.type.FieldType;

import java.util.Date;
import java.util.TimeZone;

/**
 * One decoded ticket field: the raw value bytes plus the FieldType that converts them. Every
 * getter returns a neutral default (0, null or false) when no field type is set.
 */
public class DecodedField {

    private final int generalId;
    private final byte[] valueBytes;

    private FieldType fieldType;
    private String labelKey;

    /**
     * Create a deprecated field using the old integer system
     *
     * @param generalId The generalId of the field
     * @param valueBytes The field data
     */
    @Deprecated
    public DecodedField(final int generalId,
            final byte[] valueBytes) {
        this.generalId = generalId;
        this.valueBytes = valueBytes;
        // The type is looked up from the id here; setFieldType can replace it later.
        this.fieldType = TravelSchemaConstants.getFieldTypeForFieldId(generalId);
        this.labelKey = "";
    }

    /**
     * Create a field using a generic field enum
     *
     * @param genericField The general field enum value
     * @param valueBytes The field data
     */
    public DecodedField(GenericField genericField,
            final byte[] valueBytes) {
        // The stored id is the enum ordinal, so reordering GenericField changes which id a field
        // gets.
        this(genericField.ordinal(), valueBytes);
    }

    /**
     * Alternative constructor to take a decoded field and a new value byte array.
     * Lets the underlying byte[] be replaced while keeping the type and the other values.
     * 
     * @param decodedField the decoded field object to get values from.
     * @param valueBytes  the new value byte[]
     */
    public DecodedField(DecodedField decodedField, final byte[] valueBytes) {
        this.generalId = decodedField.generalId;
        this.fieldType = decodedField.fieldType;
        this.labelKey = decodedField.labelKey;
        // The field type is shared with the source field; only the value bytes differ.
        this.valueBytes = valueBytes;
    }

    public void setFieldType(FieldType fieldType) {
        this.fieldType = fieldType;
    }

    public FieldType getFieldType() {
        return this.fieldType;
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public String getLabelKey() {
        return this.labelKey;
    }

    public long getLongValue() {
        if(this.fieldType == null) return 0L;

        return this.fieldType.convertByteArrayToLong(this.valueBytes);
    }

    public String getStringValue(){

        if (this.fieldType == null) return null;
        return this.fieldType.convertByteArrayToString(this.valueBytes);
    }

    public Date getDateValue(){
        if(this.fieldType == null) return null;

        return this.fieldType.convertByteArrayToDate(this.valueBytes);
    }


    public Date getDateValue(TimeZone timeZone){
        if(this.fieldType == null) return null;

        return this.fieldType.convertByteArrayToDate(this.valueBytes, timeZone);
    }

    public boolean getBooleanValue() {
        if(this.fieldType == null) return false;

        return this.fieldType.convertByteArrayToBoolean(this.valueBytes);
    }

    public boolean equalsEnumValue(EnumMember member) {
        if(this.fieldType == null) return false;

        // Requires the field type to be an EnumFieldType; any other type throws
        // ClassCastException.
        return ((EnumFieldType)this.fieldType).convertByteArrayToEnum(this.valueBytes).equals(member);
    }

    /**
     * @return The field id as an integer
     */
    public int getGeneralId() {
        return this.generalId;

    }

    public GenericField getGenericField() {
        return GenericField.id(this.generalId);
    }

    public byte[] getValueBytes() {
        // Returns the internal array rather than a copy, so writes to it change this field.
        return this.valueBytes;
    }

    @Override
    public String toString() {
        // Prints "null" for the value when no field type is set.
        return "(id = " + this.generalId + ") " + getLabelKey() + "->" + getStringValue();
    }
}
