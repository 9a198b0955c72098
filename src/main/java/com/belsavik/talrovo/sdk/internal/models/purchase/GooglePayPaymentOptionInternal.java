/*
 * Holds the Google Pay settings for one payment option: a gateway name, a merchant id at that
 * gateway, and two string lists of networks and methods. The constructor stores each argument as
 * given, and each getter returns that same reference. No field is checked for null. equals and
 * hashCode treat two instances as equal when all four fields match, and list order counts.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class GooglePayPaymentOptionInternal {

    @Nonnull
    private final String gateway;
    @Nonnull
    private final String gatewayMerchantId;
    @Nonnull
    private final List<String> networks;
    @Nonnull
    private final List<String> methods;

    public GooglePayPaymentOptionInternal(
            @Nonnull String gateway,
            @Nonnull String gatewayMerchantId,
            @Nonnull List<String> networks,
            @Nonnull List<String> methods) {
        this.gateway = gateway;
        this.gatewayMerchantId = gatewayMerchantId;
        // The lists are assigned without copying, so changes made later through the caller's
        // references show up in getNetworks and getMethods and alter equals and hashCode results.
        this.networks = networks;
        this.methods = methods;
    }

    @Nonnull
    public String getGateway() {
        return gateway;
    }

    @Nonnull
    public String getGatewayMerchantId() {
        return gatewayMerchantId;
    }

    @Nonnull
    public List<String> getNetworks() {
        return networks;
    }

    @Nonnull
    public List<String> getMethods() {
        return methods;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GooglePayPaymentOptionInternal that = (GooglePayPaymentOptionInternal) o;

        return networks.equals(that.networks)
                && gateway.equals(that.gateway)
                && gatewayMerchantId.equals(that.gatewayMerchantId)
                && methods.equals(that.methods);
    }

    @Override
    public int hashCode() {
        return Objects.hash(networks, gateway, gatewayMerchantId, methods);
    }
}
