/*
 * Maps a stored value balance to a JSON object and back. The object has a nested pots object, read
 * as StoredValuePots (whose own converter reads the primary Pot), and three string keys: ledger
 * position, health status and status. Both directions use BaseConverter's helpers with the same
 * four keys. This response is also nested as topUpInfo inside the top-up instruments response.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the balance of a stored value account (its pots and ledger position) to and from JSON.
 */
public class StoredValueBalanceResponseConverter extends BaseConverter<StoredValueBalanceResponse> {

    /**
     * The pots key holds an object, not an array; its layout is defined by
     * StoredValuePotsConverter.
     */
    private static final String POTS = "pots";
    private static final String LEDGER_POSITION = "ledgerPosition";
    private static final String HEALTH_STATUS = "healthStatus";
    private static final String STATUS = "status";

    public StoredValueBalanceResponseConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, StoredValueBalanceResponse.class);
    }

    @Override
    @Nonnull
    protected StoredValueBalanceResponse convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Values go by position into the constructor in the order pots, ledger position, health
        // status, status; the three adjacent strings would compile in any order, so keep them
        // matched to the parameters.
        return new StoredValueBalanceResponse(
                getJSONObject(jsonObject, POTS, StoredValuePots.class),
                getString(jsonObject, LEDGER_POSITION),
                getString(jsonObject, HEALTH_STATUS),
                getString(jsonObject, STATUS));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final StoredValueBalanceResponse storedValueBalanceResponse) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Pots are written as a nested object, mirroring the class handed to getJSONObject when
        // reading.
        putJSONObject(jsonObject, POTS, storedValueBalanceResponse.getPots());
        putString(jsonObject, LEDGER_POSITION, storedValueBalanceResponse.getLedgerPosition());
        putString(jsonObject, HEALTH_STATUS, storedValueBalanceResponse.getHealthStatus());
        putString(jsonObject, STATUS, storedValueBalanceResponse.getStatus());
        return jsonObject;
    }
}
