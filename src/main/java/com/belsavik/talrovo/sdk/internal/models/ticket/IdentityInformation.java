/*
 * Pairs a gender and a proof ID as a value object whose equals and hashCode use both fields; null
 * is allowed in either.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

/**
 * Holds the gender and proof ID for a ticket.
 */
public class IdentityInformation {

    private final String proofId;
    private final String gender;

    /**
     * Takes gender first and proofId second, the reverse of the field declarations. Both are plain
     * Strings, so swapped arguments compile without error.
     */
    public IdentityInformation(final String gender, final String proofId) {
        this.proofId = proofId;
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public String getProofId() {
        return proofId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final IdentityInformation that = (IdentityInformation) o;
        return !(
            !Objects.equals(gender, that.gender)
                || !Objects.equals(proofId, that.proofId)
        );
    }

    @Override
    public int hashCode() {
        return Objects.hash(gender, proofId);
    }
}
