/*
 * Converts a text block, made of a body and a title, to and from a JSON object holding just those
 * two strings under "body" and "title".
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.common.TextBlock;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link TextBlock} (such as a ticket's activation disclaimer) to and from JSON.
 */
public class TextBlockConverter extends BaseConverter<TextBlock> {

    private static final String KEY_BODY = "body";
    private static final String KEY_TITLE = "title";

    public TextBlockConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, TextBlock.class);
    }

    @Nonnull
    @Override
    protected TextBlock convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Both values go into the TextBlock as getString yields them, body first, then title.
        // Neither is required, so JSON without a title still reads, with whatever getString
        // returns for a missing key.
        return new TextBlock(getString(jsonObject, KEY_BODY), getString(jsonObject, KEY_TITLE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TextBlock textBlock) throws JSONException {
        // The keys match the reader's, so a written block reads back with the same body and title.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_BODY, textBlock.getBody());
        putString(jsonObject, KEY_TITLE, textBlock.getTitle());
        return jsonObject;
    }
}
