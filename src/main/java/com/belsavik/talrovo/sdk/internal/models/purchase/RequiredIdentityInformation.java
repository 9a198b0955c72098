/*
 * Wraps one type string and serves as an element of Product's requiredIdentityInformation list,
 * with equality that tolerates null.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

public class RequiredIdentityInformation {
    private final String type;

    public RequiredIdentityInformation(final String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final RequiredIdentityInformation that = (RequiredIdentityInformation) o;

        return type != null ? type.equals(that.type) : that.type == null;
    }

    @Override
    public int hashCode() {
        // A null type hashes to 0, which keeps hashing consistent with equals, where two null
        // types count as equal.
        return type != null ? type.hashCode() : 0;
    }
}
