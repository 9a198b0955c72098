/*
 * Adapts an org.json JSONArray to the platform's IJSONArray interface, exposing its elements as
 * JSONObjectWrapper instances. It can start empty, be parsed from text, or wrap an existing array,
 * and it serializes back to a string or UTF-8 bytes.
 */
package com.talrovo.android.platform.json;

import com.talrovo.platform.json.IJSONArray;
import com.talrovo.platform.json.IJSONObject;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONArrayWrapper implements IJSONArray {

	final JSONArray jsonArray;

	public JSONArrayWrapper() {
		this.jsonArray = new JSONArray();
	}

	public JSONArrayWrapper(String jsonString) throws JSONException {
		this.jsonArray = new JSONArray(jsonString);
	}

	public JSONArrayWrapper(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	public JSONArray getJsonArray() {
		return jsonArray;
	}

	@Override
	public int length() {
		return jsonArray.length();
	}

	@Override
	public IJSONObject get(int index) {
		try {
			// Any failure, such as an index out of range or an element that is not a JSON object,
			// is swallowed and gives null.
			JSONObject arrayObject = jsonArray.getJSONObject(index);
			return new JSONObjectWrapper(arrayObject);
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public void put(IJSONObject jsonObject) {
		try {
			// Only JSONObjectWrapper arguments can be stored. Any other IJSONObject fails the
			// cast, and that failure is rethrown unchecked.
			JSONObjectWrapper objectWrapper = (JSONObjectWrapper) jsonObject;
			this.jsonArray.put(objectWrapper.jsonObject);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getJSONString() {
		return jsonArray.toString();
	}

	@Override
	public byte[] getJSONUTF8Bytes() {
		try {
			String string = jsonArray.toString();
			return string.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
