/*
 * Maps a CriteriaData, a step id string paired with a list of string values, to and from JSON
 * under stepId and value.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.CriteriaData;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class CriteriaDataConverter extends BaseConverter<CriteriaData> {

    /**
     * Both key constants are package-private, so other classes in this package can use the same
     * names.
     */
    static final String KEY_STEP_ID = "stepId";
    static final String KEY_VALUE = "value";

    CriteriaDataConverter(JsonConverter jsonConverter) {
        super(jsonConverter, CriteriaData.class);
    }

    @Nonnull
    @Override
    protected CriteriaData convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // The value key holds an array rather than a single string, despite its singular name;
        // String.class sets its element type.
        return new CriteriaData(
                getString(jsonObject, KEY_STEP_ID),
                getJSONArray(jsonObject, KEY_VALUE, String.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull CriteriaData criteriaData) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_STEP_ID, criteriaData.getStepId());
        putJSONArray(jsonObject, KEY_VALUE, criteriaData.getValue());
        return jsonObject;
    }
}
