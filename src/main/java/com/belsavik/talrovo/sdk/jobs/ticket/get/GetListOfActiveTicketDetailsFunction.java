/*
 * Keeps the ticket details that count as active and orders them with the most recent activation
 * start first. A ticket counts as active when its state is ACTIVE, or when it is LIVE, eligible
 * for implicit activation and has an activation start. The input list is left unchanged; a new
 * list is filtered, sorted and returned, and an empty input gives an empty list.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class GetListOfActiveTicketDetailsFunction {

    @Nonnull
    public List<TicketDetails> getListOfActiveTicketDetails(@Nonnull List<TicketDetails> ticketDetailsList) {
        List<TicketDetails> activeTicketDetails = new ArrayList<>();

        for (TicketDetails ticketDetails : ticketDetailsList) {
            if (isActive(ticketDetails)) {
                activeTicketDetails.add(ticketDetails);
            }
        }

        // Comparator example: starts of 1000 and 2000 order the 2000 ticket first. Two starts of
        // 1500 fall back to ticket IDs in ascending order, so the result is deterministic.
        Collections.sort(activeTicketDetails, (part1, part2) -> {

                    long startTime1 = part1.getActivationSummary().getActivationStart().getTime();
                    long startTime2 = part2.getActivationSummary().getActivationStart().getTime();

                    if (startTime1 == startTime2) {
                        // Equal start times are ordered by ticket ID
                        return part1.getTicketId().compareTo(part2.getTicketId());
                    }

                    // Sort in reverse chronological order
                    return startTime1 > startTime2 ? -1 : 1;
                });

        return activeTicketDetails;
    }

    private boolean isActive(TicketDetails ticketDetails) {
        // The state is compared as a string. A LIVE ticket with no activation start is excluded,
        // so the comparator can read a start time for every LIVE entry it sorts.
        return ticketDetails.getState().equals("ACTIVE") || (
                ticketDetails.getState().equals("LIVE") &&
                        ticketDetails.getActivationSummary().isEligibleForImplicitActivation() &&
                        ticketDetails.getActivationSummary().getActivationStart() != null);
    }
}
