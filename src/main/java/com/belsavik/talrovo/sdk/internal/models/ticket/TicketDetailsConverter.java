/*
 * Writes the public ticket details shown on a ticket face as one JSON object. It works in one
 * direction only: reading always throws. Most values go out through the base put helpers under
 * literal keys. Dates go through putDate, which writes them as epoch milliseconds and leaves null
 * ones out. Five nested summaries are built by overloaded private toJson methods, one per summary
 * type, and put directly on the object; the barcode summaries become an array of such objects.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;
import com.belsavik.talrovo.sdk.models.ticket.BarcodeSummary;
import com.belsavik.talrovo.sdk.models.ticket.CompositeProductDetails;
import com.belsavik.talrovo.sdk.models.ticket.MultiLegJourneySummary;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the public {@link TicketDetails} of a ticket as JSON, as the universal ticket's face templates read them;
 * dates are written as milliseconds since the epoch. Ticket details are only ever written, never read back.
 */
public class TicketDetailsConverter extends BaseConverter<TicketDetails> {

    public TicketDetailsConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TicketDetails.class);
    }

    @Nonnull
    @Override
    protected TicketDetails convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // This method always throws, so any attempt to read TicketDetails through this converter
        // fails with JSONException.
        throw new JSONException("Ticket details are not read from JSON");
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketDetails details) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Keys are literal strings rather than constants because nothing in this class reads them
        // back. Renaming one changes what the templates receive.
        putString(jsonObject, "ticketId", details.getTicketId());
        putString(jsonObject, "state", details.getState());
        putString(jsonObject, "fareType", details.getFareType());
        putString(jsonObject, "productName", details.getProductName());
        putString(jsonObject, "productDisplayName", details.getProductDisplayName());
        putString(jsonObject, "ticketStrapline", details.getTicketStrapline());
        putJSONArray(jsonObject, "ticketSymbols", details.getTicketSymbols());
        putString(jsonObject, "groupId", details.getGroupId());
        putInteger(jsonObject, "groupSortIndex", details.getGroupSortIndex());
        // Each date is left out when null and otherwise written as a long. For example, a Date 1.5
        // seconds after the epoch becomes 1500.
        putDate(jsonObject, "finalisationDate", details.getFinalisationDate());
        putDate(jsonObject, "expectedFinalisationDate", details.getExpectedFinalisationDate());
        putDate(jsonObject, "validFrom", details.getValidFrom());
        putDate(jsonObject, "validTo", details.getValidTo());
        putDate(jsonObject, "purchasedDate", details.getPurchasedDate());
        // Put directly, without a helper or a null check, so "activationSummary" is always
        // present; it is built by the ActivationSummary overload of toJson.
        jsonObject.put("activationSummary", toJson(details.getActivationSummary()));
        putJSONObject(jsonObject, "origin", details.getOrigin());
        putJSONArray(jsonObject, "viaStations", details.getViaStations());
        putJSONObject(jsonObject, "destination", details.getDestination());
        // The composite product is optional: when it is null, the key is left out entirely rather
        // than written as null.
        if (details.getCompositeProduct() != null) {
            jsonObject.put("compositeProduct", toJson(details.getCompositeProduct()));
        }
        putJSONObject(jsonObject, "price", details.getPrice());
        putString(jsonObject, "formattedPrice", details.getFormattedPrice());
        putJSONArray(jsonObject, "paymentDetails", details.getPaymentDetails());
        putBoolean(jsonObject, "selfServiceRefundEnabled", details.isSelfServiceRefundEnabled());
        putJSONArray(jsonObject, "requiresFeatures", details.getRequiresFeatures());
        putString(jsonObject, "regulations", details.getRegulations());
        putString(jsonObject, "proofOfEntitlement", details.getProofOfEntitlement());
        putString(jsonObject, "subBrandId", details.getSubBrandId());
        // Written as the string returned by name() on the validation method, not through a nested
        // object.
        putString(jsonObject, "defaultValidationMethod", details.getDefaultValidationMethod().name());
        putInteger(jsonObject, "riderType", details.getRiderType());
        putJSONArray(jsonObject, "transportModes", details.getTransportModes());
        putJSONArray(jsonObject, "availableTransferModes", details.getAvailableTransferModes());
        putBoolean(jsonObject, "selectedForValidation", details.isSelectedForValidation());
        // The array is built even when there are no barcodes, so "barcodeSummaries" is always
        // present, possibly as []. Its elements follow the list's order, one
        // toJson(BarcodeSummary) object each.
        final JSONArray barcodeSummaries = new JSONArray();
        for (final BarcodeSummary barcodeSummary : details.getBarcodeSummaries()) {
            barcodeSummaries.put(toJson(barcodeSummary));
        }
        jsonObject.put("barcodeSummaries", barcodeSummaries);
        putString(jsonObject, "externalTicketReference", details.getExternalTicketReference());
        putString(jsonObject, "originalTicketId", details.getOriginalTicketId());
        // Always written, like the activation summary; the multi-leg journey summary below is
        // written only when present.
        jsonObject.put("usagePeriodInfo", toJson(details.getUsagePeriodInfo()));
        if (details.getMultiLegJourneySummary() != null) {
            jsonObject.put("multiLegJourneySummary", toJson(details.getMultiLegJourneySummary()));
        }
        return jsonObject;
    }

    @Nonnull
    private JSONObject toJson(@Nonnull final ActivationSummary activationSummary) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putInteger(jsonObject, "activationsUsed", activationSummary.getActivationsUsed());
        putInteger(jsonObject, "maxActivations", activationSummary.getMaxActivations());
        putInteger(jsonObject, "activationDuration", activationSummary.getActivationDuration());
        putDate(jsonObject, "firstActivated", activationSummary.getFirstActivated());
        putDate(jsonObject, "activationStart", activationSummary.getActivationStart());
        putDate(jsonObject, "activationEnd", activationSummary.getActivationEnd());
        putJSONObject(jsonObject, "activationDisclaimer", activationSummary.getActivationDisclaimer());
        putBoolean(jsonObject, "eligibleForImplicitActivation", activationSummary.isEligibleForImplicitActivation());
        return jsonObject;
    }

    @Nonnull
    private JSONObject toJson(@Nonnull final CompositeProductDetails compositeProduct) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, "fareType", compositeProduct.getFareType());
        putString(jsonObject, "name", compositeProduct.getName());
        putString(jsonObject, "productStrapline", compositeProduct.getProductStrapline());
        putInteger(jsonObject, "size", compositeProduct.getSize());
        return jsonObject;
    }

    @Nonnull
    private JSONObject toJson(@Nonnull final BarcodeSummary barcodeSummary) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, "name", barcodeSummary.getName());
        putString(jsonObject, "symbology", barcodeSummary.getSymbology());
        putBoolean(jsonObject, "dynamic", barcodeSummary.isDynamic());
        return jsonObject;
    }

    @Nonnull
    private JSONObject toJson(@Nonnull final UsagePeriodInfo usagePeriodInfo) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putBoolean(jsonObject, "usagePeriodTicket", usagePeriodInfo.isUsagePeriodTicket());
        putBoolean(jsonObject, "inUsagePeriod", usagePeriodInfo.isInUsagePeriod());
        putLong(jsonObject, "effectiveDurationMillis", usagePeriodInfo.getEffectiveDurationMillis());
        putDate(jsonObject, "expiryDate", usagePeriodInfo.getExpiryDate());
        return jsonObject;
    }

    @Nonnull
    private JSONObject toJson(@Nonnull final MultiLegJourneySummary summary) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, "multiLegJourneyId", summary.getMultiLegJourneyId());
        putString(jsonObject, "previousTransferAgencyId", summary.getPreviousTransferAgencyId());
        putString(jsonObject, "nextTransferAgencyId", summary.getNextTransferAgencyId());
        return jsonObject;
    }

    /**
     * Used by every date field in this class. For a null date the key is absent rather than
     * holding a null value, so consumers must treat a missing key as no date.
     */
    private void putDate(@Nonnull final JSONObject jsonObject, @Nonnull final String key, @Nullable final Date date)
            throws JSONException {
        if (date != null) {
            putLong(jsonObject, key, date.getTime());
        }
    }
}
