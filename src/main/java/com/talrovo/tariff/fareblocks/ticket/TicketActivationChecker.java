/*
 * Decides whether a ticket can be activated in a context. It picks the applicable rule set from
 * the rules, computes that set's relevant fare block IDs, and allows activation when any of the
 * ticket's fare blocks appears among them. The deprecated boolean method repeats the same early
 * answers, then unwraps the result-based method's outcome.
 */
package com.talrovo.tariff.fareblocks.ticket;

import com.talrovo.tariff.fareblocks.FareBlockContext;
import com.talrovo.tariff.fareblocks.FareBlockRules;
import com.talrovo.tariff.fareblocks.result.BooleanResult;
import com.talrovo.tariff.fareblocks.result.FareBlockResult;
import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

import java.util.HashSet;
import java.util.Set;

public class TicketActivationChecker {

    /**
     * Determines whether a ticket with the specified fare block requirements ({@code ticketFareBlocks}) can
     * be activated in a particular context and under a set of rules ({@code rules}).
     */
    @Deprecated
    public boolean canTicketBeActivated(
            final FareBlockContext ticketActivationContext,
            final FareBlockRules rules,
            final Set<Integer> ticketFareBlocks) {

        // Tickets without any associated fare block can always be activated.
        if (ticketFareBlocks == null || ticketFareBlocks.isEmpty()) {
            // A missing rule source is checked only after this, so a ticket without fare blocks is
            // activatable even when rules is null.
            return true;
        }

        if (rules == null) {
            return false;
        }

        try {
            // getOrThrow yields the value on success; any failure it throws is rethrown here, cast
            // to RuntimeException.
            return canTicketBeActivatedResult(ticketActivationContext, rules, ticketFareBlocks).getOrThrow();
        } catch (Throwable e) {
            throw (RuntimeException) e;
        }
    }

    public FareBlockResult<Boolean> canTicketBeActivatedResult(
            final FareBlockContext ticketActivationContext,
            final FareBlockRules rules,
            final Set<Integer> ticketFareBlocks) {

        // Tickets without any associated fare block can always be activated.
        if (ticketFareBlocks == null || ticketFareBlocks.isEmpty()) {
            return BooleanResult.success(true);
        }

        if (rules == null) {
            return BooleanResult.success(false);
        }

        // The first transform turns the chosen rule set into its relevant fare block IDs, and the
        // second turns those IDs into the activation answer.
        return rules.getRuleSetForContextResult(ticketActivationContext)
                .map(ruleSetToRelevantFareBlocks(ticketActivationContext))
                .map(relevantFareBlocksToActivatable(ticketFareBlocks));
    }

    private static FareBlockResult.Transform<VersionedFareBlockRuleSet, Set<Integer>> ruleSetToRelevantFareBlocks(
            final FareBlockContext ticketActivationContext) {

        return new FareBlockResult.Transform<VersionedFareBlockRuleSet, Set<Integer>>() {
            @Override
            public Set<Integer> transform(final VersionedFareBlockRuleSet ruleSet) {
                return ruleSet.calculateRelevantFareBlocks(ticketActivationContext);
            }
        };
    }

    /**
     * Not static, because the transform calls the instance method canTicketBeActivated.
     */
    private FareBlockResult.Transform<Set<Integer>, Boolean> relevantFareBlocksToActivatable(
            final Set<Integer> ticketFareBlocks) {

        return new FareBlockResult.Transform<Set<Integer>, Boolean>() {
            @Override
            public Boolean transform(final Set<Integer> relevantFareBlocks) {
                return canTicketBeActivated(relevantFareBlocks, ticketFareBlocks);
            }
        };
    }

    private boolean canTicketBeActivated(final Set<Integer> relevantFareBlocks, final Set<Integer> ticketFareBlocks) {
        // The intersection is built on a copy, so retainAll leaves the caller's set untouched. For
        // example, ticket {3, 7} with relevant {7, 9} leaves {7}, so the result is true.
        final Set<Integer> intersection = new HashSet<>(ticketFareBlocks);
        intersection.retainAll(relevantFareBlocks);
        return !intersection.isEmpty();
    }

}
