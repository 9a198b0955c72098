/*
 * Maps internal Entitlement models to public EntitlementSummary objects field by field. Only the
 * status string is converted, into an EntitlementStatus; every other value passes through
 * unchanged. The list overload applies the single mapping to each element in turn.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;
import com.belsavik.talrovo.sdk.models.account.EntitlementStatus;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

public class EntitlementSummaryFactory {

    @Nonnull
    public EntitlementSummary create(@Nonnull Entitlement internal) {
        return new EntitlementSummary(
                internal.getId(),
                internal.getProofId(),
                internal.getCreationDate(),
                internal.getExpirationDate(),
                internal.isEnabled(),
                internal.getProductRestrictionName(),
                internal.getRiderTypeRestrictionId(),
                internal.getDisplayName(),
                EntitlementStatus.parse(internal.getStatus()),
                internal.getDisplayStyle()
        );
    }

    @Nonnull
    public List<EntitlementSummary> create(@Nonnull List<Entitlement> internal) {
        final List<EntitlementSummary> externalList = new LinkedList<>();

        for (Entitlement entitlement : internal) {
            externalList.add(create(entitlement));
        }

        return externalList;
    }
}
