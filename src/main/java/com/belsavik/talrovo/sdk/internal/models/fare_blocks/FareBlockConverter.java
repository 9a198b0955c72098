/*
 * Maps FareBlock to JSON and back. Scalar fields and the seven string lists go through
 * BaseConverter's typed helpers, while the nested id groups are built and read by hand because
 * they are arrays of arrays. Both sides keep null groups in place, so groups survive a round trip
 * with their positions unchanged; for example, [[1,2],null,[3]] is written and read back as the
 * same three groups.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a fare block rule to and from JSON; its fare blocks are an array of arrays of fare block ids.
 */
public class FareBlockConverter extends BaseConverter<FareBlock> {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String EXTERNAL_ID = "externalId";
    private static final String INVERT = "invert";
    private static final String LINES = "lines";
    private static final String DIRECTIONS = "directions";
    private static final String STATIONS = "stations";
    private static final String SUB_BRANDS = "subBrands";
    private static final String DATE_RANGES = "dateRanges";
    private static final String DAYS_OF_WEEK = "daysOfWeek";
    private static final String TIME_RANGES = "timeRanges";
    private static final String FARE_BLOCKS = "fareBlocks";

    public FareBlockConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, FareBlock.class);
    }

    @Override
    @Nonnull
    protected FareBlock convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The id uses getInt, which throws a JSONException when the key is missing, so a rule
        // without an id fails to convert while every other field may be absent. invert is false
        // unless getBoolean gives Boolean.TRUE, which covers an absent key.
        return new FareBlock(
                jsonObject.getInt(ID),
                getString(jsonObject, NAME),
                getString(jsonObject, EXTERNAL_ID),
                Boolean.TRUE.equals(getBoolean(jsonObject, INVERT)),
                getJSONArray(jsonObject, LINES, String.class),
                getJSONArray(jsonObject, DIRECTIONS, String.class),
                getJSONArray(jsonObject, STATIONS, String.class),
                getJSONArray(jsonObject, SUB_BRANDS, String.class),
                getJSONArray(jsonObject, DATE_RANGES, String.class),
                getJSONArray(jsonObject, DAYS_OF_WEEK, String.class),
                getJSONArray(jsonObject, TIME_RANGES, String.class),
                getFareBlockGroups(jsonObject));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final FareBlock fareBlock) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put(ID, fareBlock.getId());
        putString(jsonObject, NAME, fareBlock.getName());
        putString(jsonObject, EXTERNAL_ID, fareBlock.getExternalId());
        putBoolean(jsonObject, INVERT, fareBlock.isInvert());
        putJSONArray(jsonObject, LINES, fareBlock.getLines());
        putJSONArray(jsonObject, DIRECTIONS, fareBlock.getDirections());
        putJSONArray(jsonObject, STATIONS, fareBlock.getStations());
        putJSONArray(jsonObject, SUB_BRANDS, fareBlock.getSubBrands());
        putJSONArray(jsonObject, DATE_RANGES, fareBlock.getDateRanges());
        putJSONArray(jsonObject, DAYS_OF_WEEK, fareBlock.getDaysOfWeek());
        putJSONArray(jsonObject, TIME_RANGES, fareBlock.getTimeRanges());
        // A null list of groups leaves the key out; the read side's isNull check turns that back
        // into null.
        if (fareBlock.getFareBlocks() != null) {
            final JSONArray groups = new JSONArray();
            for (final List<Integer> group : fareBlock.getFareBlocks()) {
                // A null group is written as JSONObject.NULL rather than skipped, so later groups
                // keep their index.
                groups.put(group == null ? JSONObject.NULL : new JSONArray(group));
            }
            jsonObject.put(FARE_BLOCKS, groups);
        }
        return jsonObject;
    }

    @Nullable
    private List<List<Integer>> getFareBlockGroups(@Nonnull final JSONObject jsonObject) throws JSONException {
        // isNull is true both for a missing key and for an explicit JSON null, and either gives a
        // null list of groups.
        if (jsonObject.isNull(FARE_BLOCKS)) {
            return null;
        }
        final JSONArray groups = jsonObject.getJSONArray(FARE_BLOCKS);
        final List<List<Integer>> fareBlockGroups = new ArrayList<>(groups.length());
        for (int i = 0; i < groups.length(); i++) {
            // A null element becomes a null group rather than being dropped, matching the write
            // side.
            if (groups.isNull(i)) {
                fareBlockGroups.add(null);
                continue;
            }
            // getJSONArray and getInt throw a JSONException when an element is neither null nor an
            // array, or when an id can't be read as an int, so one bad id fails the whole rule.
            final JSONArray group = groups.getJSONArray(i);
            final List<Integer> fareBlockIds = new ArrayList<>(group.length());
            for (int j = 0; j < group.length(); j++) {
                fareBlockIds.add(group.getInt(j));
            }
            fareBlockGroups.add(fareBlockIds);
        }
        return fareBlockGroups;
    }
}
