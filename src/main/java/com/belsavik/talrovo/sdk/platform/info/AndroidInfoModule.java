/*
 * Registers the Android platform-info helpers with the service locator: a device-id supplier bound
 * to the application context given here, and an OS version supplier.
 */
package com.belsavik.talrovo.sdk.platform.info;

import android.content.Context;

import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class AndroidInfoModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    private final Context applicationContext;

    public AndroidInfoModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        serviceLocator.addService(new AndroidDeviceIdSupplier(applicationContext));
        serviceLocator.addService(new AndroidOSVersionSupplier());
    }
}
