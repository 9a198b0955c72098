/*
 * Keeps the products whose required features are all among the features given at construction, in
 * their input order, and returns them in a new list. A product with a null or empty requirement
 * list is kept without consulting the supported features.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.filter;

import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Filters a list of products based on supported features: a product is kept when this SDK supports every feature
 * it requires.
 */
public class FilterSupportedProductsFunction {

    private final List<String> supportedFeatures;

    public FilterSupportedProductsFunction(
        final List<String> supportedFeatures
    ) {
        this.supportedFeatures = supportedFeatures;
    }

    @Nonnull
    public List<Product> apply(@Nonnull final List<Product> products) {
        final List<Product> supportedProducts = new ArrayList<>();

        for (final Product product : products) {
            final List<String> requiredFeatures = product.getRequiresFeature();

            // Products that name no requirement are kept here, so containsAll below only ever sees
            // a non-empty list.
            if (CollectionUtils.isNullOrEmpty(requiredFeatures)) {
                supportedProducts.add(product);
            } else if (supportedFeatures.containsAll(requiredFeatures)) {
                supportedProducts.add(product);
            }
        }
        return supportedProducts;
    }
}
