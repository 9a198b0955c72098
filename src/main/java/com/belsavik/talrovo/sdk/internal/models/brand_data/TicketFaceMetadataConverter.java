/*
 * Converts TicketFaceMetadata to and from an org.json object with two keys. lastModified is read
 * and written as a string, and lastChecked as a long. The read and write methods use the same
 * public key constants, so a written object can be read back.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketFaceMetadataConverter extends BaseConverter<TicketFaceMetadata> {

    public static final String LAST_MODIFIED = "lastModified";
    public static final String LAST_CHECKED = "lastChecked";

    public TicketFaceMetadataConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TicketFaceMetadata.class);
    }

    @Override
    @Nonnull
    protected TicketFaceMetadata convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // getString and getLong throw JSONException if a key is absent or cannot be converted to
        // the requested type.
        return new TicketFaceMetadata(
                jsonObject.getString(LAST_MODIFIED),
                jsonObject.getLong(LAST_CHECKED));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketFaceMetadata metadata) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        // The write side uses the same keys and types as the read side above.
        putString(jsonObject, LAST_MODIFIED, metadata.getLastModified());
        putLong(jsonObject, LAST_CHECKED, metadata.getLastChecked());

        return jsonObject;
    }
}
