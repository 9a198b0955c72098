/*
 * Mutable request model for device install and login: the app id and password are set through
 * setters after construction, and both start as null.
 */
package com.belsavik.talrovo.sdk.internal.models.authentication;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Request of the broker's device install and device login: the device's app id (null on install, when the broker
 * assigns one) and its password.
 */
public class DeviceAuthenticationRequest extends BrokerRequest {

    @Nullable
    private String appId;
    @Nullable
    private String password;

    @Nullable
    public String getAppId() {
        return appId;
    }

    public void setAppId(@Nullable final String appId) {
        this.appId = appId;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    public void setPassword(@Nullable final String password) {
        this.password = password;
    }

    /**
     * Two requests are equal only when they are of exactly the same class, their BrokerRequest
     * state compares equal, and both app id and password match, with null equal to null; hashCode
     * folds in the same parts, so the two stay consistent.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final DeviceAuthenticationRequest that = (DeviceAuthenticationRequest) o;
        return Objects.equals(appId, that.appId) && Objects.equals(password, that.password);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), appId, password);
    }
}
