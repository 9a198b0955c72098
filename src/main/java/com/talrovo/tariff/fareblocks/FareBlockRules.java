package com.talrovo.tariff.fareblocks;

import com.talrovo.tariff.fareblocks.result.FareBlockResult;
import com.talrovo.tariff.fareblocks.result.VersionedFareBlockRuleSetResult;
import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A set of fare block rules which may be versioned into the past, present, or future.
 * <p>
 * Call {@link #getRuleSetForContext(FareBlockContext)} or {@link #getRuleSetForContextResult(FareBlockContext)} to get a
 * rule set for a specific context.
 */
public class FareBlockRules implements Iterable<VersionedFareBlockRuleSet> {

    /**
     * TreeSet keeps rule sets in their natural order and keeps only one of any that compare as
     * equal.
     */
    private final SortedSet<VersionedFareBlockRuleSet> versionedRuleSets = new TreeSet<>();

    public FareBlockRules(List<VersionedFareBlockRuleSet> ruleSet) {
        // The rule list must be non-empty, so the set always has at least one element.
        if (ruleSet == null || ruleSet.size() == 0) {
            throw new IllegalArgumentException("Must specify at least one set of versioned rules");
        }
        versionedRuleSets.addAll(ruleSet);
    }

    /**
     * @return number of ruleSets defined.
     */
    public int size() {
        return versionedRuleSets.size();
    }

    /**
     * @param context representing the context in which to perform this request
     * @return {@link VersionedFareBlockRuleSet} for the given context.
     * @deprecated use {@link #getRuleSetForContextResult(FareBlockContext)} instead to retain detailed error
     * information.
     */
    @Deprecated
    public VersionedFareBlockRuleSet getRuleSetForContext(FareBlockContext context) {
        try {
            return getRuleSetForContextResult(context).getOrThrow();
        } catch (Throwable e) {
            throw (RuntimeException) e;
        }
    }

    /**
     * @param context representing the context in which to perform this request
     * @return {@link FareBlockResult} for the given context.
     */
    public FareBlockResult<VersionedFareBlockRuleSet> getRuleSetForContextResult(FareBlockContext context) {
        long timestamp = context.getTimestamp();
        // Rule sets are checked in set order and the first one valid at the timestamp decides. A
        // later rule set that is enabled for the context is never tried.
        for (VersionedFareBlockRuleSet versionedRuleSet : versionedRuleSets) {
            if (versionedRuleSet.isValidAtTimestamp(timestamp)) {
                if (versionedRuleSet.isValidForContext(context)) {
                    return VersionedFareBlockRuleSetResult.success(versionedRuleSet);
                } else {
                    // This failure is returned without checking any remaining rule sets.
                    return VersionedFareBlockRuleSetResult.failure(
                            new IllegalArgumentException("The rule set which is valid at the current time is not enabled for "
                                    + "the current context"));
                }
            }
        }

        return VersionedFareBlockRuleSetResult.failure(
                new IllegalArgumentException("No rules defined at this time, sorry"));
    }

    /**
     * Gets the common rule set for the context. This mirrors {@link #getRuleSetForContext(FareBlockContext)}, but
     * instead of throwing an exception when there is not a matching rule set, this will return null instead.
     *
     * @param context representing the context in which to perform this request
     * @return {@link VersionedFareBlockRuleSet} for the given context, or null if no matching common rule set exists
     */
    private VersionedFareBlockRuleSet getCommonRuleSetForContext(FareBlockContext context) {
        // Returns null only when no rule set is valid at the timestamp. A rule set that is valid
        // at that time but not enabled for the context throws instead.
        long timestamp = context.getTimestamp();
        for (VersionedFareBlockRuleSet versionedRuleSet : versionedRuleSets) {
            if (versionedRuleSet.isValidAtTimestamp(timestamp)) {
                if (versionedRuleSet.isValidForContext(context)) {
                    return versionedRuleSet;
                } else {
                    throw new IllegalArgumentException("The rule set which is valid at the current time is not enabled for "
                            + "the current context");
                }
            }
        }

        return null;
    }

    /**
     * @param context representing the context in which to perform this request
     * @return {@link VersionedFareBlockRuleSet} for the given context.
     */
    public VersionedFareBlockRuleSet getRuleSetForContextForAbt(FareBlockContext context) {
        // Look for matching common rule_set
        VersionedFareBlockRuleSet ruleSet = getCommonRuleSetForContext(context);
        // Null here means no rule set is valid at the timestamp. The "not enabled for context"
        // case has already thrown out of this method.
        if (ruleSet != null) {
            return ruleSet;
        }

        // If common not found, return the most "earliest valid_from" rule set
        return earliestValidFromRuleSet();
    }

    /**
     * @return {@link VersionedFareBlockRuleSet} for the most "earliest valid_from" rule set
     */
    private VersionedFareBlockRuleSet earliestValidFromRuleSet() {
        // Returns the last rule set in the natural ordering. It cannot be empty, because the
        // constructor rejects an empty list.
        return versionedRuleSets.last();
    }

    @Override
    public Iterator<VersionedFareBlockRuleSet> iterator() {
        return versionedRuleSets.iterator();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        // Entries are numbered from 1 in set order, one per line, for example "1)\t<rules>\n".
        int i = 1;
        for (final VersionedFareBlockRuleSet rules : versionedRuleSets) {
            builder
                .append(i++)
                .append(")\t")
                .append(rules.toString())
                .append('\n');
        }

        return builder.toString();
    }
}
