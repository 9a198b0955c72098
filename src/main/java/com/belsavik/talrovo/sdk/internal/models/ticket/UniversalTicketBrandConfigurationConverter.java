/*
 * Maps the brand's ticket display settings between JSON and UniversalTicketBrandConfiguration.
 * Most settings are plain strings, a long, a boolean and one nested
 * SelectedForValidationBrandConfiguration, all handled by the inherited get and put helpers. Two
 * settings are string-keyed maps, rebuilt by walking the keys of a nested JSON object. The button
 * corner radius is a nullable Double handled directly with org.json calls. Writing uses the same
 * keys and skips the maps and the radius when they are null, so an unset value is left out of the
 * JSON.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the brand's {@link UniversalTicketBrandConfiguration} (a file of the brand data) to and from JSON.
 */
public class UniversalTicketBrandConfigurationConverter extends BaseConverter<UniversalTicketBrandConfiguration> {

    private static final String KEY_TICKET_FACE_HEIGHTS = "ticketFaceHeights";
    private static final String KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT = "visualValidationDateTimeFormat";
    private static final String KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_1 = "visualValidationDateTimeFormatLine1";
    private static final String KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_2 = "visualValidationDateTimeFormatLine2";
    private static final String KEY_PRODUCT_NAME_BACKGROUND_COLOUR = "productNameBackgroundColour";
    private static final String KEY_RECENT_ACTIVATION_INDICATOR_BACKGROUND_COLOUR =
            "recentActivationIndicatorBackgroundColour";
    private static final String KEY_RECENT_ACTIVATION_INDICATOR_DURATION_IN_SECONDS =
            "recentActivationIndicatorDurationInSeconds";
    private static final String KEY_SELECTED_FOR_VALIDATION_CONFIG = "selectedForValidationConfig";
    private static final String KEY_SECONDARY_BARCODE_NAMES = "secondaryBarcodeNames";
    private static final String KEY_DEFAULT_LAYOUT_PRESET = "defaultLayoutPreset";
    private static final String KEY_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR = "activateTicketButtonBackgroundColour";
    private static final String KEY_ACTIVATE_TICKET_BUTTON_CORNER_RADIUS = "activateTicketButtonCornerRadius";
    private static final String KEY_FULL_SCREEN_BACKGROUND_COLOUR = "fullScreenBackgroundColour";
    private static final String KEY_NAVIGATION_BUTTONS_TINT_COLOUR = "navigationButtonsTintColour";
    private static final String KEY_DISMISS_BUTTON_TINT_COLOUR = "dismissButtonTintColour";
    private static final String KEY_HIDE_TICKET_PRICE = "hideTicketPrice";

    public UniversalTicketBrandConfigurationConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, UniversalTicketBrandConfiguration.class);
    }

    @Nonnull
    @Override
    protected UniversalTicketBrandConfiguration convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // A missing or non-object ticketFaceHeights leaves an empty map, never null, because
        // optJSONObject returns null in both cases. Each entry is read with getInt, which throws
        // JSONException for a value org.json cannot turn into an int. For example,
        // {"ticketFaceHeights":{"compact":120}} gives the map compact -> 120.
        final Map<String, Integer> ticketFaceHeights = new HashMap<>();
        final JSONObject ticketFaceHeightsJson = jsonObject.optJSONObject(KEY_TICKET_FACE_HEIGHTS);
        if (ticketFaceHeightsJson != null) {
            final Iterator<String> keys = ticketFaceHeightsJson.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                ticketFaceHeights.put(key, ticketFaceHeightsJson.getInt(key));
            }
        }
        // Same key walk as above for the barcode names: an absent or non-object value gives an
        // empty map, and each value is taken with getString under its own key.
        final Map<String, String> secondaryBarcodeNames = new HashMap<>();
        final JSONObject secondaryBarcodeNamesJson = jsonObject.optJSONObject(KEY_SECONDARY_BARCODE_NAMES);
        if (secondaryBarcodeNamesJson != null) {
            final Iterator<String> keys = secondaryBarcodeNamesJson.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                secondaryBarcodeNames.put(key, secondaryBarcodeNamesJson.getString(key));
            }
        }
        // isNull is true both for an absent key and for an explicit JSON null, and both give a
        // null radius. Any other value goes through getDouble, which throws JSONException when the
        // value cannot be read as a number; a value of 8 becomes 8.0.
        final Double cornerRadius = jsonObject.isNull(KEY_ACTIVATE_TICKET_BUTTON_CORNER_RADIUS)
                ? null
                : jsonObject.getDouble(KEY_ACTIVATE_TICKET_BUTTON_CORNER_RADIUS);
        // The sixteen arguments are positional and ten of them come from getString, so swapping
        // two string keys here still compiles but mixes up the settings. The order must follow the
        // UniversalTicketBrandConfiguration constructor.
        return new UniversalTicketBrandConfiguration(
                ticketFaceHeights,
                getString(jsonObject, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT),
                getString(jsonObject, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_1),
                getString(jsonObject, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_2),
                getString(jsonObject, KEY_PRODUCT_NAME_BACKGROUND_COLOUR),
                getString(jsonObject, KEY_RECENT_ACTIVATION_INDICATOR_BACKGROUND_COLOUR),
                getLong(jsonObject, KEY_RECENT_ACTIVATION_INDICATOR_DURATION_IN_SECONDS),
                getJSONObject(jsonObject, KEY_SELECTED_FOR_VALIDATION_CONFIG,
                              SelectedForValidationBrandConfiguration.class),
                secondaryBarcodeNames,
                getString(jsonObject, KEY_DEFAULT_LAYOUT_PRESET),
                getString(jsonObject, KEY_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR),
                cornerRadius,
                getString(jsonObject, KEY_FULL_SCREEN_BACKGROUND_COLOUR),
                getString(jsonObject, KEY_NAVIGATION_BUTTONS_TINT_COLOUR),
                getString(jsonObject, KEY_DISMISS_BUTTON_TINT_COLOUR),
                getBoolean(jsonObject, KEY_HIDE_TICKET_PRICE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final UniversalTicketBrandConfiguration configuration)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // putMap leaves the key out entirely when the map is null. An empty map is written as {},
        // which reads back as an empty map.
        putMap(jsonObject, KEY_TICKET_FACE_HEIGHTS, configuration.getTicketFaceHeights());
        putString(jsonObject, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT,
                  configuration.getVisualValidationDateTimeFormat());
        putString(jsonObject, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_1,
                  configuration.getVisualValidationDateTimeFormatLine1());
        putString(jsonObject, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_2,
                  configuration.getVisualValidationDateTimeFormatLine2());
        putString(jsonObject, KEY_PRODUCT_NAME_BACKGROUND_COLOUR, configuration.getProductNameBackgroundColour());
        putString(jsonObject, KEY_RECENT_ACTIVATION_INDICATOR_BACKGROUND_COLOUR,
                  configuration.getRecentActivationIndicatorBackgroundColour());
        putLong(jsonObject, KEY_RECENT_ACTIVATION_INDICATOR_DURATION_IN_SECONDS,
                configuration.getRecentActivationIndicatorDurationInSeconds());
        putJSONObject(jsonObject, KEY_SELECTED_FOR_VALIDATION_CONFIG, configuration.getSelectedForValidationConfig());
        putMap(jsonObject, KEY_SECONDARY_BARCODE_NAMES, configuration.getSecondaryBarcodeNames());
        putString(jsonObject, KEY_DEFAULT_LAYOUT_PRESET, configuration.getDefaultLayoutPreset());
        putString(jsonObject, KEY_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR,
                  configuration.getActivateTicketButtonBackgroundColour());
        // The radius is written only when it is set, and doubleValue unboxes it for
        // JSONObject.put. A key left out here reads back as null through the isNull check in the
        // reader.
        if (configuration.getActivateTicketButtonCornerRadius() != null) {
            jsonObject.put(KEY_ACTIVATE_TICKET_BUTTON_CORNER_RADIUS,
                           configuration.getActivateTicketButtonCornerRadius().doubleValue());
        }
        putString(jsonObject, KEY_FULL_SCREEN_BACKGROUND_COLOUR, configuration.getFullScreenBackgroundColour());
        putString(jsonObject, KEY_NAVIGATION_BUTTONS_TINT_COLOUR, configuration.getNavigationButtonsTintColour());
        putString(jsonObject, KEY_DISMISS_BUTTON_TINT_COLOUR, configuration.getDismissButtonTintColour());
        putBoolean(jsonObject, KEY_HIDE_TICKET_PRICE, configuration.getHideTicketPrice());
        return jsonObject;
    }

    /**
     * Wraps the map in a new JSONObject so that its entries become the members of the nested
     * object; with a null map nothing is written, not even a JSON null.
     */
    private void putMap(@Nonnull final JSONObject jsonObject,
                        @Nonnull final String key,
                        @Nullable final Map<String, ?> map) throws JSONException {
        if (map != null) {
            jsonObject.put(key, new JSONObject(map));
        }
    }
}
