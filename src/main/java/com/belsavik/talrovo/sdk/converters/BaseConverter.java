package com.belsavik.talrovo.sdk.converters;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class of the converters between one model class and its JSON form. A converter registers itself with the
 * {@link JsonConverter} when it is created; nested models and lists of models go through that same JsonConverter.
 * A getter returns null when the key is absent or JSON null; a put method writes nothing for a null value.
 *
 * @param <T> The model class this converter handles.
 */
public abstract class BaseConverter<T> {

    @Nonnull
    private final JsonConverter jsonConverter;

    /**
     * Registration runs in the base constructor, before the subclass's fields are set. A second
     * converter for the same model class replaces the first.
     */
    protected BaseConverter(@Nonnull final JsonConverter jsonConverter, @Nonnull final Class<T> modelClass) {
        this.jsonConverter = jsonConverter;
        jsonConverter.addConverter(modelClass, this);
    }

    /**
     * Builds the model from its JSON object.
     */
    @Nonnull
    protected abstract T convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException;

    /**
     * Builds the JSON object of the model.
     */
    @Nonnull
    protected abstract JSONObject convertModelToJSONObject(@Nonnull T model) throws JSONException;

    @Nullable
    protected String getString(@Nonnull final JSONObject json, @Nonnull final String key) throws JSONException {
        // isNull is true both for an absent key and for JSON null, so both read as null.
        return json.isNull(key) ? null : json.getString(key);
    }

    protected void putString(@Nonnull final JSONObject json, @Nonnull final String key, @Nullable final String value)
            throws JSONException {
        // A null value leaves the key out rather than writing JSON null; reading it back still
        // gives null.
        if (value != null) {
            json.put(key, value);
        }
    }

    @Nullable
    protected Integer getInteger(@Nonnull final JSONObject json, @Nonnull final String key) throws JSONException {
        return json.isNull(key) ? null : json.getInt(key);
    }

    protected void putInteger(@Nonnull final JSONObject json, @Nonnull final String key, @Nullable final Integer value)
            throws JSONException {
        if (value != null) {
            json.put(key, value.intValue());
        }
    }

    @Nullable
    protected Long getLong(@Nonnull final JSONObject json, @Nonnull final String key) throws JSONException {
        return json.isNull(key) ? null : json.getLong(key);
    }

    protected void putLong(@Nonnull final JSONObject json, @Nonnull final String key, @Nullable final Long value)
            throws JSONException {
        if (value != null) {
            json.put(key, value.longValue());
        }
    }

    @Nullable
    protected Boolean getBoolean(@Nonnull final JSONObject json, @Nonnull final String key) throws JSONException {
        return json.isNull(key) ? null : json.getBoolean(key);
    }

    protected void putBoolean(@Nonnull final JSONObject json, @Nonnull final String key, @Nullable final Boolean value)
            throws JSONException {
        if (value != null) {
            json.put(key, value.booleanValue());
        }
    }

    /**
     * Reads a JSON number (or numeric string) exactly as written.
     */
    @Nullable
    protected BigDecimal getBigDecimal(@Nonnull final JSONObject json, @Nonnull final String key)
            throws JSONException {
        if (json.isNull(key)) {
            return null;
        }
        try {
            // Going through the string form avoids reading the value as a double; a numeric string
            // such as "12.50" also parses, keeping its two decimals.
            return new BigDecimal(json.getString(key));
        } catch (NumberFormatException e) {
            // A non-numeric value such as "abc" becomes a JSONException, so callers see one
            // exception type.
            throw new JSONException("Value at " + key + " is not a number");
        }
    }

    protected void putBigDecimal(@Nonnull final JSONObject json,
                                 @Nonnull final String key,
                                 @Nullable final BigDecimal value) throws JSONException {
        if (value != null) {
            json.put(key, value);
        }
    }

    /**
     * Reads a nested model through the converter registered for its class.
     */
    @Nullable
    protected <X> X getJSONObject(@Nonnull final JSONObject json, @Nonnull final String key, @Nonnull final Class<X> clazz)
            throws JSONException {
        // Throws a JSONException if no converter is registered for clazz.
        return json.isNull(key) ? null : jsonConverter.convertJSONObjectToModel(json.getJSONObject(key), clazz);
    }

    /**
     * Writes a nested model through the converter registered for its class.
     */
    protected <X> void putJSONObject(@Nonnull final JSONObject json, @Nonnull final String key, @Nullable final X model)
            throws JSONException {
        if (model != null) {
            json.put(key, jsonConverter.convertModelToJSONObject(model));
        }
    }

    /**
     * Reads a list whose elements are Strings, Integers, Longs, Booleans, or models with a registered converter.
     */
    @Nullable
    protected <X> List<X> getJSONArray(@Nonnull final JSONObject json, @Nonnull final String key, @Nonnull final Class<X> clazz)
            throws JSONException {
        if (json.isNull(key)) {
            return null;
        }
        final JSONArray jsonArray = json.getJSONArray(key);
        // Elements keep their order, and JSON null elements become null entries rather than being
        // skipped, so the list is as long as the array.
        final List<X> list = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(getArrayElement(jsonArray, i, clazz));
        }
        return list;
    }

    /**
     * Reads a list as {@link #getJSONArray(JSONObject, String, Class)} does, or returns the default value when the
     * key is absent or JSON null.
     */
    protected <X> List<X> getJSONArray(@Nonnull final JSONObject json,
                                       @Nonnull final String key,
                                       @Nonnull final Class<X> clazz,
                                       final List<X> defaultValue) throws JSONException {
        final List<X> list = getJSONArray(json, key, clazz);
        // An empty array gives an empty list, not the default; only an absent or null key gives
        // the default.
        return list == null ? defaultValue : list;
    }

    /**
     * Writes a list whose elements are Strings, numbers, Booleans, or models with a registered converter.
     */
    protected <X> void putJSONArray(@Nonnull final JSONObject json, @Nonnull final String key, @Nullable final List<X> list)
            throws JSONException {
        if (list == null) {
            return;
        }
        final JSONArray jsonArray = new JSONArray();
        for (final X element : list) {
            // Scalars are stored as they are and null becomes JSONObject.NULL, so positions are
            // kept. Any other element needs a converter for its exact runtime class.
            if (element == null || element instanceof String || element instanceof Number
                    || element instanceof Boolean) {
                jsonArray.put(element == null ? JSONObject.NULL : element);
            } else {
                jsonArray.put(jsonConverter.convertModelToJSONObject(element));
            }
        }
        json.put(key, jsonArray);
    }

    @Nullable
    private <X> X getArrayElement(@Nonnull final JSONArray jsonArray, final int index, @Nonnull final Class<X> clazz)
            throws JSONException {
        if (jsonArray.isNull(index)) {
            return null;
        }
        final Object value;
        // Classes are compared by identity, so only these four are read as scalars; any other
        // class, such as Double, goes to the converter lookup and fails unless one is registered.
        if (clazz == String.class) {
            value = jsonArray.getString(index);
        } else if (clazz == Integer.class) {
            value = jsonArray.getInt(index);
        } else if (clazz == Long.class) {
            value = jsonArray.getLong(index);
        } else if (clazz == Boolean.class) {
            value = jsonArray.getBoolean(index);
        } else {
            value = jsonConverter.convertJSONObjectToModel(jsonArray.getJSONObject(index), clazz);
        }
        // The cast checks the runtime class; a converter returning an object of another class
        // throws ClassCastException.
        return clazz.cast(value);
    }
}
