/*
 * Immutable value for one fare block rule set: the date string it starts from, a retail SDK flag,
 * the list of FareBlock rules and the per-device-type SelectableFareBlock lists. It is built once
 * through the constructor, held inside FareBlocks, and compared field by field so a whole
 * FareBlocks list compares as a value.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * A fare block rule set valid from a date ("yyyy/MM/dd HH:mm" in the brand's time zone), with the fare blocks a
 * device type may select.
 */
public class VersionedFareBlock {

    /**
     * Kept as the raw string; nothing here parses it, so a malformed date only surfaces in
     * whatever code reads it.
     */
    @Nullable
    private final String validFrom;
    /**
     * A primitive with no null state; VersionedFareBlockConverter turns any getBoolean result
     * other than a Boolean true into false.
     */
    private final boolean enabledForRetailSdk;
    /**
     * Both lists may be null, which equals treats as different from an empty list.
     */
    @Nullable
    private final List<FareBlock> rules;
    @Nullable
    private final List<SelectableFareBlock> selectableFareBlocks;

    public VersionedFareBlock(
            @Nullable final String validFrom,
            final boolean enabledForRetailSdk,
            @Nullable final List<FareBlock> rules,
            @Nullable final List<SelectableFareBlock> selectableFareBlocks) {
        this.validFrom = validFrom;
        this.enabledForRetailSdk = enabledForRetailSdk;
        this.rules = ImmutableLists.nullableCopyOf(rules);
        this.selectableFareBlocks = ImmutableLists.nullableCopyOf(selectableFareBlocks);
    }

    @Nullable
    public String getValidFrom() {
        return validFrom;
    }

    public boolean isEnabledForRetailSdk() {
        return enabledForRetailSdk;
    }

    @Nullable
    public List<FareBlock> getRules() {
        return rules;
    }

    @Nullable
    public List<SelectableFareBlock> getSelectableFareBlocks() {
        return selectableFareBlocks;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final VersionedFareBlock that = (VersionedFareBlock) o;
        // The primitive flag is compared first with ==, then the nullable fields with
        // Objects.equals; list order matters for both lists.
        return enabledForRetailSdk == that.enabledForRetailSdk
                && Objects.equals(validFrom, that.validFrom)
                && Objects.equals(rules, that.rules)
                && Objects.equals(selectableFareBlocks, that.selectableFareBlocks);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the flag and covers exactly the fields equals compares.
        return Objects.hash(validFrom, enabledForRetailSdk, rules, selectableFareBlocks);
    }
}
