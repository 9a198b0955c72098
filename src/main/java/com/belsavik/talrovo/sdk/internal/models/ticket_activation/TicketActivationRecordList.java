/*
 * Holds ticket activation records as an ArrayList that begins with the given list's elements, in
 * the same order.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket_activation;

import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * List of ticket activation records.
 */
public class TicketActivationRecordList extends ArrayList<TicketActivationRecord> {
    
    public TicketActivationRecordList(List<TicketActivationRecord> ticketActivationRecords) {
        // ArrayList's collection constructor copies the elements, so later changes to the passed
        // list are not seen here.
        super(ticketActivationRecords);
    }
    
}
