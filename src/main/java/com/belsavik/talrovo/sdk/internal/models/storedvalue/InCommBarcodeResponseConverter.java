/*
 * Maps an InComm barcode response to a JSON object holding the barcode string and a numeric
 * expiration date, and back. The barcode goes through BaseConverter's string helpers. The date is
 * read directly with org.json and written with the long helper.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the InComm cash top-up barcode and its expiry date to and from JSON.
 */
public class InCommBarcodeResponseConverter extends BaseConverter<InCommBarcodeResponse> {

    private static final String BARCODE = "barcode";
    private static final String EXPIRATION_DATE = "expirationDate";

    public InCommBarcodeResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, InCommBarcodeResponse.class);
    }

    @Override
    @Nonnull
    protected InCommBarcodeResponse convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // org.json's getLong throws JSONException when expirationDate is missing or cannot be read
        // as a number, so a response without a usable expiry fails to convert as a whole, not just
        // in that field.
        return new InCommBarcodeResponse(
                getString(jsonObject, BARCODE),
                jsonObject.getLong(EXPIRATION_DATE));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final InCommBarcodeResponse inCommBarcodeResponse) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, BARCODE, inCommBarcodeResponse.getBarcode());
        // The expiry is written as a long, the same type it is read as.
        putLong(jsonObject, EXPIRATION_DATE, inCommBarcodeResponse.getExpirationDate());
        return jsonObject;
    }
}
