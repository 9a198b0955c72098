/*
 * Builds two lookup maps from one list of schema fields, one keyed by local id and one by general
 * id. Subclasses hand their field list to the constructor once, and callers can then resolve a
 * field from either id, getting null when it is absent.
 */
package com.belsavik.ticket.flexitikt.schema;

import com.belsavik.ticket.schema.ISchema;
import com.belsavik.ticket.schema.SchemaField;

import java.util.HashMap;
import java.util.Vector;

public class FlexiTicketSchemaBase implements ISchema, ITestableSchema {

    private final HashMap localIdToSchemaFieldMap;
    private final HashMap generalIdToSchemaFieldMap;

    /**
     * This constructor always throws, so a schema cannot be built without a field list.
     */
    protected FlexiTicketSchemaBase() {

        throw new IllegalArgumentException("A schema fields list is required");
    }

    protected FlexiTicketSchemaBase(Vector schemaFields) {

        localIdToSchemaFieldMap = new HashMap();
        generalIdToSchemaFieldMap = new HashMap();

        // A repeated id overwrites the earlier field in that map, so a map can end up with fewer
        // entries than the list.
        for (int i = 0; i < schemaFields.size(); i++) {
            SchemaField schemaField = (SchemaField)schemaFields.get(i);
            localIdToSchemaFieldMap.put(new Integer(schemaField.getLocalId()), schemaField);
            generalIdToSchemaFieldMap.put(new Integer(schemaField.getGeneralId()), schemaField);
        }
    }

    public SchemaField getSchemaFieldForLocalId(int fieldId) {

        Integer key = new Integer(fieldId);
        if (localIdToSchemaFieldMap.containsKey(key)) {

            return (SchemaField)localIdToSchemaFieldMap.get(key);
        }

        // An unknown id gives null rather than an exception.
        return null;
    }

    public SchemaField getSchemaFieldForGeneralId(int fieldId) {

        Integer key = new Integer(fieldId);
        if (generalIdToSchemaFieldMap.containsKey(key)) {

            return (SchemaField)generalIdToSchemaFieldMap.get(key);
        }

        return null;
    }

    public int getSizeOfLocalIdToSchemaFieldMap() {
        return localIdToSchemaFieldMap.size();
    }

    public int getSizeOfGeneralIdToSchemaFieldMap() {
        return generalIdToSchemaFieldMap.size();
    }
}
