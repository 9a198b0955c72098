/*
 * Maps a Criteria to and from a JSON object whose only key, data, holds an array of CriteriaData
 * elements, the type CriteriaDataConverter maps.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.Criteria;
import com.belsavik.talrovo.sdk.internal.models.purchase.CriteriaData;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class CriteriaConverter extends BaseConverter<Criteria> {

    /**
     * Package-private rather than private, so other classes in this package can refer to the data
     * key name.
     */
    static final String KEY_DATA = "data";

    CriteriaConverter(JsonConverter jsonConverter) {
        super(jsonConverter, Criteria.class);
    }

    @Nonnull
    @Override
    protected Criteria convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // CriteriaData.class sets the element type of the data list.
        return new Criteria(
                getJSONArray(jsonObject, KEY_DATA, CriteriaData.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull Criteria criteria) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, KEY_DATA, criteria.getData());
        return jsonObject;
    }
}
