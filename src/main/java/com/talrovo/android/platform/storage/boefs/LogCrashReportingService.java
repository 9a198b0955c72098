package com.talrovo.android.platform.storage.boefs;

import android.util.Log;

import com.talrovo.platform.reporting.ICrashReportingService;

/**
 * Reports the exceptions the legacy storage traps to the Android log.
 */
class LogCrashReportingService implements ICrashReportingService {
    /**
     * Uses the same tag as the storage. Warnings are logged and never rethrown.
     */
    private static final String TAG = "EncryptedFileStorage";

    @Override
    public void reportTrappedException(String message, Exception exception) {
        Log.w(TAG, message, exception);
    }
}
