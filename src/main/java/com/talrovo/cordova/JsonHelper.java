package com.talrovo.cordova;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * Convert map of key->list pairs to json object of key->list pairs
     * @param map Map to convert
     * @return JSONObject converted map
     */
    public static JSONObject mapToJsonObject(Map<String, List<String>> map) throws JSONException{
        JSONObject object = new JSONObject();
        // Each list becomes a JSON array, and a null list becomes an empty array.
        for (Map.Entry<String, List<String>> entry: map.entrySet()) {
            object.put(entry.getKey(), arrayToJsonArray(entry.getValue()));
        }
        return object;
    }

    /**
     * Convert list to jsonArray
     * @param array list to convert
     * @return JSONArray converted list, empty if the list is null
     */
    public static <T> JSONArray arrayToJsonArray(List<T> array) {
        JSONArray jsonArray = new JSONArray();

        if (array != null) {
            for(T item: array) {
                jsonArray.put(item);
            }
        }

        return jsonArray;
    }

    /**
     * Returns value by index if is not null and null otherwise
     * @param array json array
     * @param index
     */
    public static String getStringOrNull(JSONArray array, int index) throws JSONException {
        // JSON null and an out-of-range index both give null.
        return array.isNull(index) ? null : array.getString(index);
    }

    /**
     * Returns value by field name if present and null otherwise
     * @param object json object
     * @param key
     */
    public static String getStringOrNull(JSONObject object, String key) throws JSONException {
        // has() is true for a key holding JSON null, so such a key does not yield null here.
        return object.has(key) ? object.getString(key) : null;
    }

    /**
     * Returns value by field name if present and null otherwise
     * @param object json object
     * @param key
     */
    public static Integer getIntOrNull(JSONObject object, String key) throws JSONException {
        // A present value that cannot be read as an int throws JSONException instead of giving
        // null.
        return object.has(key) ? object.getInt(key) : null;
    }

    /**
     * Returns value by field name if present and null otherwise
     * @param object json object
     * @param key
     */
    public static Boolean getBooleanOrNull(JSONObject object, String key) throws JSONException {
        // A present value that cannot be read as a boolean throws JSONException instead of giving
        // null.
        return object.has(key) ? object.getBoolean(key) : null;
    }

    /**
     * Returns value by field name if present and null otherwise
     * @param object json object
     * @param key
     */
    public static Date getDateOrNull(JSONObject object, String key) throws JSONException {
        // The value is taken as epoch milliseconds, so 1000 is one second after the Unix epoch.
        return object.has(key) ? new Date(object.getLong(key)) : null;
    }
}
