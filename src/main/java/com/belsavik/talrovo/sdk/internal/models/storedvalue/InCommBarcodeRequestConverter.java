/*
 * Maps the request for an InComm barcode to a JSON object of seven keys and back. Five of the
 * values are strings. User identity and restrictions are nested objects, read by handing their
 * model classes, UserIdentity and Restrictions, to getJSONObject. Writing puts the same keys from
 * the model's getters through BaseConverter's put helpers.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the request for an InComm cash top-up barcode to and from JSON.
 */
public class InCommBarcodeRequestConverter extends BaseConverter<InCommBarcodeRequest> {

    /**
     * The wire names are shared by reading and writing; the user identity key matches the one the
     * purchase converters use.
     */
    private static final String BRAND = "brand";
    private static final String REQUEST_REFERENCE = "requestReference";
    private static final String USER_IDENTITY = "userIdentity";
    private static final String UPC = "upc";
    private static final String BILLER_ID = "billerId";
    private static final String RESTRICTIONS = "restrictions";
    private static final String USER_EMAIL = "userEmail";

    public InCommBarcodeRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, InCommBarcodeRequest.class);
    }

    @Override
    @Nonnull
    protected InCommBarcodeRequest convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments go by position in the order brand, request reference, user identity, upc,
        // billerId, restrictions, user email, which must match the InCommBarcodeRequest
        // constructor; several adjacent values are strings, so a swap would compile unnoticed.
        return new InCommBarcodeRequest(
                getString(jsonObject, BRAND),
                getString(jsonObject, REQUEST_REFERENCE),
                getJSONObject(jsonObject, USER_IDENTITY, UserIdentity.class),
                getString(jsonObject, UPC),
                getString(jsonObject, BILLER_ID),
                getJSONObject(jsonObject, RESTRICTIONS, Restrictions.class),
                getString(jsonObject, USER_EMAIL));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final InCommBarcodeRequest inCommBarcodeRequest) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, BRAND, inCommBarcodeRequest.getBrand());
        putString(jsonObject, REQUEST_REFERENCE, inCommBarcodeRequest.getRequestReference());
        putJSONObject(jsonObject, USER_IDENTITY, inCommBarcodeRequest.getUserIdentity());
        putString(jsonObject, UPC, inCommBarcodeRequest.getUpc());
        putString(jsonObject, BILLER_ID, inCommBarcodeRequest.getBillerId());
        // Restrictions are nested as their own object, in whatever layout the Restrictions model
        // converts to.
        putJSONObject(jsonObject, RESTRICTIONS, inCommBarcodeRequest.getRestrictions());
        putString(jsonObject, USER_EMAIL, inCommBarcodeRequest.getUserEmail());
        return jsonObject;
    }
}
