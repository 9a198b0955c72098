package com.talrovo.platform.authentication;

/**
 * The device account of the legacy native layer (app id and password), read for migration into the SDK. It is the
 * SDK's {@link com.belsavik.talrovo.sdk.models.authentication.DeviceAccount} under its legacy name.
 */
public class DeviceAccount extends com.belsavik.talrovo.sdk.models.authentication.DeviceAccount {

    /**
     * Adds no state or behaviour of its own to the SDK account.
     */
    public DeviceAccount(final String appId, final String password) {
        super(appId, password);
    }
}
