/*
 * Fixes the id of every generic ticket field and the FieldType its value uses unless a schema
 * overrides it. getFieldId returns the ordinal and id maps an ordinal back, so the 114 constants
 * hold ids 0 (UNRECOGNIZED) to 113 (SELECTED_FOR_VALIDATION). Because ids are positions,
 * inserting, removing or reordering a constant renumbers every constant after it and changes what
 * ids already stored or sent decode to. Appending leaves existing ids as they are.
 */
package com.belsavik.ticket.schema;

import com.belsavik.ticket.schema.field.type.BooleanFieldType;
import com.belsavik.ticket.schema.field.type.ByteArrayFieldType;
import com.belsavik.ticket.schema.field.type.DateTimeIntFieldType;
import com.belsavik.ticket.schema.field.type.DateTimeLongFieldType;
import com.belsavik.ticket.schema.field.type.FieldType;
import com.belsavik.ticket.schema.field.type.IntegerArrayFieldType;
import com.belsavik.ticket.schema.field.type.LongArrayFieldType;
import com.belsavik.ticket.schema.field.type.NumberFieldType;
import com.belsavik.ticket.schema.field.type.StringFieldType;
import com.belsavik.ticket.schema.field.type.UnrecognisedFieldType;

/**
 * The generic ticket fields, whatever the payload format they come from. A field's id is its ordinal, so the order of
 * the constants is fixed: new fields go at the end. Each field names the type its value is encoded with by default:
 * strings as UTF-8, numbers as big-endian two's complement, packed date/times as numbers, UTC date/times as
 * milliseconds since the epoch, booleans as one byte.
 */
public enum GenericField {
    /**
     * Ordinal 0, so field id 0 resolves to this constant, whose type is UnrecognisedFieldType
     * rather than one of the value types.
     */
    UNRECOGNIZED(new UnrecognisedFieldType()),
    ISSUER(new StringFieldType()),
    E_TICKET_NUMBER(new StringFieldType()),
    PRODUCT_ID_STRING(new StringFieldType()),
    FROM_STATION_STRING(new StringFieldType()),
    TO_STATION_STRING(new StringFieldType()),
    FROM_TO_STATION_STRING(new StringFieldType()),
    LINE(new StringFieldType()),
    ZONE(new StringFieldType()),
    USES_PERMITTED(new NumberFieldType()),
    DEPART_TIME(new DateTimeIntFieldType()),
    /**
     * Packed date/times fit an int-based type. Epoch milliseconds are well past 2^31 − 1, so the
     * UTC_DATE_TIME fields use DateTimeLongFieldType instead.
     */
    VALIDITY_START_PACKED_DATE_TIME(new DateTimeIntFieldType()),
    VALIDITY_DURATION_DAYS(new NumberFieldType()),
    PURCHASE_PACKED_DATE_TIME(new DateTimeIntFieldType()),
    PRICE(new NumberFieldType()),
    DISCOUNT_CODE_NUMBER(new NumberFieldType()),
    CARD_LAST_FOUR_DIGITS(new StringFieldType()),
    CARDHOLDER_NAME(new StringFieldType()),
    NUM_OF_PEOPLE(new NumberFieldType()),
    RSA_IMPL(new NumberFieldType()),
    AGE_TYPE(new NumberFieldType()),
    RAILCARD_NAME(new StringFieldType()),
    TRAVEL_CLASS_TYPE(new NumberFieldType()),
    TRAVEL_DIRECTION(new NumberFieldType()),
    PURCHASE_UTC_DATE_TIME(new DateTimeLongFieldType()),
    PURCHASE_REFERENCE(new StringFieldType()),
    PASSENGER_ID(new StringFieldType()),
    ROUTE_CODE_NUMBER(new NumberFieldType()),
    FARE_RESTRICTIONS(new StringFieldType()),
    NUM_RIDERS_CLIENT_ENCODED(new NumberFieldType()),
    ACTIVATION_START_UTC_DATE_TIME(new DateTimeLongFieldType()),
    DEVICE_UTC_DATE_TIME(new DateTimeLongFieldType()),
    /**
     * Coordinates use NumberFieldType, so they are whole numbers in two's complement and a
     * negative value keeps its sign.
     */
    GEO_LATITUDE(new NumberFieldType()),
    GEO_LONGITUDE(new NumberFieldType()),
    USES_LEFT(new NumberFieldType()),
    VALIDITY_EXPIRY_PACKED_DATE_TIME(new DateTimeIntFieldType()),
    ACTIVATION_DURATION_MINS(new NumberFieldType()),
    ACTIVATION_EXPIRY_UTC_DATE_TIME(new DateTimeLongFieldType()),
    SEAT_NUMBER_STRING(new StringFieldType()),
    /**
     * An array of packed values, hence IntegerArrayFieldType. The UTC list at id 67 uses
     * LongArrayFieldType for the same range reason.
     */
    VALIDITY_PERIOD_PACKED_DATE_TIMES(new IntegerArrayFieldType()),
    /**
     * CONFIG_ fields share the id space with ticket fields: ids 40–49, 73–95 and 110 are
     * interleaved with them, so an insertion before any of these shifts them too.
     */
    CONFIG_USERNAME(new StringFieldType()),
    CONFIG_PASSWORD(new StringFieldType()),
    CONFIG_BARCODE(new StringFieldType()),
    CONFIG_BRAND(new StringFieldType()),
    CONFIG_TVD_URL(new StringFieldType()),
    CONFIG_AUTH_URL(new StringFieldType()),
    CONFIG_METADATA_URL(new StringFieldType()),
    CONFIG_LOCATION(new StringFieldType()),
    CONFIG_DIRECTION(new StringFieldType()),
    CONFIG_VEHICLE_CODE(new StringFieldType()),
    VALIDITY_DURATION_MINS(new NumberFieldType()),
    /**
     * Read as raw bytes with no text or number decoding applied by its field type.
     */
    USE_PERIOD_SPECIFICATION_BYTE_ARRAY(new ByteArrayFieldType()),
    FROM_STATION_NUMBER(new NumberFieldType()),
    VIA_STATION_NUMBER(new NumberFieldType()),
    TO_STATION_NUMBER(new NumberFieldType()),
    EMAIL_ADDRESS(new StringFieldType()),
    USES_COUNT(new NumberFieldType()),
    NUM_RIDERS_SERVER_ENCODED(new NumberFieldType()),
    NUM_TICKETS_IN_PURCHASED_PRODUCT(new NumberFieldType()),
    PARENT_PRODUCT_ID_STRING(new StringFieldType()),
    PRODUCT_ID_NUMBER(new NumberFieldType()),
    MODE_OF_TRANSPORT(new NumberFieldType()),
    IDENTITY_INFORMATION(new StringFieldType()),
    USE_PERIOD_EXPIRY_UTC_DATE_TIME(new DateTimeLongFieldType()),
    UNIQUE_USER_ID_STRING(new StringFieldType()),
    VALIDITY_START_UTC_DATE_TIME(new DateTimeLongFieldType()),
    VALIDITY_EXPIRY_UTC_DATE_TIME(new DateTimeLongFieldType()),
    VALIDITY_PERIOD_UTC_DATE_TIMES(new LongArrayFieldType()),
    SERVICE_NUMBER_STRING(new StringFieldType()),
    COUPON_TYPE_NUMBER(new NumberFieldType()),
    CUSTOMER_PRODUCT_REFERENCE_STRING(new StringFieldType()),
    FROM_STATION_EXTERNAL_STRING(new StringFieldType()),
    TO_STATION_EXTERNAL_STRING(new StringFieldType()),
    CONFIG_NETWORK_INTERFACE_NAME(new StringFieldType()),
    CONFIG_NETWORK_INTERFACE_ENABLED(new BooleanFieldType()),
    CONFIG_DHCP(new BooleanFieldType()),
    CONFIG_IP_ADDRESS(new StringFieldType()),
    CONFIG_NETMASK(new StringFieldType()),
    CONFIG_NETWORK_BRIDGED(new BooleanFieldType()),
    CONFIG_NETWORK_ROUTE_PRIORITY(new NumberFieldType()),
    CONFIG_ACCESS_POINT_NAME(new StringFieldType()),
    CONFIG_ACCESS_POINT_USERNAME(new StringFieldType()),
    CONFIG_ACCESS_POINT_PASSWORD(new StringFieldType()),
    CONFIG_SSID(new StringFieldType()),
    CONFIG_WIFI_PASSWORD(new StringFieldType()),
    CONFIG_WIFI_HOTSPOT(new BooleanFieldType()),
    CONFIG_SSID_HIDDEN(new BooleanFieldType()),
    CONFIG_DEFAULT_GATEWAY(new StringFieldType()),
    CONFIG_DNS_SERVER_1(new StringFieldType()),
    CONFIG_DNS_SERVER_2(new StringFieldType()),
    CONFIG_SEARCH_DOMAIN(new StringFieldType()),
    CONFIG_RESET_CREDENTIALS(new BooleanFieldType()),
    CONFIG_DEVICE_TYPE(new NumberFieldType()),
    CONFIG_OPERATING_MODE(new NumberFieldType()),
    CONFIG_USE_MTA_INTEGRATION_BOARD(new BooleanFieldType()),
    CONFIG_AVL_ENDPOINT(new StringFieldType()),
    FREE_USE_STRING(new StringFieldType()),
    EXTRA_FIELD_SCHEMA_VERSION(new NumberFieldType()),
    RAILCARD_CODE(new StringFieldType()),
    RAILCARD_NUMBER(new StringFieldType()),
    SELLING_MACHINE_TYPE(new NumberFieldType()),
    SELLING_STATION_STRING(new StringFieldType()),
    SELLING_MACHINE_NUMBER(new NumberFieldType()),
    SELLING_TRANSACTION_NUMBER(new NumberFieldType()),
    ISSUE_VERSION_NUMBER(new NumberFieldType()),
    MEDIA_CHANNEL(new NumberFieldType()),
    USE_PERIOD_START_UTC_DATE_TIME(new DateTimeLongFieldType()),
    OPERATOR(new NumberFieldType()),
    INTEROP(new NumberFieldType()),
    BIN_IN_ACCEPTED_RANGE(new BooleanFieldType()),
    CONFIG_SCREEN_ROTATION(new NumberFieldType()),
    SCHEMA_VERSION(new NumberFieldType()),
    EMV_TRANSACTION_SUCCESS(new BooleanFieldType()),
    /**
     * Last constant, id 113; a new field goes after it and takes id 114.
     */
    SELECTED_FOR_VALIDATION(new BooleanFieldType());

    /**
     * One FieldType instance per constant, created when the enum class initialises.
     * getDefaultFieldType returns it as is, so every caller shares that instance.
     */
    private final FieldType defaultFieldType;

    GenericField(final FieldType defaultFieldType) {
        this.defaultFieldType = defaultFieldType;
    }

    /**
     * @return the field id (the general id of schema fields and decoded fields)
     */
    public int getFieldId() {
        // The ordinal is the declaration position; for example, ISSUER gives 1 and PRICE gives 14.
        return ordinal();
    }

    /**
     * @return the type the field's value is encoded with unless a schema says otherwise
     */
    public FieldType getDefaultFieldType() {
        return defaultFieldType;
    }

    /**
     * @param fieldId a field id
     * @return the field with that id
     * @throws IllegalArgumentException if no field has that id
     */
    public static GenericField id(final int fieldId) {
        // values() lists the constants in declaration order, so the index equals the ordinal and
        // fields[14] is PRICE.
        final GenericField[] fields = values();
        // Negative ids and ids of 114 or more raise IllegalArgumentException instead of
        // ArrayIndexOutOfBoundsException. For example, id(114) throws, while id(113) returns
        // SELECTED_FOR_VALIDATION.
        if (fieldId < 0 || fieldId >= fields.length) {
            throw new IllegalArgumentException("Unknown field id: " + fieldId);
        }
        return fields[fieldId];
    }
}
