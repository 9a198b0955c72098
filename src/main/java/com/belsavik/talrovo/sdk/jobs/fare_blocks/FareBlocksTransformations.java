/*
 * Turns internal fare block models into the tariff JSON model objects, field by field, with no
 * state kept between calls. The only public entry, transformVersionedFareBlockList, maps each
 * versioned block; each one's rules pass through transformFareBlock and transformRulesFareBlocks,
 * and its selectable blocks through transformSelectableFareBlock. Every list-valued field is
 * copied into a HashSet, so duplicates collapse and order is lost in the output. Any null source
 * list leaves the matching JSON field unset rather than set to an empty collection.
 */
package com.belsavik.talrovo.sdk.jobs.fare_blocks;

import com.talrovo.tariff.fareblocks.json.RuleDefinitionAsJson;
import com.talrovo.tariff.fareblocks.json.SelectableFareBlocksByDeviceTypeAsJson;
import com.talrovo.tariff.fareblocks.json.VersionedFareBlockRuleSetAsJson;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.FareBlock;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.SelectableFareBlock;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.VersionedFareBlock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Has no fields, so a single instance can be shared and called any number of times.
 */
public class FareBlocksTransformations {

    /**
     * Keeps input order: element i of the result comes from element i of the input.
     */
    @Nonnull
    public List<VersionedFareBlockRuleSetAsJson> transformVersionedFareBlockList(
            @Nullable final List<VersionedFareBlock> versionedFareBlocks
    ) {
        final List<VersionedFareBlockRuleSetAsJson> transformedVersionedFareBlocks = new ArrayList<>();

        // A null input gives a new empty mutable list, so callers never receive null.
        if (versionedFareBlocks == null) {
            return transformedVersionedFareBlocks;
        }

        for (final VersionedFareBlock versionedFareBlock: versionedFareBlocks) {
            transformedVersionedFareBlocks.add(transformVersionedFareBlock(versionedFareBlock));
        }

        return transformedVersionedFareBlocks;
    }

    @Nonnull
    private VersionedFareBlockRuleSetAsJson transformVersionedFareBlock(
            @Nonnull final VersionedFareBlock versionedFareBlock
    ) {
        final VersionedFareBlockRuleSetAsJson transformedVersionedFareBlock;

        final String validFrom = versionedFareBlock.getValidFrom();

        // A missing validFrom does not fail; the JSON object is built with the library's default
        // validity instead.
        if (validFrom != null) {
            transformedVersionedFareBlock = VersionedFareBlockRuleSetAsJson.create(validFrom);
        } else {
            transformedVersionedFareBlock = VersionedFareBlockRuleSetAsJson.createWithDefaultValidity();
        }

        // The retail flag is copied for every block, whether or not rules or selectable blocks are
        // present.
        transformedVersionedFareBlock.enableForRetailSdk(
                versionedFareBlock.isEnabledForRetailSdk()
        );

        final List<FareBlock> fareBlocks = versionedFareBlock.getRules();
        // When rules are null, withRules is never called, so the JSON object keeps whatever rules
        // it was created with.
        if (fareBlocks != null) {
            transformedVersionedFareBlock.withRules(transformFareBlockList(fareBlocks));
        }

        final List<SelectableFareBlock> selectableFareBlocks = versionedFareBlock.getSelectableFareBlocks();
        if (selectableFareBlocks != null) {
            final List<SelectableFareBlocksByDeviceTypeAsJson> transformedSelectableFareBlocks =
                    transformSelectableFareBlockList(selectableFareBlocks);
            // The converted list becomes a set here, so two selectable entries that are equal by
            // their equals method are stored once.
            transformedVersionedFareBlock.withSelectableFareBlocks(
                    new HashSet<>(transformedSelectableFareBlocks)
            );
        }
        return transformedVersionedFareBlock;
    }

    @Nonnull
    private List<RuleDefinitionAsJson> transformFareBlockList(
          @Nonnull final List<FareBlock> fareBlocks
    ) {
        final List<RuleDefinitionAsJson> transformedFareBlocks = new ArrayList<>();
        for (final FareBlock fareBlock: fareBlocks) {
            transformedFareBlocks.add(transformFareBlock(fareBlock));
        }
        return transformedFareBlocks;
    }

    /**
     * Builds one rule from id, name and external id, then copies the invert flag and each filter
     * list that is not null; for example, lines ["A", "A", "B"] become the set {"A", "B"}.
     */
    @Nonnull
    private RuleDefinitionAsJson transformFareBlock(@Nonnull final FareBlock fareBlock) {
        final RuleDefinitionAsJson ruleDefinition = RuleDefinitionAsJson.create(
                fareBlock.getId(),
                fareBlock.getName(),
                fareBlock.getExternalId()
        );

        ruleDefinition.setInvert(fareBlock.isInvert());

        final List<String> lines = fareBlock.getLines();
        if (lines != null) {
            ruleDefinition.setLines(new HashSet<>(lines));
        }

        final List<String> directions = fareBlock.getDirections();
        if (directions != null) {
            ruleDefinition.setDirections(new HashSet<>(directions));
        }

        final List<String> stations = fareBlock.getStations();
        if (stations != null) {
            ruleDefinition.setStations(new HashSet<>(stations));
        }

        final List<String> subBrands = fareBlock.getSubBrands();
        if (subBrands != null) {
            ruleDefinition.setSubBrands(new HashSet<>(subBrands));
        }

        final List<String> dateRanges = fareBlock.getDateRanges();
        if (dateRanges != null) {
            ruleDefinition.setDateRanges(new HashSet<>(dateRanges));
        }

        final List<String> daysOfWeek = fareBlock.getDaysOfWeek();
        if (daysOfWeek != null) {
            ruleDefinition.setDaysOfWeek(new HashSet<>(daysOfWeek));
        }

        final List<String> timeRanges = fareBlock.getTimeRanges();
        if (timeRanges != null) {
            ruleDefinition.setTimeRanges(new HashSet<>(timeRanges));
        }

        // Each inner list becomes a set of ids; for example [[1, 2], [2, 1], null] gives {{1, 2}},
        // because the two inner sets are equal and the null entry is dropped.
        final List<List<Integer>> fareBlocks = fareBlock.getFareBlocks();
        if (fareBlocks != null) {
            final Set<Set<Integer>> transformedFareBlocks = transformRulesFareBlocks(fareBlocks);
            ruleDefinition.setFareBlocks(new HashSet<>(transformedFareBlocks));
        }

        return ruleDefinition;
    }

    /**
     * Null inner lists are skipped rather than added; an empty inner list still adds one empty
     * set.
     */
    @Nonnull
    private Set<Set<Integer>> transformRulesFareBlocks(@Nonnull final List<List<Integer>> fareBlocks) {

        final Set<Set<Integer>> transformedRulesFareBlocks = new HashSet<>();

        for (final List<Integer> fareBlock: fareBlocks) {
            if (fareBlock != null) {
                transformedRulesFareBlocks.add(new HashSet<>(fareBlock));
            }
        }
        return transformedRulesFareBlocks;
    }

    @Nonnull
    private List<SelectableFareBlocksByDeviceTypeAsJson> transformSelectableFareBlockList(
            @Nonnull final List<SelectableFareBlock> selectableFareBlocks
    ) {
        final List<SelectableFareBlocksByDeviceTypeAsJson> transformedSelectableFareBlocks =
                new ArrayList<>();
        for (final SelectableFareBlock selectableFareBlock : selectableFareBlocks) {
            transformedSelectableFareBlocks.add(
                    transformSelectableFareBlock(selectableFareBlock)
            );
        }
        return transformedSelectableFareBlocks;
    }

    /**
     * The device type is copied as is, and the id list is set only when it is present, with
     * duplicate ids removed.
     */
    @Nonnull
    private SelectableFareBlocksByDeviceTypeAsJson transformSelectableFareBlock(
            @Nonnull final SelectableFareBlock selectableFareBlock
    ) {
        final SelectableFareBlocksByDeviceTypeAsJson transformedSelectableFareBlock = new SelectableFareBlocksByDeviceTypeAsJson();
        transformedSelectableFareBlock.setDeviceType(selectableFareBlock.getDeviceType());

        final List<Integer> fareBlockIds = selectableFareBlock.getFareBlockIds();
        if (fareBlockIds != null) {
            transformedSelectableFareBlock.setFareBlockIds(new HashSet<>(fareBlockIds));
        }
        return transformedSelectableFareBlock;
    }
}
