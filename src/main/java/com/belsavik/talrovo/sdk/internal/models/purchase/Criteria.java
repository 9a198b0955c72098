/*
 * Wraps a list of CriteriaData entries with null-aware equality, storing the result of
 * ImmutableLists.nullableCopyOf rather than the caller's list.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

public class Criteria {

    private final List<CriteriaData> data;

    public Criteria(final List<CriteriaData> criteriaData) {
        this.data = ImmutableLists.nullableCopyOf(criteriaData);
    }

    public List<CriteriaData> getData() {
        return data;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final Criteria criteria = (Criteria) other;

        // A null list equals only another null list.
        return data != null ? data.equals(criteria.data) : criteria.data == null;
    }

    @Override
    public int hashCode() {
        // Uses the list's own hash code directly, or 0 when the stored list is null.
        return data != null ? data.hashCode() : 0;
    }
}
