/*
 * Maps Auth3DSOptions to and from a JSON object that holds one array under supported3dsVersions.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSOptions;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class Auth3DSOptionsConverter extends BaseConverter<Auth3DSOptions> {

    private static final String KEY_SUPPORTED3DS_VERSIONS = "supported3dsVersions";

    Auth3DSOptionsConverter(JsonConverter jsonConverter) {
        super(jsonConverter, Auth3DSOptions.class);
    }

    @Nonnull
    protected Auth3DSOptions convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        // String.class is passed as the element type, so the supported versions are read as a list
        // of strings for the Auth3DSOptions constructor.
        return new Auth3DSOptions(getJSONArray(json, KEY_SUPPORTED3DS_VERSIONS, String.class));
    }

    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull Auth3DSOptions auth3dsOptions) throws JSONException {
        final JSONObject json = new JSONObject();
        putJSONArray(json,
                KEY_SUPPORTED3DS_VERSIONS,
                auth3dsOptions.getSupported3DSVersions());
        return json;
    }
}
