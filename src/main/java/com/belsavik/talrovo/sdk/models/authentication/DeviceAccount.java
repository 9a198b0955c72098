/*
 * Immutable pair of an app id and a password whose equals and hashCode cover both fields, so two
 * accounts with the same app id but different passwords are distinct values.
 */
package com.belsavik.talrovo.sdk.models.authentication;

import java.util.Objects;

import javax.annotation.Nonnull;

public class DeviceAccount {

    @Nonnull
    private final String appId;
    @Nonnull
    private final String password;

    public DeviceAccount(@Nonnull final String appId, @Nonnull final String password) {
        this.appId = appId;
        this.password = password;
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }

    @Nonnull
    public String getPassword() {
        return password;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final DeviceAccount that = (DeviceAccount) object;
        return Objects.equals(appId, that.appId) && Objects.equals(password, that.password);
    }

    /**
     * Hashes exactly the fields equals compares, so equal accounts always share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(appId, password);
    }
}
