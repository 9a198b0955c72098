/*
 * Maps brand display and activation settings between JSON and the
 * SelectedForValidationBrandConfiguration model. There are three fields: a colour string, a flag
 * for unsynced activation, and a recent-activation duration in seconds held as a long. Decoding
 * passes them to the constructor in order, and encoding writes them back under the same keys.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.SelectedForValidationBrandConfiguration;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedForValidationBrandConfigurationConverter extends
    BaseConverter<SelectedForValidationBrandConfiguration> {

    /**
     * The JSON key uses the spelling colour while the model getter is getColor; the key must stay
     * as it is to match the JSON.
     */
    private static final String KEY_COLOUR = "colour";
    private static final String KEY_UNSYNCED_ACTIVATION_ENABLED = "unsyncedActivationEnabled";
    /**
     * Read with getLong and written with putLong, so the duration is whole seconds held in a
     * 64-bit value.
     */
    private static final String KEY_RECENT_ACTIVATION_DURATION_IN_SECONDS = "recentActivationDurationInSeconds";

    SelectedForValidationBrandConfigurationConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, SelectedForValidationBrandConfiguration.class);
    }

    @Override
    @Nonnull
    protected SelectedForValidationBrandConfiguration convertJSONObjectToModel(@Nonnull JSONObject jsonObject)
        throws JSONException {
        // Arguments follow the constructor order: colour, unsynced-activation flag, duration in
        // seconds.
        return new SelectedForValidationBrandConfiguration(
            getString(jsonObject, KEY_COLOUR),
            getBoolean(jsonObject, KEY_UNSYNCED_ACTIVATION_ENABLED),
            getLong(jsonObject, KEY_RECENT_ACTIVATION_DURATION_IN_SECONDS)
        );
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(
        @Nonnull SelectedForValidationBrandConfiguration selectedForValidationBrandConfiguration)
        throws JSONException {
        // Encodes the three fields under the same keys the decoder uses, so a configuration
        // round-trips through the two methods.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_COLOUR, selectedForValidationBrandConfiguration.getColor());
        putBoolean(jsonObject, KEY_UNSYNCED_ACTIVATION_ENABLED,
            selectedForValidationBrandConfiguration.getUnsyncedActivationEnabled());
        putLong(jsonObject, KEY_RECENT_ACTIVATION_DURATION_IN_SECONDS,
            selectedForValidationBrandConfiguration.getRecentActivationDurationInSeconds());
        return jsonObject;
    }
}
