/*
 * Maps the full Ticket model to and from a single JSON object, one key per field. Reading first
 * requires an id and a price and builds the ticket from those two. It then fills every other field
 * through its setter from the matching key; nested objects and arrays go through getJSONObject and
 * getJSONArray together with their model class. Writing mirrors this in the same order with the
 * put helpers. The state is the one field with its own mapping: TicketState.parse reads it from a
 * string, and getBrokerName writes it back. KEY_ID and KEY_ACTIVATION_DETAILS are package-visible
 * because RawTicketConverter reads those same two keys from a ticket's JSON.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link Ticket} to and from the JSON the broker sends and the SDK stores.
 */
public class TicketConverter extends BaseConverter<Ticket> {

    /**
     * Package-private so that RawTicketConverter reads the id from the same key; changing it
     * changes both converters.
     */
    static final String KEY_ID = "id";
    /**
     * Shared with RawTicketConverter, which requires this object to be present, whereas this
     * converter treats it as optional.
     */
    static final String KEY_ACTIVATION_DETAILS = "activationDetails";
    /**
     * Every other key is private, and each string is both the read key and the write key for one
     * Ticket field. Renaming a value changes the stored format and leaves that field unread from
     * JSON written earlier.
     */
    private static final String KEY_API_VERSION = "apiVersion";
    private static final String KEY_COMPOSITE = "composite";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_OWNER_ID = "ownerId";
    private static final String KEY_SUB_BRAND_ID = "subBrandId";
    private static final String KEY_TICKET_SYMBOL_IDS = "ticketSymbolIds";
    private static final String KEY_TICKET_REGULATIONS = "ticketRegulations";
    private static final String KEY_DEFAULT_VALIDATION_METHOD = "defaultValidationMethod";
    /**
     * Spelled with "TimeStamp", as the getter and setter are. The string is matched exactly, so
     * aligning it with the other timestamp keys would change the format.
     */
    private static final String KEY_SELF_SERVICE_CANCELLATION_END_TIMESTAMP = "selfServiceCancellationEndTimeStamp";
    private static final String KEY_SELF_SERVICE_REFUND_ENABLED = "selfServiceRefundEnabled";
    private static final String KEY_TICKET_STRAPLINE = "ticketStrapline";
    private static final String KEY_MAX_GROUP_SIZE = "maxGroupSize";
    private static final String KEY_VALIDITY_PERIOD = "validityPeriod";
    private static final String KEY_ROUTE = "route";
    private static final String KEY_PURCHASED_TIMESTAMP = "purchasedTimestamp";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_PRICE = "price";
    private static final String KEY_PRODUCT_NAME = "productName";
    private static final String KEY_FARE_TYPE = "fareType";
    private static final String KEY_PAYLOAD = "payload";
    /**
     * "payload" holds a single string and "payloads" a list of TypedPayload. Each is read and
     * written on its own, so a ticket may carry either or both.
     */
    private static final String KEY_PAYLOADS = "payloads";
    private static final String KEY_VIS_VAL = "visVal";
    /**
     * Despite the singular name, this key holds an array of PaymentCardInfo objects.
     */
    private static final String KEY_PAYMENT_CARD_INFO = "paymentCardInfo";
    private static final String KEY_FINALIZATION_TIMESTAMP = "finalizationTimestamp";
    private static final String KEY_EXPECTED_FINALIZATION_TIMESTAMP = "expectedFinalizationTimestamp";
    private static final String KEY_RIDER_TYPE = "riderType";
    private static final String KEY_EXTERNAL_TICKET_REFERENCE = "externalTicketReference";
    private static final String KEY_PRICE_IF_BOUGHT_ALONE = "priceIfBoughtAlone";
    private static final String KEY_GROUP_SORT_INDEX = "groupSortIndex";
    private static final String KEY_REQUIRES_FEATURE = "requiresFeature";
    private static final String KEY_USAGE_PERIOD_SPECIFICATION = "usagePeriodSpecification";
    private static final String KEY_USAGE_PERIOD_EXPIRY = "usagePeriodExpiry";
    /**
     * The value under this key is a string, turned into and out of TicketState, not a nested
     * object.
     */
    private static final String KEY_STATE = "state";
    private static final String KEY_TRANSPORT_MODES = "transportModes";
    private static final String KEY_FARE_BLOCKS = "fareBlocks";
    private static final String KEY_TRANSFER_TO = "transferTo";
    private static final String KEY_IDENTITY_INFORMATION = "identityInformation";
    private static final String KEY_ORIGINAL_TICKET_ID = "originalTicketId";
    private static final String KEY_LAYOUT_PRESET = "layoutPreset";
    private static final String KEY_MULTI_LEG_JOURNEY_ID = "multiLegJourneyId";
    private static final String KEY_PREVIOUS_TRANSFER_AGENCY_ID = "previousTransferAgencyId";
    private static final String KEY_NEXT_TRANSFER_AGENCY_ID = "nextTransferAgencyId";

    public TicketConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, Ticket.class);
    }

    @Nonnull
    @Override
    protected Ticket convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The id and price are read before the Ticket exists because its constructor takes both.
        final String id = getString(jsonObject, KEY_ID);
        final Price price = getJSONObject(jsonObject, KEY_PRICE, Price.class);
        // If either is missing, the whole read fails with JSONException. No other field is
        // validated, so JSON with only an id and a price still yields a ticket.
        if (id == null || price == null) {
            throw new JSONException("A ticket needs an id and a price");
        }
        // Every other field is set from whatever its helper yields, so a key absent from the JSON
        // sets that field to the helper's result for a missing key.
        final Ticket ticket = new Ticket(id, price);
        ticket.setApiVersion(getString(jsonObject, KEY_API_VERSION));
        // A nested object is read into the class passed alongside its key: Composite here, and
        // later ValidityPeriod, Route, ActivationDetails, a second Price and IdentityInformation.
        ticket.setComposite(getJSONObject(jsonObject, KEY_COMPOSITE, Composite.class));
        ticket.setGroupId(getString(jsonObject, KEY_GROUP_ID));
        ticket.setOwnerId(getString(jsonObject, KEY_OWNER_ID));
        ticket.setSubBrandId(getString(jsonObject, KEY_SUB_BRAND_ID));
        // Lists are read with their element class. The symbol ids and required features are String
        // lists; payloads, visVal and payment card info are lists of model objects; transport
        // modes, fare blocks and transferTo are Integer lists.
        ticket.setTicketSymbolIds(getJSONArray(jsonObject, KEY_TICKET_SYMBOL_IDS, String.class));
        ticket.setTicketRegulations(getString(jsonObject, KEY_TICKET_REGULATIONS));
        ticket.setDefaultValidationMethod(getString(jsonObject, KEY_DEFAULT_VALIDATION_METHOD));
        ticket.setSelfServiceCancellationEndTimeStamp(
                getLong(jsonObject, KEY_SELF_SERVICE_CANCELLATION_END_TIMESTAMP));
        // Booleans, integers and longs come through getBoolean, getInteger and getLong, so how an
        // absent key reads is decided in BaseConverter, not here.
        ticket.setSelfServiceRefundEnabled(getBoolean(jsonObject, KEY_SELF_SERVICE_REFUND_ENABLED));
        ticket.setTicketStrapline(getString(jsonObject, KEY_TICKET_STRAPLINE));
        ticket.setMaxGroupSize(getInteger(jsonObject, KEY_MAX_GROUP_SIZE));
        ticket.setValidityPeriod(getJSONObject(jsonObject, KEY_VALIDITY_PERIOD, ValidityPeriod.class));
        ticket.setRoute(getJSONObject(jsonObject, KEY_ROUTE, Route.class));
        // Unlike in RawTicketConverter, a ticket without activation details still reads here; the
        // setter receives whatever getJSONObject yields.
        ticket.setActivationDetails(getJSONObject(jsonObject, KEY_ACTIVATION_DETAILS, ActivationDetails.class));
        ticket.setPurchasedTimestamp(getLong(jsonObject, KEY_PURCHASED_TIMESTAMP));
        ticket.setProductId(getInteger(jsonObject, KEY_PRODUCT_ID));
        ticket.setProductName(getString(jsonObject, KEY_PRODUCT_NAME));
        ticket.setFareType(getString(jsonObject, KEY_FARE_TYPE));
        ticket.setPayload(getString(jsonObject, KEY_PAYLOAD));
        ticket.setPayloads(getJSONArray(jsonObject, KEY_PAYLOADS, TypedPayload.class));
        ticket.setVisVal(getJSONArray(jsonObject, KEY_VIS_VAL, VisVal.class));
        ticket.setPaymentCardInfo(getJSONArray(jsonObject, KEY_PAYMENT_CARD_INFO, PaymentCardInfo.class));
        ticket.setFinalizationTimestamp(getLong(jsonObject, KEY_FINALIZATION_TIMESTAMP));
        ticket.setExpectedFinalizationTimestamp(getLong(jsonObject, KEY_EXPECTED_FINALIZATION_TIMESTAMP));
        ticket.setRiderType(getInteger(jsonObject, KEY_RIDER_TYPE));
        ticket.setExternalTicketReference(getString(jsonObject, KEY_EXTERNAL_TICKET_REFERENCE));
        // Read as a second, optional Price, separate from the required price above.
        ticket.setPriceIfBoughtAlone(getJSONObject(jsonObject, KEY_PRICE_IF_BOUGHT_ALONE, Price.class));
        ticket.setGroupSortIndex(getInteger(jsonObject, KEY_GROUP_SORT_INDEX));
        ticket.setRequiresFeature(getJSONArray(jsonObject, KEY_REQUIRES_FEATURE, String.class));
        ticket.setUsagePeriodSpecification(getString(jsonObject, KEY_USAGE_PERIOD_SPECIFICATION));
        ticket.setUsagePeriodExpiry(getLong(jsonObject, KEY_USAGE_PERIOD_EXPIRY));
        // TicketState.parse turns the state string into a TicketState. What it returns for an
        // absent or unknown string is decided there, not in this converter.
        ticket.setState(TicketState.parse(getString(jsonObject, KEY_STATE)));
        ticket.setTransportModes(getJSONArray(jsonObject, KEY_TRANSPORT_MODES, Integer.class));
        ticket.setFareBlocks(getJSONArray(jsonObject, KEY_FARE_BLOCKS, Integer.class));
        ticket.setTransferTo(getJSONArray(jsonObject, KEY_TRANSFER_TO, Integer.class));
        ticket.setIdentityInformation(
                getJSONObject(jsonObject, KEY_IDENTITY_INFORMATION, IdentityInformation.class));
        ticket.setOriginalTicketId(getString(jsonObject, KEY_ORIGINAL_TICKET_ID));
        ticket.setLayoutPreset(getString(jsonObject, KEY_LAYOUT_PRESET));
        ticket.setMultiLegJourneyId(getString(jsonObject, KEY_MULTI_LEG_JOURNEY_ID));
        ticket.setPreviousTransferAgencyId(getString(jsonObject, KEY_PREVIOUS_TRANSFER_AGENCY_ID));
        ticket.setNextTransferAgencyId(getString(jsonObject, KEY_NEXT_TRANSFER_AGENCY_ID));
        return ticket;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Ticket ticket) throws JSONException {
        // Written in the same order as read. The id and price come first, although the writer does
        // not check that they are present.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_ID, ticket.getId());
        putJSONObject(jsonObject, KEY_PRICE, ticket.getPrice());
        putString(jsonObject, KEY_API_VERSION, ticket.getApiVersion());
        putJSONObject(jsonObject, KEY_COMPOSITE, ticket.getComposite());
        putString(jsonObject, KEY_GROUP_ID, ticket.getGroupId());
        putString(jsonObject, KEY_OWNER_ID, ticket.getOwnerId());
        putString(jsonObject, KEY_SUB_BRAND_ID, ticket.getSubBrandId());
        putJSONArray(jsonObject, KEY_TICKET_SYMBOL_IDS, ticket.getTicketSymbolIds());
        putString(jsonObject, KEY_TICKET_REGULATIONS, ticket.getTicketRegulations());
        putString(jsonObject, KEY_DEFAULT_VALIDATION_METHOD, ticket.getDefaultValidationMethod());
        putLong(jsonObject, KEY_SELF_SERVICE_CANCELLATION_END_TIMESTAMP,
                ticket.getSelfServiceCancellationEndTimeStamp());
        // Writing does not special-case absent values: each put helper receives the getter's
        // result and itself decides what to do with null.
        putBoolean(jsonObject, KEY_SELF_SERVICE_REFUND_ENABLED, ticket.getSelfServiceRefundEnabled());
        putString(jsonObject, KEY_TICKET_STRAPLINE, ticket.getTicketStrapline());
        putInteger(jsonObject, KEY_MAX_GROUP_SIZE, ticket.getMaxGroupSize());
        putJSONObject(jsonObject, KEY_VALIDITY_PERIOD, ticket.getValidityPeriod());
        putJSONObject(jsonObject, KEY_ROUTE, ticket.getRoute());
        putJSONObject(jsonObject, KEY_ACTIVATION_DETAILS, ticket.getActivationDetails());
        putLong(jsonObject, KEY_PURCHASED_TIMESTAMP, ticket.getPurchasedTimestamp());
        putInteger(jsonObject, KEY_PRODUCT_ID, ticket.getProductId());
        putString(jsonObject, KEY_PRODUCT_NAME, ticket.getProductName());
        putString(jsonObject, KEY_FARE_TYPE, ticket.getFareType());
        putString(jsonObject, KEY_PAYLOAD, ticket.getPayload());
        putJSONArray(jsonObject, KEY_PAYLOADS, ticket.getPayloads());
        putJSONArray(jsonObject, KEY_VIS_VAL, ticket.getVisVal());
        putJSONArray(jsonObject, KEY_PAYMENT_CARD_INFO, ticket.getPaymentCardInfo());
        putLong(jsonObject, KEY_FINALIZATION_TIMESTAMP, ticket.getFinalizationTimestamp());
        putLong(jsonObject, KEY_EXPECTED_FINALIZATION_TIMESTAMP, ticket.getExpectedFinalizationTimestamp());
        putInteger(jsonObject, KEY_RIDER_TYPE, ticket.getRiderType());
        putString(jsonObject, KEY_EXTERNAL_TICKET_REFERENCE, ticket.getExternalTicketReference());
        putJSONObject(jsonObject, KEY_PRICE_IF_BOUGHT_ALONE, ticket.getPriceIfBoughtAlone());
        putInteger(jsonObject, KEY_GROUP_SORT_INDEX, ticket.getGroupSortIndex());
        putJSONArray(jsonObject, KEY_REQUIRES_FEATURE, ticket.getRequiresFeature());
        putString(jsonObject, KEY_USAGE_PERIOD_SPECIFICATION, ticket.getUsagePeriodSpecification());
        putLong(jsonObject, KEY_USAGE_PERIOD_EXPIRY, ticket.getUsagePeriodExpiry());
        // The state is written only when set, as its broker name, the form TicketState.parse reads
        // back. A null state leaves the key out rather than calling getBrokerName on null.
        if (ticket.getState() != null) {
            putString(jsonObject, KEY_STATE, ticket.getState().getBrokerName());
        }
        putJSONArray(jsonObject, KEY_TRANSPORT_MODES, ticket.getTransportModes());
        putJSONArray(jsonObject, KEY_FARE_BLOCKS, ticket.getFareBlocks());
        putJSONArray(jsonObject, KEY_TRANSFER_TO, ticket.getTransferTo());
        putJSONObject(jsonObject, KEY_IDENTITY_INFORMATION, ticket.getIdentityInformation());
        putString(jsonObject, KEY_ORIGINAL_TICKET_ID, ticket.getOriginalTicketId());
        putString(jsonObject, KEY_LAYOUT_PRESET, ticket.getLayoutPreset());
        putString(jsonObject, KEY_MULTI_LEG_JOURNEY_ID, ticket.getMultiLegJourneyId());
        putString(jsonObject, KEY_PREVIOUS_TRANSFER_AGENCY_ID, ticket.getPreviousTransferAgencyId());
        putString(jsonObject, KEY_NEXT_TRANSFER_AGENCY_ID, ticket.getNextTransferAgencyId());
        // Adding a Ticket field takes a key constant, a setter call in the reader and a put here.
        // Without the put, the field is lost on a write-and-read round trip.
        return jsonObject;
    }
}
