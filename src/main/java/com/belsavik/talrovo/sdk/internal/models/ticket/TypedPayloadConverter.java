/*
 * Maps one barcode entry of a ticket between JSON and TypedPayload, made of five string fields and
 * two boolean flags, each under its own key. Reading fills a new TypedPayload field by field; this
 * method itself requires no key and checks nothing across fields. Writing reads each getter back
 * into the same key, so the two methods mirror each other.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a ticket's {@link TypedPayload} (one of its barcodes) to and from JSON.
 */
public class TypedPayloadConverter extends BaseConverter<TypedPayload> {

    /**
     * These seven keys serve both directions, so changing one key changes both the JSON that is
     * parsed and the JSON that is written.
     */
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_ENCODING_TYPE = "encodingType";
    private static final String KEY_ENCODING_FORMAT = "encodingFormat";
    private static final String KEY_SYMBOLOGY = "symbology";
    private static final String KEY_PRIMARY = "primary";
    private static final String KEY_DYNAMIC = "dynamic";
    private static final String KEY_NAME = "name";

    public TypedPayloadConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TypedPayload.class);
    }

    @Nonnull
    @Override
    protected TypedPayload convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        final TypedPayload typedPayload = new TypedPayload();
        typedPayload.setPayload(getString(jsonObject, KEY_PAYLOAD));
        typedPayload.setEncodingType(getString(jsonObject, KEY_ENCODING_TYPE));
        typedPayload.setEncodingFormat(getString(jsonObject, KEY_ENCODING_FORMAT));
        typedPayload.setSymbology(getString(jsonObject, KEY_SYMBOLOGY));
        // The primary and dynamic flags go from getBoolean straight to the setters; this method
        // chooses no default when a flag is absent.
        typedPayload.setPrimary(getBoolean(jsonObject, KEY_PRIMARY));
        typedPayload.setDynamic(getBoolean(jsonObject, KEY_DYNAMIC));
        typedPayload.setName(getString(jsonObject, KEY_NAME));
        return typedPayload;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TypedPayload typedPayload) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_PAYLOAD, typedPayload.getPayload());
        putString(jsonObject, KEY_ENCODING_TYPE, typedPayload.getEncodingType());
        putString(jsonObject, KEY_ENCODING_FORMAT, typedPayload.getEncodingFormat());
        putString(jsonObject, KEY_SYMBOLOGY, typedPayload.getSymbology());
        // isPrimary and isDynamic feed putBoolean, so each flag is written under the same key the
        // reader takes it from.
        putBoolean(jsonObject, KEY_PRIMARY, typedPayload.isPrimary());
        putBoolean(jsonObject, KEY_DYNAMIC, typedPayload.isDynamic());
        putString(jsonObject, KEY_NAME, typedPayload.getName());
        return jsonObject;
    }
}
