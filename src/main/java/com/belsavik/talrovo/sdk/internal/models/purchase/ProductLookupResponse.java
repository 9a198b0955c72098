/*
 * Carries the Product list returned by a lookup on top of BrokerResponse, with equality and
 * hashing over the base fields plus that list.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.List;

public class ProductLookupResponse extends BrokerResponse {

    private final List<Product> lookupData;

    public ProductLookupResponse(final List<Product> lookupData) {
        // Passed through ImmutableLists.nullableCopyOf. In equals and hashCode, a null list
        // matches only another null list and contributes 0 to the hash.
        this.lookupData = ImmutableLists.nullableCopyOf(lookupData);
    }

    public List<Product> getLookupData() {
        return lookupData;
    }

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

        final ProductLookupResponse that = (ProductLookupResponse) o;

        return lookupData != null ? lookupData.equals(that.lookupData) : that.lookupData == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (lookupData != null ? lookupData.hashCode() : 0);
        return result;
    }
}
