package com.belsavik.ticket.schema;

/**
 * A ticket schema: maps the field ids used in one payload format (local ids) to the generic field ids
 * ({@link GenericField#getFieldId()}, the general ids) and back.
 */
public interface ISchema {

    /**
     * @param fieldId the id of the field in this schema's payload
     * @return the schema field with that local id, or null if the schema has none
     */
    SchemaField getSchemaFieldForLocalId(int fieldId);

    /**
     * @param fieldId the generic field id
     * @return the schema field with that general id, or null if the schema has none
     */
    SchemaField getSchemaFieldForGeneralId(int fieldId);
}
