/*
 * Turns a numeric schema id into a new schema instance, with one lookup for main schemas and one
 * for extra-field schemas. Each call builds a fresh object, and an unknown id gives null.
 */
package com.belsavik.ticket.flexitikt.schema;

import com.belsavik.ticket.schema.ISchema;

public class FlexiTicketSchemaMaster {

    public static ISchema getSchemaForSchemaId(int schemaId) {

        switch (schemaId) {
            case 0:
                return new FlexiTicketSchemaV0();
            case 1:
                return new FlexiTicketSchemaV1();
            case 2:
                return new FlexiTokenSchema();
            default:
                return null;
        }
    }

    public static ISchema getExtraFieldSchemaForSchemaId(int schemaId) {

        switch (schemaId) {
            // For id 0, the extra-field lookup returns the same V0 schema as the main lookup.
            case 0:
                return new FlexiTicketSchemaV0();
            case 1:
                return new FlexiTicketSchemaExtraFieldsV1();
            default:
                return null;
        }
    }
}
