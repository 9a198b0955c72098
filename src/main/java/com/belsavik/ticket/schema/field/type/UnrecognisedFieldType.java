package com.belsavik.ticket.schema.field.type;

/**
 * Values of these fields cannot be shown as text or written back.
 */
public class UnrecognisedFieldType extends FieldType {

    /*
       Marks a field type that is not recognised; all conversions use the
       defaults of the base class.
    * */
}
