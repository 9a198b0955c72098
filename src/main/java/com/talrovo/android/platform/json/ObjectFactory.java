/*
 * Creates empty arrays, and parses objects and arrays from JSON text into their wrappers. A parse
 * failure gives null instead of an exception.
 */
package com.talrovo.android.platform.json;

import com.talrovo.platform.json.IJSONArray;
import com.talrovo.platform.json.IJSONObject;
import com.talrovo.platform.json.IObjectFactory;

public class ObjectFactory implements IObjectFactory {

	@Override
	public IJSONArray createJSONArray() {
		return new JSONArrayWrapper();
	}

	@Override
	public IJSONObject createJSONObjectFromString(String jsonString) {
		try {
			return new JSONObjectWrapper(jsonString);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public IJSONArray createJSONArrayFromString(String jsonString) {
		try {
			return new JSONArrayWrapper(jsonString);
		} catch (Exception e) {
			return null;
		}
	}

}
