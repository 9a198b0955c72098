/*
 * Static lookups against the app's own package: whether its manifest requests a given permission,
 * and a string resource found by name that falls back to a default when no such resource exists.
 */
package com.talrovo.cordovaplugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.Objects;

public class ContextHelper {

	static boolean isPermissionPresentInAndroidManifest(final Context context, final String permissionName) {

		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		int flags = PackageManager.GET_PERMISSIONS;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flags);
			String[] requestedPermissions = packageInfo.requestedPermissions;
			// requestedPermissions is null when the manifest requests no permissions at all, so
			// the loop below would otherwise fail.
			if (requestedPermissions == null) {
				return false;
			}
			for (String item : requestedPermissions) {
				if (Objects.equals(item, permissionName)) {
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		// Also reached when the package is not found or no requested permission matches.
		return false;
	}

	static String getString(final Context context, final String name, final String defaultValue) {
		Resources resources = context.getResources();
		// getIdentifier gives 0 when the app defines no string with this name, so an app without
		// the name gets defaultValue.
		int id = resources.getIdentifier(name, "string", context.getPackageName());
		if (id == 0) {
			return defaultValue;
		}
		return resources.getString(id);
	}
}
