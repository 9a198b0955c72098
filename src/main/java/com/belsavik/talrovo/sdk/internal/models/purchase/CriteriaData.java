/*
 * Pairs a step id with a list of string values, passing the list through
 * ImmutableLists.nullableCopyOf, and compares both null-safely.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

public class CriteriaData {

    private final String stepId;
    private final List<String> value;

    public CriteriaData(final String stepId, final List<String> value) {
        this.stepId = stepId;
        this.value = ImmutableLists.nullableCopyOf(value);
    }

    public String getStepId() {
        return stepId;
    }

    public List<String> getValue() {
        return value;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final CriteriaData that = (CriteriaData) other;

        // Step ids are compared first; a mismatch there returns false without looking at the
        // values.
        if (stepId != null ? !stepId.equals(that.stepId) : that.stepId != null) {
            return false;
        }
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        int result = stepId != null ? stepId.hashCode() : 0;
        // Example: a null step id and a null list give 31 * 0 + 0 = 0, so all such instances share
        // hash 0.
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
