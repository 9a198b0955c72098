package com.belsavik.ticket.flexitikt.schema;

import com.belsavik.ticket.schema.GenericField;
import com.belsavik.ticket.schema.SchemaField;

import java.util.Vector;

public class FlexiTokenSchema extends FlexiTicketSchemaBase {

    public static final int TOKEN_ID = 0x02; // a unique identifier for this token
    public static final int ISSUE_VERSION = 0x03; // the issue version of the token
    /**
     * Matches the id 2 for which FlexiTicketSchemaMaster returns this schema.
     */
    public static final byte ID = 0x02; // the schema ID of this token schema

    /**
     * Package-private, so instances come from FlexiTicketSchemaMaster or other code in this
     * package.
     */
    FlexiTokenSchema() {

        super(FlexiTokenSchema.getSchemaFields());
    }

    private static Vector getSchemaFields() {

        Vector schemaFields = new Vector();

        // The token id is stored under the generic E_TICKET_NUMBER field.
        schemaFields.add(new SchemaField(TOKEN_ID, GenericField.E_TICKET_NUMBER.ordinal()));
        schemaFields.add(new SchemaField(ISSUE_VERSION, GenericField.ISSUE_VERSION_NUMBER.ordinal()));

        return schemaFields;
    }
}
