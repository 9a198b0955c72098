/*
 * Runs one product lookup at the broker for a fixed list of selection keys. The nested Factory
 * holds the request factory and the lookup client and binds them to each new list of keys, so one
 * job is made per lookup. execute builds the request from the keys, runs the client's HTTP job in
 * the calling thread and returns the lookup data as the product list.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupResponse;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Looks up at the broker the products that match the given selection keys.
 */
public class ProductLookupJob implements Job<List<Product>> {

    @Nonnull
    private final ProductLookupRequest.Factory productLookupRequestFactory;
    @Nonnull
    private final ProductLookupClient productLookupClient;
    @Nonnull
    private final List<String> selectionKeys;

    /**
     * Package-private, so outside this package jobs are made only through Factory.
     */
    ProductLookupJob(
            @Nonnull final ProductLookupRequest.Factory productLookupRequestFactory,
            @Nonnull final ProductLookupClient productLookupClient,
            @Nonnull final List<String> selectionKeys) {
        this.productLookupRequestFactory = productLookupRequestFactory;
        this.productLookupClient = productLookupClient;
        this.selectionKeys = selectionKeys;
    }

    @Nonnull
    @Override
    public JobResult<List<Product>> execute() {
        final ProductLookupRequest request = productLookupRequestFactory.createWithSelectionKeys(selectionKeys);
        // The HTTP job is created for this request and executed at once. Its result is checked
        // before the response is read.
        final JobResult<ProductLookupResponse> result = productLookupClient.getHttpJob(request).execute();
        if (result.hasFailed()) {
            // Any failure of the HTTP job is reported as code 200 with that failure as the cause.
            return new JobResult<>(null, new PurchaseError(200, "Underlying network error.", result.getFailure()));
        }
        final List<Product> products = result.getSuccess().getLookupData();
        // A response without lookup data yields an empty list rather than null, so callers can
        // iterate the success value directly.
        return new JobResult<>(products == null ? Collections.<Product>emptyList() : products, null);
    }

    /**
     * Makes the product lookup job of a set of selection keys.
     */
    public static class Factory {
        @Nonnull
        private final ProductLookupRequest.Factory productLookupRequestFactory;
        @Nonnull
        private final ProductLookupClient productLookupClient;

        public Factory(
                @Nonnull final ProductLookupRequest.Factory productLookupRequestFactory,
                @Nonnull final ProductLookupClient productLookupClient) {
            this.productLookupRequestFactory = productLookupRequestFactory;
            this.productLookupClient = productLookupClient;
        }

        @Nonnull
        public ProductLookupJob create(@Nonnull final List<String> selectionKeys) {
            return new ProductLookupJob(productLookupRequestFactory, productLookupClient, selectionKeys);
        }
    }
}
