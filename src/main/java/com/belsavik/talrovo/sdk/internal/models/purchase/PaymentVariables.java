/*
 * Bundles a finalised order, the login status and an app id into one object, compared and hashed
 * on all three.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.util.Objects;

import javax.annotation.Nonnull;

public class PaymentVariables {

    @Nonnull
    private final FinalisedOrderInternal finalisedOrderInternal;

    @Nonnull
    private final LoginStatus loginStatus;

    @Nonnull
    private final String appId;

    public PaymentVariables(@Nonnull final FinalisedOrderInternal finalisedOrderInternal,
                            @Nonnull final LoginStatus loginStatus,
                            @Nonnull final String appId) {
        this.finalisedOrderInternal = finalisedOrderInternal;
        this.loginStatus = loginStatus;
        this.appId = appId;
    }

    @Nonnull
    public FinalisedOrderInternal getFinalisedOrderInternal() {
        return finalisedOrderInternal;
    }

    @Nonnull
    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PaymentVariables that = (PaymentVariables) o;
        // Each field is compared with a direct equals call, so this relies on the constructor
        // having received non-null values; a null field would throw NullPointerException here,
        // whereas hashCode would not.
        return finalisedOrderInternal.equals(that.finalisedOrderInternal) &&
                loginStatus.equals(that.loginStatus) &&
                appId.equals(that.appId);
    }

    @Override
    public int hashCode() {
        // Objects.hash over the three fields equals uses keeps equal objects on equal hashes.
        return Objects.hash(finalisedOrderInternal, loginStatus, appId);
    }
}
