/*
 * Sends SDK logging to android.util.Log and writes nothing unless the SDK's own
 * Build.LOGGING_ENABLED flag is set. Debug messages are prefixed with the line number of the code
 * that called d. The two shorter e overloads both route to the three-argument e.
 */
package com.belsavik.talrovo.sdk.platform.log;

import android.util.Log;

import com.belsavik.talrovo.sdk.Build;

/**
 * Log for android platform using {@link android.util.Log}
 */
public class AndroidLog implements PlatformLog {

    @Override
    public void d(String tag, String message) {
        if (Build.LOGGING_ENABLED) {
            Integer lineNumber = null;
            try {
                throw new Exception();
            } catch (Exception exception) {
                if (exception.getStackTrace().length > 1) {
                    lineNumber = exception.getStackTrace()[1].getLineNumber();
                }
                String finalMessage = (lineNumber != null && exception.getStackTrace().length > 1) ?
                        "(line " + lineNumber + ") " + message : message;
                Log.d(tag, finalMessage);
            }
        }
    }

    @Override
    public void w(final String tag, final String message) {
        if (Build.LOGGING_ENABLED) {
            Log.w(tag, message);
        }
    }

    @Override
    public void e(final String tag, final String message) {
        e(tag, null, message);
    }

    @Override
    public void e(final String tag, final Throwable throwable) {
        // The throwable's own message becomes the log text; a null throwable passes a null message
        // on.
        e(tag, throwable, throwable != null ? throwable.getMessage() : null);
    }

    @Override
    public void e(final String tag, final Throwable throwable, final String message) {
        if (Build.LOGGING_ENABLED) {
            Log.e(tag, message, throwable);
        }
    }
}
