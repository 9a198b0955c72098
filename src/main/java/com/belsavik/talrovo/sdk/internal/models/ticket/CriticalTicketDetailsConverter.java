/*
 * Maps a CriticalTicketDetails to a flat JSON object holding one integer and two long values, and
 * back again, through the typed get and put helpers of BaseConverter. Both directions use the same
 * three key constants, so what is written can be read back field for field.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link CriticalTicketDetails} kept as a backup of a ticket's activations to and from JSON.
 */
public class CriticalTicketDetailsConverter extends BaseConverter<CriticalTicketDetails> {

    /**
     * Each key is used for both reading and writing. Renaming one changes the stored format and
     * stops older JSON from being read into that field.
     */
    private static final String KEY_ACTIVATIONS_COUNT = "activationsCount";
    private static final String KEY_ACTIVATION_START_TIMESTAMP = "activationStartTimestamp";
    private static final String KEY_FIRST_ACTIVATION_TIMESTAMP = "firstActivationTimestamp";

    public CriticalTicketDetailsConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, CriticalTicketDetails.class);
    }

    @Nonnull
    @Override
    protected CriticalTicketDetails convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // Values go to the constructor exactly as the helpers return them, with no defaulting
        // here. The argument order is count, activation start, then first activation.
        return new CriticalTicketDetails(
                getInteger(jsonObject, KEY_ACTIVATIONS_COUNT),
                getLong(jsonObject, KEY_ACTIVATION_START_TIMESTAMP),
                getLong(jsonObject, KEY_FIRST_ACTIVATION_TIMESTAMP));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final CriticalTicketDetails criticalTicketDetails)
            throws JSONException {
        // The keys match the reader's, so a written object reads back into the same three
        // constructor arguments.
        final JSONObject jsonObject = new JSONObject();
        putInteger(jsonObject, KEY_ACTIVATIONS_COUNT, criticalTicketDetails.getActivationsCount());
        putLong(jsonObject, KEY_ACTIVATION_START_TIMESTAMP, criticalTicketDetails.getActivationStartTimestamp());
        putLong(jsonObject, KEY_FIRST_ACTIVATION_TIMESTAMP, criticalTicketDetails.getFirstActivationTimestamp());
        return jsonObject;
    }
}
