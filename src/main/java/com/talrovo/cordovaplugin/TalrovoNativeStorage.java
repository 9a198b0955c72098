/*
 * Keeps the location permission denial flag in a private SharedPreferences file, fetched anew on
 * each call; reads default to false when the flag was never written, and apply updates memory at
 * once while saving to disk asynchronously.
 */
package com.talrovo.cordovaplugin;

import android.content.Context;
import android.content.SharedPreferences;

class TalrovoNativeStorage {

	Context context;

	TalrovoNativeStorage(final Context context) {
		this.context = context;
	}

	private static final String LOCATION_PERMISSION_DENIED = "LOCATION_PERMISSION_DENIED";

	boolean isLocationPermissionDenied() {
		SharedPreferences sharedPreferences = getSharedPreferences();
		return sharedPreferences.getBoolean(LOCATION_PERMISSION_DENIED, false);
	}

	void setLocationPermissionDenied(final boolean denied) {
		getSharedPreferences().edit().putBoolean(LOCATION_PERMISSION_DENIED, denied).apply();
	}

	private SharedPreferences getSharedPreferences() {
		return context.getSharedPreferences("TalrovoNativePreferences", Context.MODE_PRIVATE);
	}
}
