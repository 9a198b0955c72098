/*
 * Holds one version of the fare block rules, effective from the validFrom timestamp onward, with
 * its definitions indexed by ID and by name. Construction builds both indexes and rejects
 * duplicate IDs first, then duplicate non-null names. calculateRelevantFareBlocks starts from the
 * context's hardcoded fare blocks and runs every definition over two passes against one shared,
 * growing map of valid rules. Instances order newest first through compareTo, and a retail SDK
 * context sees the set only when enableForRetailSdk is true.
 */
package com.talrovo.tariff.fareblocks.rules;

import com.talrovo.tariff.fareblocks.DateTimeFormat;
import com.talrovo.tariff.fareblocks.FareBlockContext;
import com.talrovo.tariff.fareblocks.RetailSdkContext;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

/**
 * <p>This class represents a set (or list) of fare block rules, which are valid from a certain timestamp onwards.</p>
 * <p>Duplicate IDs and names amongst the rule definitions are rejected on construction.</p>
 */
public final class VersionedFareBlockRuleSet implements Comparable<VersionedFareBlockRuleSet> {

    /**
     * Built from a HashSet copy of the list, so definitions that are equal collapse into one entry
     * here, while definitionsById still rejects them by ID.
     */
    private final Set<RuleDefinition> definitions;
    private final Map<Integer, RuleDefinition> definitionsById;
    /**
     * Holds only definitions whose name is not null, so uniqueNames can be smaller than size.
     */
    private final Map<String, RuleDefinition> definitionsByName;
    private final long validFrom;
    private final boolean enableForRetailSdk;
    /**
     * Copied from the caller's set, keeping its iteration order.
     */
    private final LinkedHashSet<Integer> displayPriority;
    private final Set<SelectableFareBlocksByDeviceType> selectableFareBlocks;
    private final FallbackFareBlocks fallbacks;

    /**
     * Convenience form with the retail SDK disabled, no display priority, no selectable fare
     * blocks and null fallbacks.
     */
    public VersionedFareBlockRuleSet(final List<RuleDefinition> ruleDefinitions, final long validFrom) {
        this(ruleDefinitions, validFrom, false, new LinkedHashSet<>(), new HashSet<>(), null);
    }

    public VersionedFareBlockRuleSet(final List<RuleDefinition> ruleDefinitions,
            final long validFrom,
            final FallbackFareBlocks fallbacks) {
        this(ruleDefinitions, validFrom, false, new LinkedHashSet<>(), new HashSet<>(), fallbacks);
    }

    public VersionedFareBlockRuleSet(final List<RuleDefinition> ruleDefinitions,
            final long validFrom,
            final boolean enableForRetailSdk) {
        this(ruleDefinitions, validFrom, enableForRetailSdk, new LinkedHashSet<>(), new HashSet<>(), null);
    }

    public VersionedFareBlockRuleSet(final List<RuleDefinition> ruleDefinitions,
            final long validFrom,
            final boolean enableForRetailSdk,
            final Set<Integer> displayPriority,
            final Set<SelectableFareBlocksByDeviceType> selectableFareBlocks,
            final FallbackFareBlocks fallbacks) {

        // The ID map is built before the name map, so a list with both a duplicate ID and a
        // duplicate name fails on the ID.
        this.definitions = Collections.unmodifiableSet(new HashSet<>(ruleDefinitions));
        this.definitionsById = Collections.unmodifiableMap(generateIdToDefinitionMap(ruleDefinitions));
        this.definitionsByName = Collections.unmodifiableMap(carryOutCrossValidationForAllRuleDefinitions(ruleDefinitions));
        this.validFrom = validFrom;
        this.enableForRetailSdk = enableForRetailSdk;
        this.displayPriority = new LinkedHashSet<>(displayPriority);
        // Collections.unmodifiableSet wraps the caller's set rather than copying it, so later
        // changes to that set show through here.
        this.selectableFareBlocks = Collections.unmodifiableSet(selectableFareBlocks);
        this.fallbacks = fallbacks;
    }

    private static Map<Integer, RuleDefinition> generateIdToDefinitionMap(final List<RuleDefinition> ruleDefinitions) {
        final Map<Integer, RuleDefinition> definitionsByIdPreparation = new HashMap<>();
        for (final RuleDefinition rd : ruleDefinitions) {
            // A repeated ID throws rather than letting the later definition replace the earlier
            // one.
            if (definitionsByIdPreparation.containsKey(rd.getId())) {
                throw new IllegalStateException("Cannot have two fare blocks with the same ID! " + rd.getId());
            }
            definitionsByIdPreparation.put(rd.getId(), rd);
        }
        return definitionsByIdPreparation;
    }

    private static Map<String, RuleDefinition> carryOutCrossValidationForAllRuleDefinitions(final List<RuleDefinition> ruleDefinitions) {

        final Map<String, RuleDefinition> definitionsByNamePreparation = new HashMap<>();
        for (final RuleDefinition rd : ruleDefinitions) {

            // Unnamed definitions are skipped, so several of them may coexist.
            if (rd.getName() != null) {
                if (definitionsByNamePreparation.containsKey(rd.getName())) {
                    throw new IllegalStateException("Cannot have two fare blocks with the same name! " + rd.getName());
                }
                definitionsByNamePreparation.put(rd.getName(), rd);
            }

        }

        return definitionsByNamePreparation;
    }

    /**
     * Carry out a complete validation from scratch, calculating which fare blocks are relevant per the rules in this
     * class, also taking into account hardcoded fare blocks as defined in the context.
     * @param fareBlockContext The context needed to carry out the validation.
     * @return A complete set of all fare block IDs that are valid for this context.
     */
    public Set<Integer> calculateRelevantFareBlocks(final FareBlockContext fareBlockContext) {

        // We are calculating what is active via a 2-pass algorithm.

        // Start with the hardcoded fare blocks, i.e. those that have been applied in the context.
        final Map<Integer, RuleValidity> validRules = FareBlockUtils.validRuleMapFromSet(fareBlockContext.getHardcodedFareBlocks());

        // Now iterate over all apart from the PASS1 ones and add the valid ones. The PASS1 rules will be handled on the second pass
        for (int pass = 0; pass < 2; pass++) {
            // definitionsById is a HashMap, so rules run in no fixed order, and within one pass a
            // rule may or may not see results put by rules evaluated before it.
            for (final Integer id : this.definitionsById.keySet()) {
                final RuleDefinition ruleDefinition = this.definitionsById.get(id);

                // Explicitly skip all PASS1 rule definitions on the first pass
                if (pass == 0 && ruleDefinition.ignoreThisRuleOnFirstPass()) {
                    // On pass 1 these skipped rules are evaluated too, along with every rule
                    // again, now seeing all results from pass 0.
                    continue;
                }

                // The live map of already valid rules is passed in, so a rule's validity can
                // depend on others, including hardcoded blocks.
                final RuleValidity ruleValidity = ruleDefinition.isValidInThisContext(fareBlockContext, validRules);
                if (ruleValidity.isValidForContext(fareBlockContext)) {
                    // Entries are only ever put, never removed, so a rule found valid on pass 0
                    // stays valid even if pass 1 finds it invalid.
                    validRules.put(id, ruleValidity);
                }
            }
        }

        // The result also contains hardcoded IDs, even those without a definition in this set.
        return validRules.keySet();
    }

    public int size() {
        return definitionsById.size();
    }

    public int uniqueNames() {
        return definitionsByName.size();
    }

    public long getValidFrom() {
        return validFrom;
    }

    public FallbackFareBlocks getFallbacks() {
        return fallbacks;
    }

    /**
     * Inclusive: a time equal to validFrom counts as valid.
     */
    public boolean isValidAtTimestamp(final long time) {
        return time >= validFrom;
    }

    public boolean isValidForContext(final FareBlockContext context) {
        if (context instanceof RetailSdkContext) {
            return enableForRetailSdk;
        }
        return true;
    }

    public RuleDefinition getDefinition(final int fareBlockId) {
        return definitionsById.get(fareBlockId);
    }

    public RuleDefinition getDefinition(final String name) {
        return definitionsByName.get(name);
    }

    public Set<RuleDefinition> getDefinitions() {
        return definitions;
    }

    public LinkedHashSet<Integer> getDisplayPriority() {
        return displayPriority;
    }

    public Set<SelectableFareBlocksByDeviceType> getSelectableFareBlocks() {
        return selectableFareBlocks;
    }

    /**
     * Equality looks only at validFrom, the retail SDK flag and the ID map, ignoring display
     * priority, selectable fare blocks and fallbacks; hashCode uses the same fields.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final VersionedFareBlockRuleSet that = (VersionedFareBlockRuleSet) o;
        return validFrom == that.validFrom &&
                enableForRetailSdk == that.enableForRetailSdk &&
                definitionsById.equals(that.definitionsById);
    }

    @Override
    public int hashCode() {
        return Objects.hash(definitionsById, validFrom, enableForRetailSdk);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("VersionedFareBlockRuleSet [");
        boolean isFirst = true;
        for (final RuleDefinition rd : this.definitionsById.values()) {
            if (!isFirst) {
                sb.append(", ");
            }
            isFirst = false;
            sb.append(rd.getId());
            if (rd.getName() != null) {
                sb.append('/').append(rd.getName());
            }
            if (rd.getExternalId() != null) {
                sb.append('/').append(rd.getExternalId());
            }
        }
        // validFrom is formatted in the JVM's default time zone, so the printed text differs
        // between machines.
        sb.append("] from ").append(DateTimeFormat.dateTimeFormatter(TimeZone.getDefault()).format(new Date(this.validFrom)));
        return sb.append(", enableForRetailSDK ").append(enableForRetailSdk).toString();
    }

    @Override
    public int compareTo(final VersionedFareBlockRuleSet o) {
        // Reversed ordering, so sorting puts the newest version first: with this.validFrom 200 and
        // o.validFrom 100 the result is -1, and this sorts before o.
        return (o.validFrom < this.validFrom) ? -1 : ((o.validFrom == this.validFrom) ? 0 : 1);
    }

}
