/*
 * Runnable that clears FLAG_SECURE to allow screenshots and screen recording, or sets it to block
 * them; TalrovoNative posts it to the UI thread with runOnUiThread.
 */
package com.talrovo.cordovaplugin;

import android.app.Activity;

public class ScreenCaptureThread implements java.lang.Runnable {

	private Activity activity;
	private boolean isEnableScreenCapture;

	public ScreenCaptureThread(final boolean isEnableScreenCapture, final Activity activity) {
		this.isEnableScreenCapture = isEnableScreenCapture;
		this.activity = activity;
	}

	@Override
	public void run() {
		if (isEnableScreenCapture) {
			activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
		} else {
			// Passing the flag as both value and mask changes only FLAG_SECURE and leaves the
			// other window flags as they are.
			activity
				.getWindow()
				.setFlags(
					android.view.WindowManager.LayoutParams.FLAG_SECURE,
					android.view.WindowManager.LayoutParams.FLAG_SECURE
				);
		}
	}
}
