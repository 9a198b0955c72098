package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.DateTimeFormat;
import com.talrovo.tariff.fareblocks.result.FareBlockResult;
import com.talrovo.tariff.fareblocks.result.VersionedFareBlockRuleSetResult;
import com.talrovo.tariff.fareblocks.rules.FallbackFareBlocks;
import com.talrovo.tariff.fareblocks.rules.RuleDefinition;
import com.talrovo.tariff.fareblocks.rules.SelectableFareBlocksByDeviceType;
import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * JSON version of {@link VersionedFareBlockRuleSet}.
 * Stores fallback fare block configuration for the version.
 * Stores {@link FallbackFareBlocksAsJson} to be converted via {@link #createVersionedFareBlockRuleSetResult(TimeZone)}
 * into {@link com.talrovo.tariff.fareblocks.rules.FallbackFareBlocks} as optional value.
 */
@SuppressWarnings("WeakerAccess, UnusedReturnValue")
public class VersionedFareBlockRuleSetAsJson {
    public String validFrom;
    public boolean enableForRetailSdk;
    public List<RuleDefinitionAsJson> rules = new ArrayList<>();
    /**
     * Insertion order is the display order. Re-adding an id keeps its first position, e.g. adding
     * (3, 1) then (1, 2) gives 3, 1, 2.
     */
    public LinkedHashSet<Integer> displayPriority = new LinkedHashSet<>();
    /**
     * Entries are compared by identity, since SelectableFareBlocksByDeviceTypeAsJson does not
     * override equals.
     */
    public Set<SelectableFareBlocksByDeviceTypeAsJson> selectableFareBlocks = new HashSet<>();
    /**
     * This is optional, and null leaves the built rule set without fallback fare blocks.
     */
    public FallbackFareBlocksAsJson fallbacks;

    /**
     * Creates a {@link VersionedFareBlockRuleSetAsJson} with validity set to
     * the very start of the year 2000.
     *
     * @return An instance with dummy validity set.
     */
    public static VersionedFareBlockRuleSetAsJson createWithDefaultValidity() {
        // The string is read in the fare time zone only when the rule set is built, so the
        // resulting instant depends on the zone passed then.
        return new VersionedFareBlockRuleSetAsJson()
                .validFrom("2000/01/01 00:00");
    }

    public static VersionedFareBlockRuleSetAsJson create(final String validFrom) {
        return new VersionedFareBlockRuleSetAsJson()
                .validFrom(validFrom);
    }

    public VersionedFareBlockRuleSetAsJson validFrom(final String validFrom) {
        this.validFrom = validFrom;
        return this;
    }

    public VersionedFareBlockRuleSetAsJson enableForRetailSdk(final boolean enable) {
        this.enableForRetailSdk = enable;
        return this;
    }

    public VersionedFareBlockRuleSetAsJson withRule(final RuleDefinitionAsJson rule) {
        this.rules.add(rule);
        return this;
    }

    /**
     * The with methods append to the existing collections, and none of them replaces what is
     * already there.
     */
    public VersionedFareBlockRuleSetAsJson withRules(final RuleDefinitionAsJson... rules) {
        Collections.addAll(this.rules, rules);
        return this;
    }

    public VersionedFareBlockRuleSetAsJson withRules(final List<RuleDefinitionAsJson> rules) {
        this.rules.addAll(rules);
        return this;
    }

    public VersionedFareBlockRuleSetAsJson withDisplayPriority(Integer... sortedIds) {
        this.displayPriority.addAll(Arrays.asList(sortedIds));
        return this;
    }

    public VersionedFareBlockRuleSetAsJson withDisplayPriority(LinkedHashSet<Integer> sortedIds) {
        this.displayPriority.addAll(sortedIds);
        return this;
    }

    public VersionedFareBlockRuleSetAsJson withSelectableFareBlocks(Set<SelectableFareBlocksByDeviceTypeAsJson> selectableFareBlocks) {
        this.selectableFareBlocks.addAll(selectableFareBlocks);
        return this;
    }

    /**
     * Creates a {@link VersionedFareBlockRuleSet} based on the information contained in this object - this is used
     * as a building block for {@link FareBlockRules}.
     *
     * @param fareTimeZone The transit system's time zone.
     * @return A {@link VersionedFareBlockRuleSet} containing the rules and metadata defined by this JSON.
     * @throws RuntimeException if any error occurs while parsing the rules JSON.
     * @deprecated Use {@link #createVersionedFareBlockRuleSetResult(TimeZone)} to handle any errors instead of
     *             throwing
     */
    @Deprecated
    public VersionedFareBlockRuleSet createVersionedFareBlockRuleSet(final TimeZone fareTimeZone) {
        // This keeps the throwing contract by unwrapping the result with getOrThrow.
        try {
            return createVersionedFareBlockRuleSetResult(fareTimeZone).getOrThrow();
        } catch (Throwable e) {
            throw (RuntimeException) e;
        }
    }

    /**
     * Creates a {@link VersionedFareBlockRuleSet} result based on the information contained in this object - this is
     * used as a building block for {@link FareBlockRules}.
     *
     * @param fareTimeZone The transit system's time zone.
     * @return A {@link VersionedFareBlockRuleSet} containing the rules and metadata defined by this JSON.
     */
    public FareBlockResult<VersionedFareBlockRuleSet> createVersionedFareBlockRuleSetResult(
            final TimeZone fareTimeZone) {
        // This is checked before parsing so that a missing value gets its own message. Both cases
        // return a failure rather than throw.
        if (this.validFrom == null) {
            return VersionedFareBlockRuleSetResult.failure(new IllegalStateException("Must specify validFrom date/time!"));
        }

        final long validFromTimeMs;
        try {
            // The formatter is built on each call for the given zone, and getTime gives the epoch
            // milliseconds of that local time in that zone.
            validFromTimeMs = DateTimeFormat.dateTimeFormatter(fareTimeZone).parse(this.validFrom).getTime();
        } catch (final ParseException ignored) {
            return VersionedFareBlockRuleSetResult.failure(new IllegalStateException("Could not parse validFrom field: " + this.validFrom));
        }

        final List<RuleDefinition> individualDefinitions = new ArrayList<>();
        // Rules keep their listed order. A null entry throws NullPointerException instead of
        // giving a failure.
        for (final RuleDefinitionAsJson individualDefinitionAsJson : this.rules) {
            individualDefinitions.add(individualDefinitionAsJson.asIndividualDefinition(fareTimeZone));
        }

        final Set<SelectableFareBlocksByDeviceType> selectableFareBlocksBundles = new HashSet<>();
        for (final SelectableFareBlocksByDeviceTypeAsJson selectableFareBlocksAsJson : this.selectableFareBlocks) {
            selectableFareBlocksBundles.add(selectableFareBlocksAsJson.createSelectableFareBlocksByDeviceType());
        }

        FallbackFareBlocks fallbackFareBlocks = null;
        // Fallbacks without brandLevel throw IllegalStateException from here rather than returning
        // a failure.
        if (this.fallbacks != null) {
            fallbackFareBlocks = this.fallbacks.asFallbackFareBlocks();
        }

        // displayPriority is passed as this object's own set, not as a copy made here.
        return VersionedFareBlockRuleSetResult.success(new VersionedFareBlockRuleSet(
                individualDefinitions,
                validFromTimeMs,
                enableForRetailSdk,
                displayPriority,
                selectableFareBlocksBundles,
                fallbackFareBlocks));
    }
}
