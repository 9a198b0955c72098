/*
 * Reports the device's Android API level as an integer.
 */
package com.belsavik.talrovo.sdk.platform.info;

import android.os.Build;

public class AndroidOSVersionSupplier {

    public int get() {
        return Build.VERSION.SDK_INT;
    }
}
