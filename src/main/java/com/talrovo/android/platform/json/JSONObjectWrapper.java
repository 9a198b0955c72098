/*
 * Adapts an org.json JSONObject to the platform's IJSONObject interface. Typed getters catch
 * lookup and type errors and return a per-type default instead of throwing. Setters rethrow
 * JSONException unchecked. Nested objects and arrays are wrapped on read and unwrapped on write,
 * and the wrapped object is also read directly by JSONArrayWrapper.
 */
package com.talrovo.android.platform.json;

import com.talrovo.platform.json.IJSONArray;
import com.talrovo.platform.json.IJSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectWrapper implements IJSONObject {

	/**
	 * Package-visible so JSONArrayWrapper, mergeIn and the put methods can reach the underlying
	 * object of another wrapper.
	 */
	final JSONObject jsonObject;

	public JSONObjectWrapper(String jsonString) throws JSONException {
		this.jsonObject = new JSONObject(jsonString);
	}

	public JSONObjectWrapper(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public JSONObjectWrapper() {
		this(new JSONObject());
	}

	@Override
	public boolean has(String key) {
		return jsonObject.has(key);
	}

	@Override
	public String getString(String key) {
		try {
			return jsonObject.getString(key);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public int getInt(String key) {
		try {
			return jsonObject.getInt(key);
		} catch (JSONException e) {
			// A missing or non-numeric key gives Integer.MIN_VALUE. Callers cannot tell this apart
			// from a stored value of that number.
			return Integer.MIN_VALUE;
		}
	}

	@Override
	public void remove(String key) {
		jsonObject.remove(key);
	}

	@Override
	public void put(String key, IJSONObject jsonObject) {
		try {
			// A null argument is passed to org.json as null, which removes the key rather than
			// storing JSON null.
			this.jsonObject.put(key, jsonObject == null ? null : ((JSONObjectWrapper) jsonObject).jsonObject);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void putInt(String key, int value) {
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void putString(String key, String value) {
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public JSONObject getJSONObject() {
		return jsonObject;
	}

	@Override
	public IJSONObject get(String key) {
		try {
			// Only a JSONException, such as a missing key, is caught here and gives null.
			return new JSONObjectWrapper((JSONObject) jsonObject.get(key));
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public String getJSONString() {
		return jsonObject.toString();
	}

	@Override
	public byte[] getJSONUTF8Bytes() {
		try {
			String string = jsonObject.toString();
			return string.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object[] getArray(String key) {
		try {
			final JSONArray jsonArray = (JSONArray) jsonObject.get(key);
			if (jsonArray != null) {
				final Object[] resultArray = new Object[jsonArray.length()];
				for (int i = 0; i < resultArray.length; i++) {
					final Object value = jsonArray.get(i);
					// Only strings, integers and nested objects are converted. For example,
					// ["a",1,{}] becomes {"a", 1, wrapper}, while a boolean or a nested array
					// throws.
					if (value instanceof String || value instanceof Integer) {
						resultArray[i] = value;
					} else if (value instanceof JSONObject) {
						resultArray[i] = new JSONObjectWrapper((JSONObject) value);
					} else {
						throw new RuntimeException("Unsupported type in array: " + value.getClass());
					}
				}
				return resultArray;
			}
		} catch (JSONException jsonException) {
		}
		return null;
	}

	@Override
	public IJSONArray getJSONArray(String key) {
		try {
			return new JSONArrayWrapper(jsonObject.getJSONArray(key));
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public void putArray(String key, Object[] array) {
		final JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < array.length; i++) {
			final Object value = array[i];
			// Accepts the same element types that getArray returns. A null element throws, and
			// nothing is stored under the key in that case.
			if (value instanceof String || value instanceof Integer) {
				jsonArray.put(value);
			} else if (value instanceof JSONObjectWrapper) {
				jsonArray.put(((JSONObjectWrapper) value).jsonObject);
			} else {
				throw new RuntimeException("Unsupported type in array: " + (value == null ? "null" : value.getClass()));
			}
		}
		try {
			jsonObject.put(key, jsonArray);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void putJSONArray(String key, IJSONArray value) {
		// Passing null clears the key instead of storing an empty array.
		if (value == null) {
			remove(key);
			return;
		}

		// Copy the elements one by one through their JSON strings so that any
		// IJSONArray implementation is accepted
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < value.length(); i++) {
				IJSONObject jsonObject = value.get(i);
				// Each element is re-parsed from its own JSON string, so the stored array holds
				// new objects rather than the caller's.
				jsonArray.put(new JSONObject(jsonObject.getJSONString()));
			}
			jsonObject.put(key, jsonArray);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean getBoolean(String key) {
		try {
			return jsonObject.getBoolean(key);
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public long getLong(String key) {
		try {
			return jsonObject.getLong(key);
		} catch (JSONException e) {
			return Long.MIN_VALUE;
		}
	}

	@Override
	public String[] getKeys() {
		// Key order follows the iteration order of the underlying JSONObject.
		final List<String> keyList = new ArrayList<String>(jsonObject.length());
		final Iterator<String> keyIterator = jsonObject.keys();
		while (keyIterator.hasNext()) {
			keyList.add(keyIterator.next());
		}
		return keyList.toArray(new String[keyList.size()]);
	}

	@Override
	public int length() {
		return jsonObject.length();
	}

	@Override
	public void putBoolean(String key, boolean value) {
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void putLong(String key, long value) {
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void putFloat(String key, float value) {
		// The float is widened to double before storing, so 0.1f is stored as roughly
		// 0.10000000149011612.
		this.putDouble(key, value);
	}

	@Override
	public void putDouble(String key, double value) {
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public float getFloat(String key) {
		double value;
		try {
			value = jsonObject.getDouble(key);
		} catch (JSONException e) {
			// On failure this returns Float.MIN_VALUE, the smallest positive float, rather than a
			// negative sentinel.
			return Float.MIN_VALUE;
		}
		return (float) value;
	}

	@Override
	public double getDouble(String key) {
		try {
			return jsonObject.getDouble(key);
		} catch (JSONException e) {
			// Double.MIN_VALUE here is likewise the smallest positive double.
			return Double.MIN_VALUE;
		}
	}

	@Override
	public void mergeIn(IJSONObject other) {
		if (other == null) {
			return;
		}
		// The other object must be a JSONObjectWrapper, because its underlying object is read
		// directly.
		final JSONObjectWrapper otherWrapper = (JSONObjectWrapper) other;
		try {
			for (String key : otherWrapper.getKeys()) {
				// Keys from the other object overwrite keys with the same name here. For example,
				// {a:1,b:2} merged with {b:3} gives {a:1,b:3}.
				jsonObject.put(key, otherWrapper.jsonObject.get(key));
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return "IJSONObject: " + jsonObject.toString();
	}

}
