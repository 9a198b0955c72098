package com.belsavik.ticket.flexitikt.schema;

import com.belsavik.ticket.schema.GenericField;
import com.belsavik.ticket.schema.SchemaField;

import java.util.Vector;

public class FlexiTicketSchemaExtraFieldsV1 extends FlexiTicketSchemaBase {
    /**
     * Ids 0x2d to 0x32 have the same values, mapped to the same generic fields, as in
     * FlexiTicketSchemaV0. Here 0x01 is the schema version, whereas V0 uses 0x01 for the issuer.
     */
    private static final int SCHEMA_VERSION = 0x01; // The schema extra fields version.
    private static final int NUMBER_OF_RIDERS = 0x2d; // The number of riders.
    private static final int ACTIVATION_START_UTC_DATE_TIME = 0x2e; // The ticket activation time.
    private static final int DEVICE_DATE_TIME = 0x2f; // Date/time on device.
    private static final int GEO_LATITUDE = 0x30; // Latitude.
    private static final int GEO_LONGITUDE = 0x31; // Longitude.
    private static final int USES_REMAINING = 0x32; // The number of uses remaining.
    private static final int USES_COUNT = 0x33; // The number of uses done so far.
    private static final int USE_PERIOD_EXPIRY_UTC_DATE_TIME = 0x34; // The use period expiry date and time.
    private static final int SELECTED_FOR_VALIDATION = 0x35; // True if this ticket has been selected for validation.

    protected FlexiTicketSchemaExtraFieldsV1() {

        super(FlexiTicketSchemaExtraFieldsV1.getSchemaFields());
    }

    private static Vector getSchemaFields() {

        Vector schemaFields = new Vector();

        // The second argument is an enum ordinal, so adding or reordering GenericField constants
        // changes these general ids.
        schemaFields.add(new SchemaField(SCHEMA_VERSION, GenericField.EXTRA_FIELD_SCHEMA_VERSION.ordinal()));
        schemaFields.add(new SchemaField(NUMBER_OF_RIDERS, GenericField.NUM_RIDERS_CLIENT_ENCODED.ordinal()));
        schemaFields.add(new SchemaField(ACTIVATION_START_UTC_DATE_TIME, GenericField.ACTIVATION_START_UTC_DATE_TIME.ordinal()));
        schemaFields.add(new SchemaField(DEVICE_DATE_TIME, GenericField.DEVICE_UTC_DATE_TIME.ordinal()));
        schemaFields.add(new SchemaField(GEO_LATITUDE, GenericField.GEO_LATITUDE.ordinal()));
        schemaFields.add(new SchemaField(GEO_LONGITUDE, GenericField.GEO_LONGITUDE.ordinal()));
        schemaFields.add(new SchemaField(USES_REMAINING, GenericField.USES_LEFT.ordinal()));
        schemaFields.add(new SchemaField(USES_COUNT, GenericField.USES_COUNT.ordinal()));
        schemaFields.add(new SchemaField(USE_PERIOD_EXPIRY_UTC_DATE_TIME, GenericField.USE_PERIOD_EXPIRY_UTC_DATE_TIME.ordinal()));
        schemaFields.add(new SchemaField(SELECTED_FOR_VALIDATION, GenericField.SELECTED_FOR_VALIDATION.ordinal()));

        return schemaFields;
    }
}
