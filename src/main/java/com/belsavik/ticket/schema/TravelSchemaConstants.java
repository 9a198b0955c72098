/*
 * Keeps one shared table, for the whole process, from integer field ids to FieldType, and
 * republishes each GenericField id as a deprecated int constant. The table is built once when the
 * class initialises, from every GenericField constant's id and default type. Lookups by
 * GenericField reduce to the id lookup. The setter writes into the same map the getters read, so
 * an override changes the result of every later lookup and of the exported id array, for all
 * callers. The class keeps no per-instance state, and the order of calls matters only in that
 * reads see whatever the setter last stored.
 */
package com.belsavik.ticket.schema;

import com.belsavik.ticket.schema.field.type.FieldType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * All members are static and work on the single shared map. An instance, if one is ever created,
 * adds no state of its own.
 */
public class TravelSchemaConstants {

    // ***********************************************************
    // NOTE: DO NOT ADD NEW FIELDS TO THIS FILE, ADD THEM TO THE GENERIC FIELD FILE!
    // ***********************************************************

    /**
     * Map between field id and field type.
     */
    private static final Map<Integer, FieldType> fieldIdToFieldTypeMap = initialiseFieldIdToFieldTypeMap();

    /**
     * Given a generic field, return the associated field type.
     *
     * @param field the generic field to look up
     * @return The associated field type, or null if no field type is known for the field's id.
     */
    public static FieldType getFieldTypeForGenericField(GenericField field) {
        // Any IllegalArgumentException raised while reading the id or doing the lookup becomes a
        // null result, the same value returned for an id with no mapping. A null field still
        // throws NullPointerException from getFieldId, which this catch does not intercept.
        try {
            // Goes through the id lookup rather than the enum's own default type, so an override
            // stored with setFieldTypeForFieldId wins. For example, if a field's default was
            // replaced, the replacement is what comes back here.
            return getFieldTypeForFieldId(field.getFieldId());
        }
        catch (IllegalArgumentException exception) {
            // Callers must treat null as "no type known" and check for it before using the result.
            return null;
        }
    }

    /**
     * Return the associated field type.
     *
     * @param fieldId the field id to look up
     * @return The associated field type, or null if the field id is unknown. The provided reference is the one
     * held internally by this class.
     */
    @Deprecated
    public static FieldType getFieldTypeForFieldId(int fieldId) {
        // The int is autoboxed to an Integer key. HashMap.get returns null both when the id is
        // absent and when the id is mapped to null, so callers cannot tell the two cases apart
        // from this value alone. The returned FieldType is the same object stored in the map, so
        // changes to it are seen by every later lookup of that id.
        return fieldIdToFieldTypeMap.get(fieldId);
    }

    /**
     * Set the associated field type for a field id, replacing any existing mapping.
     *
     * @param fieldId the field id
     * @param fieldType the field type to associate with the field id
     */
    public static void setFieldTypeForFieldId(int fieldId, FieldType fieldType) {
        // Writes straight into the shared map. A new id adds a key and so lengthens the array from
        // getCompleteFieldIdsArray. An existing id has its type replaced for all callers,
        // including getFieldTypeForGenericField. Storing null makes the id look unknown to the
        // getters, but it stays in the key set and is still exported as a known id.
        fieldIdToFieldTypeMap.put(fieldId, fieldType);
    }

    /**
     * Return the complete set of known field ids.
     *
     * @return An int array of all known field ids.
     */
    public static int[] getCompleteFieldIdsArray() {
        // keySet is a live view of the map, not a copy, so its size and contents are those at the
        // moment of iteration.
        Set<Integer> keySet = fieldIdToFieldTypeMap.keySet();
        // The array is sized from the key count, so it holds one slot per distinct id. An empty
        // map gives a zero-length array and the loop below does nothing.
        int[] fieldIds = new int[keySet.size()];

        // i is the next free slot. It ends equal to fieldIds.length once every key has been
        // copied.
        int i = 0;

        // The order is HashMap iteration order. It is neither ascending nor GenericField
        // declaration order, so callers needing a stable order must sort the result themselves.
        for (Integer intId : keySet) {
            // Unboxes each key into the primitive array, so the result carries no Integer objects
            // tied to the map.
            fieldIds[i] = intId.intValue();
            i++;
        }
        // A new array is built on every call. Callers may modify it without touching the map, and
        // later setFieldTypeForFieldId calls are not reflected in an array already returned.
        return fieldIds;
    }

    // ***********************************************************
    // What follows are the definitions of all field IDs and the definition
    // of the field to field-type map.
    // ***********************************************************
    @Deprecated
    public static final int GENERIC_UNRECOGNIZED_FIELD_ID = GenericField.UNRECOGNIZED.getFieldId();

    /**
     * These values come from a method call, not a literal. They are therefore not compile-time
     * constants: they are set when this class initialises, are not inlined into other classes, and
     * cannot serve as switch case labels. Each one always equals the id its GenericField constant
     * reports.
     */
    @Deprecated
    public static final int GENERIC_ISSUER_FIELD_ID = GenericField.ISSUER.getFieldId();

    @Deprecated
    public static final int GENERIC_E_TICKET_NUMBER_FIELD_ID = GenericField.E_TICKET_NUMBER.getFieldId();

    @Deprecated
    public static final int GENERIC_PRODUCT_ID_STRING_FIELD_ID = GenericField.PRODUCT_ID_STRING.getFieldId();

    @Deprecated
    public static final int GENERIC_FROM_STATION_STRING_FIELD_ID = GenericField.FROM_STATION_STRING.getFieldId();

    @Deprecated
    public static final int GENERIC_TO_STATION_STRING_FIELD_ID = GenericField.TO_STATION_STRING.getFieldId();

    @Deprecated
    public static final int GENERIC_FROM_TO_STATION_STRING_FIELD_ID = GenericField.FROM_TO_STATION_STRING.getFieldId();

    @Deprecated
    public static final int GENERIC_LINE_FIELD_ID = GenericField.LINE.getFieldId();

    @Deprecated
    public static final int GENERIC_ZONE_FIELD_ID = GenericField.ZONE.getFieldId();

    @Deprecated
    public static final int GENERIC_USES_PERMITTED_FIELD_ID = GenericField.USES_PERMITTED.getFieldId();

    @Deprecated
    public static final int GENERIC_DEPART_TIME_FIELD_ID = GenericField.DEPART_TIME.getFieldId();

    @Deprecated
    public static final int GENERIC_VALIDITY_START_PACKED_DATE_TIME_FIELD_ID = GenericField.VALIDITY_START_PACKED_DATE_TIME.getFieldId();

    @Deprecated
    public static final int GENERIC_VALIDITY_DURATION_DAYS_FIELD_ID = GenericField.VALIDITY_DURATION_DAYS.getFieldId();

    @Deprecated
    public static final int GENERIC_PURCHASE_PACKED_DATE_TIME_FIELD_ID = GenericField.PURCHASE_PACKED_DATE_TIME.getFieldId();

    @Deprecated
    public static final int GENERIC_PRICE_FIELD_ID = GenericField.PRICE.getFieldId();

    @Deprecated
    public static final int GENERIC_DISCOUNT_CODE_NUMBER_FIELD_ID = GenericField.DISCOUNT_CODE_NUMBER.getFieldId();

    @Deprecated
    public static final int GENERIC_CARD_LAST_FOUR_DIGITS_FIELD_ID = GenericField.CARD_LAST_FOUR_DIGITS.getFieldId();

    @Deprecated
    public static final int GENERIC_CARDHOLDER_NAME_FIELD_ID = GenericField.CARDHOLDER_NAME.getFieldId();

    @Deprecated
    public static final int GENERIC_NUM_OF_PEOPLE_FIELD_ID = GenericField.NUM_OF_PEOPLE.getFieldId();

    @Deprecated
    public static final int GENERIC_RSA_IMPL_FIELD_ID = GenericField.RSA_IMPL.getFieldId();

    @Deprecated
    public static final int GENERIC_AGE_TYPE_FIELD_ID = GenericField.AGE_TYPE.getFieldId();

    @Deprecated
    public static final int GENERIC_RAILCARD_NAME_FIELD_ID = GenericField.RAILCARD_NAME.getFieldId();

    @Deprecated
    public static final int GENERIC_TRAVEL_CLASS_TYPE_FIELD_ID = GenericField.TRAVEL_CLASS_TYPE.getFieldId();

    @Deprecated
    public static final int GENERIC_TRAVEL_DIRECTION_FIELD_ID = GenericField.TRAVEL_DIRECTION.getFieldId();

    @Deprecated
    public static final int GENERIC_PURCHASE_UTC_DATE_TIME_FIELD_ID = GenericField.PURCHASE_UTC_DATE_TIME.getFieldId();

    @Deprecated
    public static final int GENERIC_PURCHASE_REFERENCE_FIELD_ID = GenericField.PURCHASE_REFERENCE.getFieldId();

    @Deprecated
    public static final int GENERIC_PASSENGER_ID_FIELD_ID = GenericField.PASSENGER_ID.getFieldId();

    @Deprecated
    public static final int GENERIC_ROUTE_CODE_NUMBER_FIELD_ID = GenericField.ROUTE_CODE_NUMBER.getFieldId();

    @Deprecated
    public static final int GENERIC_FARE_RESTRICTIONS_FIELD_ID = GenericField.FARE_RESTRICTIONS.getFieldId();

    @Deprecated
    public static final int GENERIC_NUM_RIDERS_CLIENT_ENCODED_FIELD_ID = GenericField.NUM_RIDERS_CLIENT_ENCODED.getFieldId();

    @Deprecated
    public static final int GENERIC_ACTIVATION_START_UTC_DATE_TIME_FIELD_ID = GenericField.ACTIVATION_START_UTC_DATE_TIME.getFieldId();

    @Deprecated
    public static final int GENERIC_DEVICE_UTC_DATE_TIME_FIELD_ID = GenericField.DEVICE_UTC_DATE_TIME.getFieldId();

    @Deprecated
    public static final int GENERIC_GEO_LATITUDE_FIELD_ID = GenericField.GEO_LATITUDE.getFieldId();

    @Deprecated
    public static final int GENERIC_GEO_LONGITUDE_FIELD_ID = GenericField.GEO_LONGITUDE.getFieldId();

    @Deprecated
    public static final int GENERIC_USES_LEFT_FIELD_ID = GenericField.USES_LEFT.getFieldId();

    @Deprecated
    public static final int GENERIC_VALIDITY_EXPIRY_PACKED_DATE_TIME_FIELD_ID = GenericField.VALIDITY_EXPIRY_PACKED_DATE_TIME.getFieldId();

    @Deprecated
    public static final int GENERIC_ACTIVATION_DURATION_MINS_FIELD_ID = GenericField.ACTIVATION_DURATION_MINS.getFieldId();

    @Deprecated
    public static final int GENERIC_ACTIVATION_EXPIRY_UTC_DATE_TIME_FIELD_ID = GenericField.ACTIVATION_EXPIRY_UTC_DATE_TIME.getFieldId();

    @Deprecated
    public static final int GENERIC_SEAT_NUMBER_STRING_FIELD_ID = GenericField.SEAT_NUMBER_STRING.getFieldId();

    @Deprecated
    public static final int GENERIC_VALIDITY_PERIOD_PACKED_DATE_TIMES_FIELD_ID = GenericField.VALIDITY_PERIOD_PACKED_DATE_TIMES.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_USERNAME_FIELD_ID = GenericField.CONFIG_USERNAME.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_PASSWORD_FIELD_ID = GenericField.CONFIG_PASSWORD.getFieldId();

    /**
     * Takes its value from CONFIG_BARCODE, and the next constant from CONFIG_BRAND. A constant's
     * name here need not match its enum constant's name exactly, so trace a usage by the
     * right-hand side.
     */
    @Deprecated
    public static final int GENERIC_CONFIG_BARCODE_ID_FIELD_ID = GenericField.CONFIG_BARCODE.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_BRAND_ID_FIELD_ID = GenericField.CONFIG_BRAND.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_TVD_URL_FIELD_ID = GenericField.CONFIG_TVD_URL.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_AUTH_URL_FIELD_ID = GenericField.CONFIG_AUTH_URL.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_METADATA_URL_FIELD_ID = GenericField.CONFIG_METADATA_URL.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_LOCATION_FIELD_ID = GenericField.CONFIG_LOCATION.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_DIRECTION_FIELD_ID = GenericField.CONFIG_DIRECTION.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_VEHICLE_CODE_FIELD_ID = GenericField.CONFIG_VEHICLE_CODE.getFieldId();

    @Deprecated
    public static final int GENERIC_VALIDITY_DURATION_MINS_FIELD_ID = GenericField.VALIDITY_DURATION_MINS.getFieldId();

    @Deprecated
    public static final int GENERIC_USE_PERIOD_SPECIFICATION_BYTE_ARRAY_FIELD_ID = GenericField.USE_PERIOD_SPECIFICATION_BYTE_ARRAY.getFieldId();

    @Deprecated
    public static final int GENERIC_FROM_STATION_NUMBER_FIELD_ID = GenericField.FROM_STATION_NUMBER.getFieldId();

    @Deprecated
    public static final int GENERIC_VIA_STATION_NUMBER_FIELD_ID = GenericField.VIA_STATION_NUMBER.getFieldId();

    @Deprecated
    public static final int GENERIC_TO_STATION_NUMBER_FIELD_ID = GenericField.TO_STATION_NUMBER.getFieldId();

    @Deprecated
    public static final int GENERIC_EMAIL_ADDRESS_FIELD_ID = GenericField.EMAIL_ADDRESS.getFieldId();

    @Deprecated
    public static final int GENERIC_USES_COUNT_FIELD_ID = GenericField.USES_COUNT.getFieldId();

    @Deprecated
    public static final int GENERIC_NUM_RIDERS_SERVER_ENCODED_FIELD_ID = GenericField.NUM_RIDERS_SERVER_ENCODED.getFieldId();

    @Deprecated
    public static final int GENERIC_NUM_TICKETS_IN_PURCHASED_PRODUCT_FIELD_ID = GenericField.NUM_TICKETS_IN_PURCHASED_PRODUCT.getFieldId();

    @Deprecated
    public static final int GENERIC_PARENT_PRODUCT_ID_STRING_FIELD_ID = GenericField.PARENT_PRODUCT_ID_STRING.getFieldId();

    @Deprecated
    public static final int GENERIC_PRODUCT_ID_NUMBER_FIELD_ID = GenericField.PRODUCT_ID_NUMBER.getFieldId();

    @Deprecated
    public static final int GENERIC_MODE_OF_TRANSPORT_FIELD_ID = GenericField.MODE_OF_TRANSPORT.getFieldId();

    @Deprecated
    public static final int GENERIC_IDENTITY_INFORMATION_FIELD_ID = GenericField.IDENTITY_INFORMATION.getFieldId();

    @Deprecated
    public static final int GENERIC_USE_PERIOD_EXPIRY_UTC_DATE_TIME_FIELD_ID = GenericField.USE_PERIOD_EXPIRY_UTC_DATE_TIME.getFieldId();

    @Deprecated
    public static final int GENERIC_UNIQUE_USER_ID_STRING_FIELD_ID = GenericField.UNIQUE_USER_ID_STRING.getFieldId();

    @Deprecated
    public static final int GENERIC_VALIDITY_START_UTC_DATE_TIME_FIELD_ID = GenericField.VALIDITY_START_UTC_DATE_TIME.getFieldId();

    @Deprecated
    public static final int GENERIC_VALIDITY_EXPIRY_UTC_DATE_TIME_FIELD_ID = GenericField.VALIDITY_EXPIRY_UTC_DATE_TIME.getFieldId();

    @Deprecated
    public static final int GENERIC_VALIDITY_PERIOD_UTC_DATE_TIMES_FIELD_ID = GenericField.VALIDITY_PERIOD_UTC_DATE_TIMES.getFieldId();

    @Deprecated
    public static final int GENERIC_SERVICE_NUMBER_STRING_FIELD_ID = GenericField.SERVICE_NUMBER_STRING.getFieldId();

    @Deprecated
    public static final int GENERIC_COUPON_TYPE_NUMBER_FIELD_ID = GenericField.COUPON_TYPE_NUMBER.getFieldId();

    @Deprecated
    public static final int GENERIC_CUSTOMER_PRODUCT_REFERENCE_STRING_FIELD_ID = GenericField.CUSTOMER_PRODUCT_REFERENCE_STRING.getFieldId();

    @Deprecated
    public static final int GENERIC_FROM_STATION_EXTERNAL_STRING_FIELD_ID = GenericField.FROM_STATION_EXTERNAL_STRING.getFieldId();

    @Deprecated
    public static final int GENERIC_TO_STATION_EXTERNAL_STRING_FIELD_ID = GenericField.TO_STATION_EXTERNAL_STRING.getFieldId();

    /**
     * From here through the network and access point settings the names end in _ID instead of
     * _FIELD_ID. They hold the same kind of value, a GenericField id, and are read the same way.
     */
    @Deprecated
    public static final int GENERIC_CONFIG_NETWORK_INTERFACE_NAME_ID = GenericField.CONFIG_NETWORK_INTERFACE_NAME.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_NETWORK_INTERFACE_ENABLED_ID = GenericField.CONFIG_NETWORK_INTERFACE_ENABLED.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_DHCP_FIELD_ID = GenericField.CONFIG_DHCP.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_IP_ADDRESS_ID = GenericField.CONFIG_IP_ADDRESS.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_NETMASK_ID = GenericField.CONFIG_NETMASK.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_NETWORK_BRIDGED_ID = GenericField.CONFIG_NETWORK_BRIDGED.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_NETWORK_ROUTE_PRIORITY_ID = GenericField.CONFIG_NETWORK_ROUTE_PRIORITY.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_ACCESS_POINT_NAME_ID = GenericField.CONFIG_ACCESS_POINT_NAME.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_ACCESS_POINT_USERNAME_ID = GenericField.CONFIG_ACCESS_POINT_USERNAME.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_ACCESS_POINT_PASSWORD_ID = GenericField.CONFIG_ACCESS_POINT_PASSWORD.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_SSID_ID = GenericField.CONFIG_SSID.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_WIFI_PASSWORD_ID = GenericField.CONFIG_WIFI_PASSWORD.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_WIFI_HOTSPOT_ID = GenericField.CONFIG_WIFI_HOTSPOT.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_SSID_HIDDEN_ID = GenericField.CONFIG_SSID_HIDDEN.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_DEFAULT_GATEWAY_ID = GenericField.CONFIG_DEFAULT_GATEWAY.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_DNS_SERVER_1_ID = GenericField.CONFIG_DNS_SERVER_1.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_DNS_SERVER_2_ID = GenericField.CONFIG_DNS_SERVER_2.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_SEARCH_DOMAIN_ID = GenericField.CONFIG_SEARCH_DOMAIN.getFieldId();

    /**
     * These configuration constants carry no suffix at all. They are still field ids, not flags or
     * settings values, and are interchangeable with passing the enum constant's getFieldId result.
     */
    @Deprecated
    public static final int GENERIC_CONFIG_RESET_CREDENTIALS = GenericField.CONFIG_RESET_CREDENTIALS.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_DEVICE_TYPE = GenericField.CONFIG_DEVICE_TYPE.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_OPERATING_MODE = GenericField.CONFIG_OPERATING_MODE.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_USE_MTA_INTEGRATION_BOARD = GenericField.CONFIG_USE_MTA_INTEGRATION_BOARD.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_AVL_ENDPOINT = GenericField.CONFIG_AVL_ENDPOINT.getFieldId();

    @Deprecated
    public static final int GENERIC_FREE_USE_STRING_FIELD_ID = GenericField.FREE_USE_STRING.getFieldId();

    /**
     * This value and GENERIC_SCHEMA_VERSION below come from two different GenericField constants.
     * Whether they are distinct ids depends only on what those constants report, since this class
     * copies the ids without checking them.
     */
    @Deprecated
    public static final int GENERIC_EXTRA_FIELD_SCHEMA_VERSION = GenericField.EXTRA_FIELD_SCHEMA_VERSION.getFieldId();

    @Deprecated
    public static final int GENERIC_RAILCARD_CODE_FIELD_ID = GenericField.RAILCARD_CODE.getFieldId();

    @Deprecated
    public static final int GENERIC_RAILCARD_NUMBER_FIELD_ID = GenericField.RAILCARD_NUMBER.getFieldId();

    @Deprecated
    public static final int GENERIC_SELLING_MACHINE_TYPE_FIELD_ID = GenericField.SELLING_MACHINE_TYPE.getFieldId();

    @Deprecated
    public static final int GENERIC_SELLING_STATION_STRING_FIELD_ID = GenericField.SELLING_STATION_STRING.getFieldId();

    @Deprecated
    public static final int GENERIC_SELLING_MACHINE_NUMBER_FIELD_ID = GenericField.SELLING_MACHINE_NUMBER.getFieldId();

    @Deprecated
    public static final int GENERIC_SELLING_TRANSACTION_NUMBER_FIELD_ID = GenericField.SELLING_TRANSACTION_NUMBER.getFieldId();

    @Deprecated
    public static final int GENERIC_ISSUE_VERSION_NUMBER_FIELD_ID = GenericField.ISSUE_VERSION_NUMBER.getFieldId();

    @Deprecated
    public static final int GENERIC_MEDIA_CHANNEL_FIELD_ID = GenericField.MEDIA_CHANNEL.getFieldId();

    @Deprecated
    public static final int GENERIC_USE_PERIOD_START_UTC_DATE_TIME_FIELD_ID = GenericField.USE_PERIOD_START_UTC_DATE_TIME.getFieldId();

    @Deprecated
    public static final int GENERIC_OPERATOR_FIELD_ID = GenericField.OPERATOR.getFieldId();

    @Deprecated
    public static final int GENERIC_INTEROP_FIELD_ID = GenericField.INTEROP.getFieldId();

    @Deprecated
    public static final int GENERIC_BIN_IN_ACCEPTED_RANGE_FIELD_ID = GenericField.BIN_IN_ACCEPTED_RANGE.getFieldId();

    @Deprecated
    public static final int GENERIC_CONFIG_SCREEN_ROTATION_FIELD_ID = GenericField.CONFIG_SCREEN_ROTATION.getFieldId();

    /**
     * Like every constant here, this stays equal to the enum value even after
     * setFieldTypeForFieldId, because the setter changes only the type mapped to an id, never the
     * id.
     */
    @Deprecated
    public static final int GENERIC_SCHEMA_VERSION = GenericField.SCHEMA_VERSION.getFieldId();

    /**
     * This is the last republished id. A GenericField constant with no matching int here is still
     * present in the map, because the map is built from GenericField.values() and not from these
     * fields.
     */
    @Deprecated
    public static final int GENERIC_EMV_TRANSACTION_SUCCESS_FIELD_ID = GenericField.EMV_TRANSACTION_SUCCESS.getFieldId();

    /**
     * Package-private and side-effect free. Every call returns a new map, so calling it again does
     * not reset the shared table, which keeps the instance returned at class initialisation.
     */
    static Map<Integer, FieldType> initialiseFieldIdToFieldTypeMap() {
        // A plain mutable HashMap, because setFieldTypeForFieldId must be able to add and replace
        // entries after initialisation.
        Map<Integer, FieldType> map = new HashMap<>();

        // values() yields the constants in declaration order, so when two constants report the
        // same id, the one declared later decides the stored type.
        for(GenericField genericField : GenericField.values()) {
            // Duplicate ids collapse into one entry. For example, if constants declared first and
            // third both report id 7, the map keeps the third one's default type and the map size
            // drops by one. The exported id array then has fewer entries than GenericField has
            // constants.
            map.put(genericField.getFieldId(), genericField.getDefaultFieldType());
        }

        // The returned map is stored directly in the static field with no copying or wrapping.
        // That is why writes made through the setter are visible to the getters and to the id
        // export.
        return map;
    }
}
