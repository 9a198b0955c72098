/*
 * Holds the brand's list of versioned fare block rule sets as a value object whose equality and
 * hash depend only on that list, so two instances built from equal lists compare equal;
 * FareBlocksConverter reads and writes it.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * The brand's fare blocks data: its fare block rule sets, each valid from a date.
 */
public class FareBlocks {

    /**
     * May be null, and a null list is a different value from an empty one, since
     * Objects.equals(null, emptyList) is false.
     */
    @Nullable
    private final List<VersionedFareBlock> versionedFareBlocks;

    public FareBlocks(@Nullable final List<VersionedFareBlock> versionedFareBlocks) {
        // The argument is passed through ImmutableLists.nullableCopyOf rather than stored as
        // given.
        this.versionedFareBlocks = ImmutableLists.nullableCopyOf(versionedFareBlocks);
    }

    @Nullable
    public List<VersionedFareBlock> getVersionedFareBlocks() {
        return versionedFareBlocks;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Objects.equals makes two null lists equal, and otherwise compares the lists element by
        // element in order through VersionedFareBlock.equals.
        return Objects.equals(versionedFareBlocks, ((FareBlocks) o).versionedFareBlocks);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null list, consistent with equals.
        return Objects.hashCode(versionedFareBlocks);
    }
}
