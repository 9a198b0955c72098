/*
 * Marks a ticket Comparator as a sort strategy and names the -1, +1 and 0 comparison results.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Comparator;

public interface Strategy extends Comparator<Ticket> {

    int ORDER_ASCENDING = -1;
    int ORDER_DESCENDING = +1;
    int ORDER_SAME = 0;
}
