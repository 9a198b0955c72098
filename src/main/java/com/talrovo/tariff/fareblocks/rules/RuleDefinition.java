/*
 * Describes one fare-block rule as sets of conditions and evaluates it against a FareBlockContext
 * to a three-valued RuleValidity. Every non-empty condition set must match, members within one set
 * are alternatives, and empty sets impose nothing. The caller supplies the validities reached in
 * the previous pass, and the context adds its hardcoded blocks as VALID. Fare-block dependencies
 * are resolved from that combined map. Conditions the context cannot answer yield UNKNOWN, and the
 * invert flag swaps VALID and INVALID at the end.
 */
package com.talrovo.tariff.fareblocks.rules;

import com.talrovo.tariff.fareblocks.FareBlockContext;
import com.talrovo.tariff.fareblocks.ValidationFareBlockContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class RuleDefinition {
    private final int id;
    private final String name;
    private final String externalId;

    private final boolean invert;
    private final boolean alwaysAccepted;

    private final Set<String> lines;
    private final Set<String> directions;
    private final Set<String> stations;
    private final Set<String> subBrands;
    private final Set<DateRange> dateRanges;
    private final Set<DayOfWeek> daysOfWeek;
    private final Set<TimeRange> timeRanges;
    /**
     * The outer set lists alternatives, and each inner set lists block ids that must all hold. For
     * example, {{1, 2}, {3}} reads as (1 and 2) or 3.
     */
    private final Set<Set<Integer>> fareBlocks;

    public RuleDefinition(int blockId, String name, String externalId, boolean invert, boolean alwaysAccepted,
                          Set<String> lines, Set<String> directions, Set<String> stations, Set<String> subBrands,
                          Set<DateRange> dateRanges, Set<DayOfWeek> daysOfWeek, Set<TimeRange> timeRanges,
                          Set<Set<Integer>> fareBlocks) {
        // Ids must lie in 0 to 63 inclusive, which allows 64 distinct ids. Any other value makes
        // the constructor throw RuntimeException.
        if (blockId < 0 || blockId > 63) {
            throw new RuntimeException("Block ID must be between 0 and 63, inclusive! " + blockId + " is not valid.");
        }

        this.id = blockId;
        this.name = name;
        this.externalId = externalId;
        this.invert = invert;
        this.alwaysAccepted = alwaysAccepted;

        // Null condition sets become empty sets. Each set is copied, so later changes to the
        // caller's sets do not alter the rule.
        this.lines = FareBlockUtils.immutableSet(lines);
        this.directions = FareBlockUtils.immutableSet(directions);
        this.stations = FareBlockUtils.immutableSet(stations);
        this.subBrands = FareBlockUtils.immutableSet(subBrands);
        this.dateRanges = FareBlockUtils.immutableSet(dateRanges);
        this.daysOfWeek = FareBlockUtils.immutableSet(daysOfWeek);
        this.timeRanges = FareBlockUtils.immutableSet(timeRanges);
        this.fareBlocks = FareBlockUtils.immutableSet(fareBlocks);
    }

    private static Set<String> standardiseDaysOfWeek(Set<String> rawDaysOfWeek) {
        Set<String> daysOfWeek = new HashSet<>();

        if (rawDaysOfWeek != null) {
            for (String day : rawDaysOfWeek) {
                String firstLetter = day.substring(0, 1).toUpperCase();
                String theRest = day.substring(1).toLowerCase();
                daysOfWeek.add(firstLetter + theRest);
            }
        }

        return FareBlockUtils.immutableSet(daysOfWeek);
    }

    RuleValidity isValidInThisContext(FareBlockContext context, Map<Integer, RuleValidity> validRulesInLastPass) {

        // Hardcoded context blocks take precedence over the previous pass: a block the last pass
        // marked INVALID or UNKNOWN reads as VALID if the context hardcodes it.
        Map<Integer, RuleValidity> ruleValidities = getAllEvaluatedRuleValidities(context, validRulesInLastPass);

        RuleValidity result = RuleValidity.VALID;

        // This rule has already been evaluated. Use last result!
        if (ruleValidities.containsKey(id)) {
            // The stored result becomes the starting value, but it is still combined with every
            // condition below and inverted if the flag is set.
            result = ruleValidities.get(id);
        } else if (hasNoConditions()) {
            // A rule without conditions is invalid when validating, and unknown in any other context.
            if (context instanceof ValidationFareBlockContext) {
                // This early return skips the invert flag, so an inverted rule with no conditions
                // also gives INVALID or UNKNOWN.
                return RuleValidity.INVALID;
            }

            return RuleValidity.UNKNOWN;
        }

        // Each step uses the three-valued and, so once the result is INVALID the remaining checks
        // are skipped and cannot change it. UNKNOWN keeps evaluating because a later INVALID still
        // wins.
        result = result.and(evaluateLines(context));
        if (!result.isInvalid()) result = result.and(evaluateDirections(context));
        if (!result.isInvalid()) result = result.and(evaluateStations(context));
        if (!result.isInvalid()) result = result.and(evaluateSubBrands(context));
        // Time ranges, date ranges and days of week are separate conditions, so the timestamp must
        // satisfy one member of each non-empty set.
        if (!result.isInvalid()) result = result.and(evaluateTimeDependentFields(context, timeRanges));
        if (!result.isInvalid()) result = result.and(evaluateTimeDependentFields(context, dateRanges));
        if (!result.isInvalid()) result = result.and(evaluateTimeDependentFields(context, daysOfWeek));
        // Dependencies are looked up in the merged map, which also holds hardcoded blocks and, if
        // present, this rule's own earlier entry.
        if (!result.isInvalid()) result = result.and(evaluateFareBlocks(ruleValidities));

        // UNKNOWN stays UNKNOWN under inversion.
        if (invert) {
            return result.invert();
        } else {
            return result;
        }
    }

    private Map<Integer,RuleValidity> getAllEvaluatedRuleValidities(FareBlockContext context,
                                                                    Map<Integer, RuleValidity> ruleValidities) {
        Set<Integer> hardcodedFareBlocks = context.getHardcodedFareBlocks();
        Map<Integer, RuleValidity> allKnownRules = new HashMap<>();
        for (Integer validHardcodedBlockInContext : hardcodedFareBlocks) {
            allKnownRules.put(validHardcodedBlockInContext, RuleValidity.VALID);
        }

        return FareBlockUtils.mergeIntoImmutableMap(allKnownRules, ruleValidities);
    }

    /**
     * evaluateFareBlocks counts an unresolved dependency as INVALID, which inversion turns into
     * VALID. Such a rule would therefore pass merely because its blocks were not resolved yet.
     */
    public boolean ignoreThisRuleOnFirstPass() {
        /*
         * If the rule has dependencies on fare blocks and it is inverted then this rule cannot be accurately
         * evaluated on first pass.
         */
        return invert && !fareBlocks.isEmpty();
    }

    /**
     * An empty set means no restriction on line. Only a ValidationFareBlockContext carries a line,
     * so other contexts give UNKNOWN. The same pattern holds for directions, stations and sub
     * brands below.
     */
    private RuleValidity evaluateLines(FareBlockContext context) {
        if (lines.isEmpty()) {
            return RuleValidity.VALID;
        } else if (context instanceof ValidationFareBlockContext) {
            ValidationFareBlockContext validationContext = (ValidationFareBlockContext) context;
            return RuleValidity.fromBoolean(lines.contains(validationContext.getLine()));
        } else {
            return RuleValidity.UNKNOWN;
        }
    }

    private RuleValidity evaluateDirections(FareBlockContext context) {
        if (directions.isEmpty()) {
            return RuleValidity.VALID;
        } else if (context instanceof ValidationFareBlockContext) {
            ValidationFareBlockContext validationContext = (ValidationFareBlockContext) context;
            return RuleValidity.fromBoolean(directions.contains(validationContext.getDirection()));
        } else {
            return RuleValidity.UNKNOWN;
        }
    }

    private RuleValidity evaluateStations(FareBlockContext context) {
        if (stations.isEmpty()) {
            return RuleValidity.VALID;
        } else if (context instanceof ValidationFareBlockContext) {
            ValidationFareBlockContext validationContext = (ValidationFareBlockContext) context;
            return RuleValidity.fromBoolean(stations.contains(validationContext.getStation()));
        } else {
            return RuleValidity.UNKNOWN;
        }
    }

    private RuleValidity evaluateSubBrands(FareBlockContext context) {
        if (subBrands.isEmpty()) {
            return RuleValidity.VALID;
        } else if (context instanceof ValidationFareBlockContext) {
            ValidationFareBlockContext validationContext = (ValidationFareBlockContext) context;
            return RuleValidity.fromBoolean(subBrands.contains(validationContext.getSubBrand()));
        } else {
            return RuleValidity.UNKNOWN;
        }
    }

    /**
     * The first member containing the timestamp makes the result VALID, and no match gives
     * INVALID. Every context supplies a timestamp, so unlike the location checks this never
     * returns UNKNOWN.
     */
    private RuleValidity evaluateTimeDependentFields(FareBlockContext context, Set<? extends TimeDependentField> fields) {
        if (fields.isEmpty()) {
            return RuleValidity.VALID;
        }

        // No need for validation fields here, just get the timestamp
        long timestamp = context.getTimestamp();

        for (TimeDependentField field : fields) {
            if (field.isEventWithinRange(timestamp)) {
                return RuleValidity.VALID;
            }
        }

        return RuleValidity.INVALID;
    }

    private RuleValidity evaluateFareBlocks(Map<Integer, RuleValidity> resolvedBlocks) {
        if (fareBlocks.isEmpty()) {
            return RuleValidity.VALID;
        }

        // Go through each outer collection until one is fully satisfied; UNKNOWN alternatives are remembered
        // and only decide the outcome when no alternative is valid.
        boolean foundSomeUnknowns = false;

        // Example: with fareBlocks {{1, 2}, {3}} and resolved {1: VALID, 2: UNKNOWN}, the first
        // alternative ends UNKNOWN. The second is INVALID because 3 is missing, so the result is
        // UNKNOWN. With 2 VALID instead, the first alternative returns VALID at once.
        for (Set<Integer> dependencies : fareBlocks) {

            // If all the dependencies on any particular rule are satisfied entirely, the rule is valid!
            RuleValidity validRule = RuleValidity.VALID;

            // An empty inner set leaves validRule VALID, so it satisfies the rule on its own.
            for (Integer ruleDependency : dependencies) {
                // A single unresolved id fails the whole alternative, even if earlier members were
                // VALID.
                if (!resolvedBlocks.containsKey(ruleDependency)) {
                    validRule = RuleValidity.INVALID;
                    break;
                }

                RuleValidity oldValidity = validRule;
                RuleValidity additionalValidity = resolvedBlocks.get(ruleDependency);
                validRule = oldValidity.and(additionalValidity);
            }

            if (validRule.isValid()) {
                return validRule;
            } else if (validRule.isUnknown()) {
                // An unknown alternative must not stop the search for a valid one.
                foundSomeUnknowns = true;
            }
        }

        if (foundSomeUnknowns) {
            return RuleValidity.UNKNOWN;
        } else {
            return RuleValidity.INVALID;
        }
    }

    /**
     * True only when all eight condition sets are empty. The invert and alwaysAccepted flags do
     * not count as conditions.
     */
    private boolean hasNoConditions() {
        return lines.isEmpty() && directions.isEmpty() && stations.isEmpty() && subBrands.isEmpty()
                && dateRanges.isEmpty() && daysOfWeek.isEmpty() && timeRanges.isEmpty()
                && fareBlocks.isEmpty();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExternalId() {
        return externalId;
    }

    public boolean isInvert() {
        return invert;
    }

    public boolean isAlwaysAccepted() {
        return alwaysAccepted;
    }

    public Set<String> getLines() {
        return lines;
    }

    public Set<String> getDirections() {
        return directions;
    }

    public Set<String> getStations() {
        return stations;
    }

    public Set<String> getSubBrands() {
        return subBrands;
    }

    public Set<DateRange> getDateRanges() {
        return dateRanges;
    }

    public Set<DayOfWeek> getDaysOfWeek() {
        return daysOfWeek;
    }

    public Set<TimeRange> getTimeRanges() {
        return timeRanges;
    }

    public Set<Set<Integer>> getFareBlocks() {
        return fareBlocks;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RuleDefinition that = (RuleDefinition) o;
        return id == that.id &&
                invert == that.invert &&
                Objects.equals(name, that.name) &&
                Objects.equals(externalId, that.externalId) &&
                Objects.equals(lines, that.lines) &&
                Objects.equals(directions, that.directions) &&
                Objects.equals(stations, that.stations) &&
                Objects.equals(subBrands, that.subBrands) &&
                Objects.equals(dateRanges, that.dateRanges) &&
                Objects.equals(daysOfWeek, that.daysOfWeek) &&
                Objects.equals(timeRanges, that.timeRanges) &&
                Objects.equals(fareBlocks, that.fareBlocks);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                id, name, externalId, invert, lines, directions, stations, subBrands, dateRanges,
                daysOfWeek, timeRanges, fareBlocks
        );
    }
}
