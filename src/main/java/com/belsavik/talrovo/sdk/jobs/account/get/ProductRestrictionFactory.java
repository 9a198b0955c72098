/*
 * Copies internal product restriction models into public ProductRestriction objects field by
 * field, without converting any value. The list overload maps each element in turn. Both methods
 * are package-private, so only code in this package can call them.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.internal.models.account.ProductRestrictionInternal;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import java.util.LinkedList;
import java.util.List;

public class ProductRestrictionFactory {

    /**
     * The argument order must match the ProductRestriction constructor. The two boolean flags
     * could be swapped without a compile error.
     */
    ProductRestriction create(ProductRestrictionInternal internal) {
        return new ProductRestriction(
                internal.getId(),
                internal.getName(),
                internal.getDisplayName(),
                internal.getDescription(),
                internal.getEntitlementDurationDays(),
                internal.isProofRequired(),
                internal.isSelfServiceSignUpPermitted()
        );
    }

    /**
     * Builds a new list in input order, and an empty input gives an empty list.
     */
    List<ProductRestriction> create(List<ProductRestrictionInternal> internal) {
        final List<ProductRestriction> externalList = new LinkedList<>();

        for (ProductRestrictionInternal productRestriction : internal) {
            externalList.add(create(productRestriction));
        }

        return externalList;
    }
}
