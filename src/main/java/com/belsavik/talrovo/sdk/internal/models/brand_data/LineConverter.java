/*
 * Turns one line of the brand data into a Line and back; reading goes through Line.Builder, which
 * takes the id and name up front and the remaining fields through setters before build.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a line of the brand data (the ids of the stations it calls at) to and from JSON.
 */
public class LineConverter extends BaseConverter<Line> {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String STATIONS = "stations";
    private static final String SUB_BRAND = "subBrand";
    private static final String IGNORE_FOR_REACHABILITY = "ignoreForReachability";
    private static final String VIRTUAL_LINE = "virtualLine";

    public LineConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, Line.class);
    }

    @Override
    @Nonnull
    protected Line convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Id and name use org.json's getInt and getString, which throw JSONException when absent,
        // so a line object lacking either fails; stations is read as a list of Integer, and the
        // two flags go to the builder as whatever getBoolean returns, with no default applied
        // here, unlike ProductRestrictionInternalConverter.
        return new Line.Builder(jsonObject.getInt(ID), jsonObject.getString(NAME))
                .setStations(getJSONArray(jsonObject, STATIONS, Integer.class))
                .setSubBrand(getString(jsonObject, SUB_BRAND))
                .setIgnoreForReachability(getBoolean(jsonObject, IGNORE_FOR_REACHABILITY))
                .setVirtualLine(getBoolean(jsonObject, VIRTUAL_LINE))
                .build();
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final Line line) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putInteger(jsonObject, ID, line.getId());
        putString(jsonObject, NAME, line.getName());
        // Stations are written back as an array under the same key, so they can be read as Integer
        // again.
        putJSONArray(jsonObject, STATIONS, line.getStations());
        putString(jsonObject, SUB_BRAND, line.getSubBrand());
        putBoolean(jsonObject, IGNORE_FOR_REACHABILITY, line.isIgnoreForReachability());
        putBoolean(jsonObject, VIRTUAL_LINE, line.isVirtualLine());
        return jsonObject;
    }
}
