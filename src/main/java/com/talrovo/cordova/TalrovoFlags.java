/*
 * Records in the activity's private preferences that SDK initialisation has run. The getter checks
 * only whether the key exists, not its stored boolean value.
 */
package com.talrovo.cordova;

import android.app.Activity;

public class TalrovoFlags {
    private Activity activity;

	public TalrovoFlags(Activity activity) {
        this.activity = activity;
    }

    public boolean getSdkInitialised() {
        return activity.getPreferences(Activity.MODE_PRIVATE).contains("SDK_INITIALISED");
    }

    public void setSdkInitialised () {
        activity.getPreferences(Activity.MODE_PRIVATE).edit().putBoolean("SDK_INITIALISED", true).apply();
    }
}
