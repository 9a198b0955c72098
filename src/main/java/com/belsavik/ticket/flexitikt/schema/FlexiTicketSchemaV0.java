package com.belsavik.ticket.flexitikt.schema;

import com.belsavik.ticket.schema.GenericField;
import com.belsavik.ticket.schema.SchemaField;

import java.util.Vector;

public class FlexiTicketSchemaV0 extends FlexiTicketSchemaBase {
    /**
     * Ids belong to this schema only: PRODUCT_ID_STRING is 0x03 here but 0x21 in
     * FlexiTicketSchemaV1. An id is only meaningful together with its schema id.
     */
    private static final int ISSUER_ID = 0x01; // ID of the issuer.
    private static final int E_TICKET_NUMBER = 0x02; // eTicket number.
    private static final int PRODUCT_ID_STRING = 0x03; // Product id.
    private static final int ZONE = 0x06; // A description of the zone.
    private static final int USES_PERMITTED = 0x07; // The number of uses permitted when the validity starts.
    private static final int VALIDITY_START_PACKED_DATE_TIME = 0x08; // The packed validity start date/time.
    private static final int VALIDITY_DURATION_DAYS = 0x09; // The number of days valid after the start date.
    private static final int PURCHASE_PACKED_DATE_TIME = 0x0a; // The packed purchase date/time.
    private static final int PRICE = 0x0b; // The price of the ticket.
    private static final int DISCOUNT_CODE = 0x0c; // The discount code.
    private static final int CARD_LAST_FOUR_DIGITS = 0x0d; // The last four digits on the payment card.
    private static final int CARDHOLDER_NAME = 0x0e; // The card holder name.
    private static final int NUM_OF_PEOPLE = 0x0f; // The number of people covered by this ticket.
    private static final int ACTIVATION_DURATION_MINS = 0x10; // The number of minutes of the activation period.
    /**
     * 0x2d to 0x32 have the same values and generic fields as FlexiTicketSchemaExtraFieldsV1, so
     * extra fields read with either table resolve alike.
     */
    private static final int NUM_RIDERS_CLIENT_ENCODED = 0x2d; // The number of riders.
    private static final int ACTIVATION_START_UTC_DATE_TIME = 0x2e; // The ticket activation time.
    private static final int DEVICE_UTC_DATE_TIME = 0x2f; // Date/time on device.
    private static final int GEO_LATITUDE = 0x30; // Latitude.
    private static final int GEO_LONGITUDE = 0x31; // Longitude.
    private static final int USES_LEFT = 0x32; // The number of uses remaining.

    protected FlexiTicketSchemaV0() {

        super(FlexiTicketSchemaV0.getSchemaFields());
    }

    private static Vector getSchemaFields() {

        Vector schemaFields = new Vector();

        // Each entry pairs a local id with a GenericField ordinal. Ordinals follow declaration
        // order, so reordering that enum changes the general ids of every schema.
        schemaFields.add(new SchemaField(ISSUER_ID, GenericField.ISSUER.ordinal()));
        schemaFields.add(new SchemaField(E_TICKET_NUMBER, GenericField.E_TICKET_NUMBER.ordinal()));
        schemaFields.add(new SchemaField(PRODUCT_ID_STRING, GenericField.PRODUCT_ID_STRING.ordinal()));
        schemaFields.add(new SchemaField(ZONE, GenericField.ZONE.ordinal()));
        schemaFields.add(new SchemaField(USES_PERMITTED, GenericField.USES_PERMITTED.ordinal()));
        schemaFields.add(new SchemaField(VALIDITY_START_PACKED_DATE_TIME, GenericField.VALIDITY_START_PACKED_DATE_TIME.ordinal()));
        schemaFields.add(new SchemaField(VALIDITY_DURATION_DAYS, GenericField.VALIDITY_DURATION_DAYS.ordinal()));
        schemaFields.add(new SchemaField(PURCHASE_PACKED_DATE_TIME, GenericField.PURCHASE_PACKED_DATE_TIME.ordinal()));
        schemaFields.add(new SchemaField(PRICE, GenericField.PRICE.ordinal()));
        schemaFields.add(new SchemaField(DISCOUNT_CODE, GenericField.DISCOUNT_CODE_NUMBER.ordinal()));
        schemaFields.add(new SchemaField(CARD_LAST_FOUR_DIGITS, GenericField.CARD_LAST_FOUR_DIGITS.ordinal()));
        schemaFields.add(new SchemaField(CARDHOLDER_NAME, GenericField.CARDHOLDER_NAME.ordinal()));
        schemaFields.add(new SchemaField(NUM_OF_PEOPLE, GenericField.NUM_OF_PEOPLE.ordinal()));
        schemaFields.add(new SchemaField(ACTIVATION_DURATION_MINS, GenericField.ACTIVATION_DURATION_MINS.ordinal()));
        schemaFields.add(new SchemaField(NUM_RIDERS_CLIENT_ENCODED, GenericField.NUM_RIDERS_CLIENT_ENCODED.ordinal()));
        schemaFields.add(new SchemaField(ACTIVATION_START_UTC_DATE_TIME, GenericField.ACTIVATION_START_UTC_DATE_TIME.ordinal()));
        schemaFields.add(new SchemaField(DEVICE_UTC_DATE_TIME, GenericField.DEVICE_UTC_DATE_TIME.ordinal()));
        schemaFields.add(new SchemaField(GEO_LATITUDE, GenericField.GEO_LATITUDE.ordinal()));
        schemaFields.add(new SchemaField(GEO_LONGITUDE, GenericField.GEO_LONGITUDE.ordinal()));
        schemaFields.add(new SchemaField(USES_LEFT, GenericField.USES_LEFT.ordinal()));

        return schemaFields;
    }
}
