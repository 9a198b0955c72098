package com.belsavik.talrovo.sdk.internal.models.authentication;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Response of the broker's device install and device login: the device's app id; the session token is in the
 * header.
 */
public class DeviceAuthenticationResponse extends BrokerResponse {

    @Nullable
    private final String appId;

    /**
     * appId may be null and is stored unchecked.
     */
    public DeviceAuthenticationResponse(@Nullable final String appId) {
        this.appId = appId;
    }

    @Nullable
    public String getAppId() {
        return appId;
    }

    /**
     * Equal only for exactly the same class with equal BrokerResponse state and appId. hashCode
     * uses the same parts, so the two stay consistent.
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
        return Objects.equals(appId, ((DeviceAuthenticationResponse) o).appId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), appId);
    }
}
