/*
 * Wraps the list of product restrictions from a broker response, built by
 * ProductRestrictionResponseConverter; the list is kept and handed back as the same instance it
 * was given, with no copy or check.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Broker response listing the product restrictions available to the brand's accounts.
 */
public class ProductRestrictionResponse extends BrokerResponse {

    @Nonnull
    private final List<ProductRestrictionInternal> restrictions;

    public ProductRestrictionResponse(@Nonnull final List<ProductRestrictionInternal> restrictions) {
        this.restrictions = restrictions;
    }

    @Nonnull
    public List<ProductRestrictionInternal> getRestrictions() {
        return restrictions;
    }
}
