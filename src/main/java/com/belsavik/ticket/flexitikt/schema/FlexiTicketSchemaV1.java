package com.belsavik.ticket.flexitikt.schema;

import com.belsavik.ticket.schema.GenericField;
import com.belsavik.ticket.schema.SchemaField;

import java.util.Vector;

public class FlexiTicketSchemaV1 extends FlexiTicketSchemaBase {
    /**
     * Many shared names have other ids than in FlexiTicketSchemaV0 (PRICE is 0x19 here, 0x0b
     * there). Ids 0x06 and 0x07 name different fields in the two schemas.
     */
    private static final int E_TICKET_NUMBER = 0x02; // eTicket number.
    /**
     * Maps to the generic DISCOUNT_CODE_NUMBER field, the same one V0's DISCOUNT_CODE uses.
     */
    private static final int DISCOUNT_TYPE_ID = 0x06; // Discount type ID.
    private static final int IDENTITY_INFORMATION = 0x07; // Identity information.
    private static final int FROM_STATION_NUMBER = 0x09; // From station number.
    private static final int VIA_STATION_NUMBER = 0x0A; // Via station number.
    private static final int TO_STATION_NUMBER = 0x0B; // To station number.
    private static final int PURCHASE_UTC_DATE_TIME = 0x0C; // The purchase date and time.
    private static final int VALIDITY_START_UTC_DATE_TIME = 0x0D; // The validity start date and time.
    private static final int VALIDITY_EXPIRY_UTC_DATE_TIME = 0x0E; // The validity expiry date and time.
    private static final int USE_PERIOD_SPECIFICATION_BYTE_ARRAY = 0x0F; // The use period specification byte array.
    private static final int ACTIVATION_DURATION_MINS = 0x12; // The duration of the activation period in minutes.
    /**
     * Distinct from NUM_RIDERS_CLIENT_ENCODED in the V0 and extra-field tables; each maps to its
     * own generic field.
     */
    private static final int NUM_RIDERS_SERVER_ENCODED = 0x15; // The number of riders.
    private static final int NUM_TICKETS_IN_PURCHASED_PRODUCT = 0x17; // The number of tickets that make up this purchased product.
    private static final int USES_PERMITTED = 0x18; // The number of uses permitted when the validity starts.
    private static final int PRICE = 0x19; // The amount paid for this ticket.
    private static final int CARDHOLDER_NAME = 0x1A; // The card holder name.
    private static final int CARD_LAST_FOUR_DIGITS = 0x1B; // The last four digits of the payment card.
    private static final int EMAIL_ADDRESS = 0x1C; // The email address.
    private static final int MODE_OF_TRANSPORT = 0x1D; // The mode of transport.
    private static final int PARENT_PRODUCT_ID_STRING = 0x1E; // The ID String of the parent product.
    private static final int UNIQUE_USER_ID = 0x20; // A unique ID that identifies the user.
    private static final int PRODUCT_ID_STRING = 0x21; // The product ID String.
    private static final int CUSTOMER_PRODUCT_REFERENCE_STRING = 0x22; // The customer product reference.
    private static final int MEDIA_CHANNEL = 0x23; // The media channel.
    private static final int RESERVED_SEAT = 0x24; // The reserved seat.
    private static final int SERVICE_ID = 0x25; // The service ID.
    private static final int INTEROP_NUMBER = 0x26; // The interoperator number.

    protected FlexiTicketSchemaV1() {

        super(FlexiTicketSchemaV1.getSchemaFields());
    }

    private static Vector getSchemaFields() {

        Vector schemaFields = new Vector();

        // List order does not matter, since lookups go through maps keyed by id; INTEROP_NUMBER is
        // added out of id order. Only duplicate ids would matter, with the later entry winning.
        schemaFields.add(new SchemaField(E_TICKET_NUMBER, GenericField.E_TICKET_NUMBER.ordinal()));
        schemaFields.add(new SchemaField(DISCOUNT_TYPE_ID, GenericField.DISCOUNT_CODE_NUMBER.ordinal()));
        schemaFields.add(new SchemaField(IDENTITY_INFORMATION, GenericField.IDENTITY_INFORMATION.ordinal()));
        schemaFields.add(new SchemaField(FROM_STATION_NUMBER, GenericField.FROM_STATION_NUMBER.ordinal()));
        schemaFields.add(new SchemaField(VIA_STATION_NUMBER, GenericField.VIA_STATION_NUMBER.ordinal()));
        schemaFields.add(new SchemaField(INTEROP_NUMBER, GenericField.INTEROP.ordinal()));
        schemaFields.add(new SchemaField(TO_STATION_NUMBER, GenericField.TO_STATION_NUMBER.ordinal()));
        schemaFields.add(new SchemaField(PURCHASE_UTC_DATE_TIME, GenericField.PURCHASE_UTC_DATE_TIME.ordinal()));
        schemaFields.add(new SchemaField(VALIDITY_START_UTC_DATE_TIME, GenericField.VALIDITY_START_UTC_DATE_TIME.ordinal()));
        schemaFields.add(new SchemaField(VALIDITY_EXPIRY_UTC_DATE_TIME, GenericField.VALIDITY_EXPIRY_UTC_DATE_TIME.ordinal()));
        schemaFields.add(new SchemaField(USE_PERIOD_SPECIFICATION_BYTE_ARRAY, GenericField.USE_PERIOD_SPECIFICATION_BYTE_ARRAY.ordinal()));
        schemaFields.add(new SchemaField(ACTIVATION_DURATION_MINS, GenericField.ACTIVATION_DURATION_MINS.ordinal()));
        schemaFields.add(new SchemaField(NUM_RIDERS_SERVER_ENCODED, GenericField.NUM_RIDERS_SERVER_ENCODED.ordinal()));
        schemaFields.add(new SchemaField(NUM_TICKETS_IN_PURCHASED_PRODUCT, GenericField.NUM_TICKETS_IN_PURCHASED_PRODUCT.ordinal()));
        schemaFields.add(new SchemaField(USES_PERMITTED, GenericField.USES_PERMITTED.ordinal()));
        schemaFields.add(new SchemaField(PRICE, GenericField.PRICE.ordinal()));
        schemaFields.add(new SchemaField(CARDHOLDER_NAME, GenericField.CARDHOLDER_NAME.ordinal()));
        schemaFields.add(new SchemaField(CARD_LAST_FOUR_DIGITS, GenericField.CARD_LAST_FOUR_DIGITS.ordinal()));
        schemaFields.add(new SchemaField(EMAIL_ADDRESS, GenericField.EMAIL_ADDRESS.ordinal()));
        schemaFields.add(new SchemaField(MODE_OF_TRANSPORT, GenericField.MODE_OF_TRANSPORT.ordinal()));
        schemaFields.add(new SchemaField(PARENT_PRODUCT_ID_STRING, GenericField.PARENT_PRODUCT_ID_STRING.ordinal()));
        schemaFields.add(new SchemaField(UNIQUE_USER_ID, GenericField.UNIQUE_USER_ID_STRING.ordinal()));
        schemaFields.add(new SchemaField(PRODUCT_ID_STRING, GenericField.PRODUCT_ID_STRING.ordinal()));
        schemaFields.add(new SchemaField(CUSTOMER_PRODUCT_REFERENCE_STRING, GenericField.CUSTOMER_PRODUCT_REFERENCE_STRING.ordinal()));
        schemaFields.add(new SchemaField(MEDIA_CHANNEL, GenericField.MEDIA_CHANNEL.ordinal()));
        // Local and generic names differ here: RESERVED_SEAT maps to SEAT_NUMBER_STRING and
        // SERVICE_ID to SERVICE_NUMBER_STRING.
        schemaFields.add(new SchemaField(RESERVED_SEAT, GenericField.SEAT_NUMBER_STRING.ordinal()));
        schemaFields.add(new SchemaField(SERVICE_ID, GenericField.SERVICE_NUMBER_STRING.ordinal()));

        return schemaFields;
    }
}
