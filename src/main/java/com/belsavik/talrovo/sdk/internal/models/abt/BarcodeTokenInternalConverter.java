/*
 * Converts a barcode token to and from JSON. It requires the token id, issue version, travel
 * eligibility and payload data, and treats label and hierarchy as optional. The payload data kept
 * here is what AccountBarcodeGenerator passes to the dynamic payload job.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link BarcodeTokenInternal} to and from JSON, as ETA sends it and the device stores it.
 */
public class BarcodeTokenInternalConverter extends BaseConverter<BarcodeTokenInternal> {

    private static final String TOKEN_ID = "tokenId";
    private static final String ISSUE_VERSION = "issueVersion";
    private static final String TRAVEL_ELIGIBILITY = "travelEligibility";
    private static final String LABEL = "label";
    private static final String HIERARCHY = "hierarchy";
    private static final String PAYLOAD_DATA = "payloadData";

    public BarcodeTokenInternalConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, BarcodeTokenInternal.class);
    }

    @Nonnull
    @Override
    protected BarcodeTokenInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // JSONObject.getString and getLong throw JSONException when any required key is missing.
        // getLong also accepts a numeric string, so "3" reads as 3. Label and hierarchy use the
        // base helper, not the throwing getters.
        return new BarcodeTokenInternal(
                jsonObject.getString(TOKEN_ID),
                jsonObject.getLong(ISSUE_VERSION),
                jsonObject.getString(TRAVEL_ELIGIBILITY),
                getString(jsonObject, LABEL),
                getString(jsonObject, HIERARCHY),
                jsonObject.getString(PAYLOAD_DATA));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final BarcodeTokenInternal barcodeToken)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, TOKEN_ID, barcodeToken.getTokenId());
        // The issue version is written as a long under the same key, so it reads back through
        // getLong unchanged.
        putLong(jsonObject, ISSUE_VERSION, barcodeToken.getIssueVersion());
        putString(jsonObject, TRAVEL_ELIGIBILITY, barcodeToken.getTravelEligibility());
        putString(jsonObject, LABEL, barcodeToken.getLabel());
        putString(jsonObject, HIERARCHY, barcodeToken.getHierarchy());
        putString(jsonObject, PAYLOAD_DATA, barcodeToken.getPayloadData());
        return jsonObject;
    }
}
