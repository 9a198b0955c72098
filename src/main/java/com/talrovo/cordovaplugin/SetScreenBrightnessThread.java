/*
 * Runnable that writes a brightness override into the window attributes, either 1 for full
 * brightness or BRIGHTNESS_OVERRIDE_NONE to return to the user's setting.
 */
package com.talrovo.cordovaplugin;

import android.view.Window;
import android.view.WindowManager;

public class SetScreenBrightnessThread implements java.lang.Runnable {

	private Window window;
	private float screenBrightnessOverride;

	public SetScreenBrightnessThread(final Window window, final float screenBrightnessOverride) {
		this.window = window;
		this.screenBrightnessOverride = screenBrightnessOverride;
	}

	@Override
	public void run() {
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.screenBrightness = this.screenBrightnessOverride;
		// Changes to the attributes object take effect only once they are set back on the window.
		window.setAttributes(lp);
	}
}
