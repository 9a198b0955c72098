package com.belsavik.talrovo.sdk.converters;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts models to and from JSON through the {@link BaseConverter} registered for each model class.
 */
public class JsonConverter {

    /**
     * Keyed by exact class: a lookup never falls back to a superclass or interface.
     */
    @Nonnull
    private final Map<Class<?>, BaseConverter<?>> converters = new HashMap<>();

    /**
     * Registers the converter for a model class. Called by {@link BaseConverter} when it is created.
     */
    <T> void addConverter(@Nonnull final Class<T> modelClass, @Nonnull final BaseConverter<T> converter) {
        converters.put(modelClass, converter);
    }

    /**
     * Converts a JSON string into a model of the given class.
     */
    @Nonnull
    public <T> T convert(@Nonnull final String json, @Nonnull final Class<T> modelClass) throws JSONException {
        // Throws a JSONException when the string is not a JSON object.
        return convertJSONObjectToModel(new JSONObject(json), modelClass);
    }

    /**
     * Converts a model into a JSON string, using the converter registered for the model's class.
     */
    @Nonnull
    public String convert(@Nonnull final Object model) throws JSONException {
        return convertModelToJSONObject(model).toString();
    }

    /**
     * Converts a model into a {@link JSONObject}, using the converter registered for the model's class.
     */
    @Nonnull
    @SuppressWarnings("unchecked")
    public <T> JSONObject convertModelToJSONObject(@Nonnull final T model) throws JSONException {
        // The lookup uses the model's runtime class, so a subclass of a registered model with no
        // converter of its own fails with a JSONException.
        final BaseConverter<T> converter = getConverter((Class<T>) model.getClass());
        return converter.convertModelToJSONObject(model);
    }

    /**
     * Converts a {@link JSONObject} into a model of the given class.
     */
    @Nonnull
    <T> T convertJSONObjectToModel(@Nonnull final JSONObject jsonObject, @Nonnull final Class<T> modelClass)
            throws JSONException {
        // Package-private: BaseConverter uses it for nested models and list elements.
        return getConverter(modelClass).convertJSONObjectToModel(jsonObject);
    }

    @Nonnull
    @SuppressWarnings("unchecked")
    private <T> BaseConverter<T> getConverter(@Nonnull final Class<T> modelClass) throws JSONException {
        final BaseConverter<T> converter = (BaseConverter<T>) converters.get(modelClass);
        if (converter == null) {
            throw new JSONException("No converter registered for " + modelClass.getName());
        }
        return converter;
    }
}
