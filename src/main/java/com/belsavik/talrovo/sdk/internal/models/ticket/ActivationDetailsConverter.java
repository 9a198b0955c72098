/*
 * Maps a ticket's activation details to JSON and back. The activation duration is required.
 * Activations and implicit activation fall back to 0 and false. The disclaimer is a nested
 * TextBlock. The max activations and the three timestamps are set after construction from whatever
 * the helpers return. Writing puts all eight keys through BaseConverter's put helpers.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.common.TextBlock;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link ActivationDetails} of a ticket to and from JSON.
 */
public class ActivationDetailsConverter extends BaseConverter<ActivationDetails> {

    private static final String KEY_ACTIVATION_DISCLAIMER = "activationDisclaimer";
    private static final String KEY_ACTIVATION_DURATION_MINUTES = "activationDurationMinutes";
    private static final String KEY_MAX_ACTIVATIONS = "maxActivations";
    private static final String KEY_ACTIVATIONS = "activations";
    private static final String KEY_IMPLICIT_ACTIVATION = "implicitActivation";
    private static final String KEY_FIRST_ACTIVATION_TIMESTAMP = "firstActivationTimestamp";
    private static final String KEY_ACTIVATION_START_TIMESTAMP = "activationStartTimestamp";
    private static final String KEY_ACTIVATION_END_TIMESTAMP = "activationEndTimestamp";

    public ActivationDetailsConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, ActivationDetails.class);
    }

    @Nonnull
    @Override
    protected ActivationDetails convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The helper returns an Integer, so a null here marks the duration as absent.
        final Integer activationDurationMinutes = getInteger(jsonObject, KEY_ACTIVATION_DURATION_MINUTES);
        // An absent duration rejects the whole object with a JSONException, the type this method
        // already declares, so callers treat it like any other malformed JSON.
        if (activationDurationMinutes == null) {
            throw new JSONException("Activation details need an activation duration");
        }
        // A missing activation count becomes 0. For example, {"activationDurationMinutes": 90}
        // yields duration 90, activations 0 and implicit activation false.
        final Integer activations = getInteger(jsonObject, KEY_ACTIVATIONS);
        final ActivationDetails activationDetails = new ActivationDetails(
                getJSONObject(jsonObject, KEY_ACTIVATION_DISCLAIMER, TextBlock.class),
                activationDurationMinutes,
                activations != null ? activations : 0,
                Boolean.TRUE.equals(getBoolean(jsonObject, KEY_IMPLICIT_ACTIVATION)));
        // The optional values are set after construction without defaults, so the model holds
        // whatever the Integer and Long helpers return for them.
        activationDetails.setMaxActivations(getInteger(jsonObject, KEY_MAX_ACTIVATIONS));
        activationDetails.setFirstActivationTimestamp(getLong(jsonObject, KEY_FIRST_ACTIVATION_TIMESTAMP));
        activationDetails.setActivationStartTimestamp(getLong(jsonObject, KEY_ACTIVATION_START_TIMESTAMP));
        activationDetails.setActivationEndTimestamp(getLong(jsonObject, KEY_ACTIVATION_END_TIMESTAMP));
        return activationDetails;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ActivationDetails activationDetails)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writing emits every key, including the activations and implicit flag that were defaulted
        // on reading, so a read-then-write gives an explicit 0 and false where the input had none.
        putJSONObject(jsonObject, KEY_ACTIVATION_DISCLAIMER, activationDetails.getActivationDisclaimer());
        putInteger(jsonObject, KEY_ACTIVATION_DURATION_MINUTES, activationDetails.getActivationDurationMinutes());
        putInteger(jsonObject, KEY_MAX_ACTIVATIONS, activationDetails.getMaxActivations());
        putInteger(jsonObject, KEY_ACTIVATIONS, activationDetails.getActivations());
        putBoolean(jsonObject, KEY_IMPLICIT_ACTIVATION, activationDetails.isImplicitActivation());
        putLong(jsonObject, KEY_FIRST_ACTIVATION_TIMESTAMP, activationDetails.getFirstActivationTimestamp());
        putLong(jsonObject, KEY_ACTIVATION_START_TIMESTAMP, activationDetails.getActivationStartTimestamp());
        putLong(jsonObject, KEY_ACTIVATION_END_TIMESTAMP, activationDetails.getActivationEndTimestamp());
        return jsonObject;
    }
}
