/*
 * Runs the location permission flow, stopping early on devices before API 23, when neither
 * location permission is in the manifest, when access is already granted, or when the user
 * declined the in-app explanation before. Otherwise it shows an explanation dialog when the system
 * suggests a rationale, and asks the system directly when it does not. The persistent denial flag
 * lives in TalrovoNativeStorage; only the dialog's Deny button sets it, and an existing grant
 * clears it.
 */
package com.talrovo.cordovaplugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class GeolocationPermissionsHelper {

	private final CordovaPlugin cordovaPlugin;
	private final TalrovoNativeStorage talrovoNativeStorage;

	public GeolocationPermissionsHelper(final CordovaPlugin cordovaPlugin, final TalrovoNativeStorage talrovoNativeStorage) {
		this.cordovaPlugin = cordovaPlugin;
		this.talrovoNativeStorage = talrovoNativeStorage;
	}

	void askForGeolocationPermissionIfMissing() {

		final Activity activity = cordovaPlugin.cordova.getActivity();

		// Runtime permission prompts and rationale checks only exist from API 23 on; older devices
		// grant permissions at install.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// these are only relevant in SDK 23 and above
			return;
		}

		if (!ContextHelper.isPermissionPresentInAndroidManifest(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
			&& !ContextHelper.isPermissionPresentInAndroidManifest(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
			// skip checking permissions if they aren't part of the Android manifest
			return;
		}

		// A grant, including one made in system settings, clears the stored denial, so a later
		// revocation lets the flow ask again.
		if (isLocationPermissionGranted()) {
			talrovoNativeStorage.setLocationPermissionDenied(false);
			return;
		}

		// A Deny from the explanation dialog is kept across launches, so the user is not asked
		// again.
		if (talrovoNativeStorage.isLocationPermissionDenied()) {
			return;
		}

		// True after the user has declined the system prompt before without choosing not to be
		// asked again.
		final boolean shouldAskForGeolocationPermissions = activity
			.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);

		if (shouldAskForGeolocationPermissions) {
			final String message = ContextHelper.getString(activity, "com_talrovo_app_geolocation_enablement_message",
				"Sharing your location helps your transit agency offer better service.");
			final String denyLabel = ContextHelper.getString(activity, "com_talrovo_app_geolocation_deny_button", "Deny");
			final String allowLabel = ContextHelper.getString(activity, "com_talrovo_app_geolocation_allow_button", "Allow");

			// Not cancelable, so the user must choose: Deny stores the denial, Allow goes on to
			// the system prompt.
			new AlertDialog.Builder(activity)
				.setCancelable(false)
				.setMessage(message)
				.setNegativeButton(denyLabel, (dialogInterface, i) -> {
					saveDenialInPersistentStorage();
				})
				.setPositiveButton(allowLabel, (dialogInterface, i) -> {
					askForGeolocationPermission();
				})
				.show();
		} else {
			askForGeolocationPermission();
		}
	}

	private final String accessCoarseLocationPermissionName = Manifest.permission.ACCESS_COARSE_LOCATION;

	private final String accessFineLocationPermissionName = Manifest.permission.ACCESS_FINE_LOCATION;

	private void saveDenialInPersistentStorage() {
		talrovoNativeStorage.setLocationPermissionDenied(true);
	}

	private void askForGeolocationPermission() {
		String[] permissions = new String[] {
			accessCoarseLocationPermissionName, accessFineLocationPermissionName
		};
		// Coarse and fine are requested together; granting either one counts as granted in
		// isLocationPermissionGranted.
		cordovaPlugin.cordova.requestPermissions(cordovaPlugin, 0, permissions);
	}

	private boolean isLocationPermissionGranted() {
		CordovaInterface cordova = cordovaPlugin.cordova;
		return cordova.hasPermission(accessCoarseLocationPermissionName)
			|| cordova.hasPermission(accessFineLocationPermissionName);
	}
}
