/*
 * Wraps lookup criteria in a broker request and supplies a factory that builds criteria for a
 * lookup by selection keys. Equality layers the criteria on top of BrokerRequest's own equality.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class ProductLookupRequest extends BrokerRequest {

    private final Criteria criteria;

    public ProductLookupRequest(final Criteria criteria) {
        this.criteria = criteria;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // The base-class fields are compared first through BrokerRequest.equals, and criteria is
        // only checked when those fields match.
        if (!super.equals(o)) {
            return false;
        }

        final ProductLookupRequest that = (ProductLookupRequest) o;

        return criteria != null ? criteria.equals(that.criteria) : that.criteria == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // For example, a base hash of 7 and a criteria hash of 3 give 31 × 7 + 3 = 220; a null
        // criteria adds 0.
        result = 31 * result + (criteria != null ? criteria.hashCode() : 0);
        return result;
    }

    public static class Factory {
        @Nonnull
        public ProductLookupRequest createWithSelectionKeys(@Nonnull final List<String> selectionKeys) {
            // For keys ["a","b"], the result is one CriteriaData named "selectionKeys" holding
            // both keys, wrapped in an immutable one-element list.
            final CriteriaData criteriaData = new CriteriaData("selectionKeys", selectionKeys);
            final Criteria criteria = new Criteria(Collections.singletonList(criteriaData));
            return new ProductLookupRequest(criteria);
        }
    }
}
