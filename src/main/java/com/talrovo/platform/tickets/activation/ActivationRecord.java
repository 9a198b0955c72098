package com.talrovo.platform.tickets.activation;

/**
* Activation details for a ticket: its id, the activation timestamp and the activation count.
*/
public class ActivationRecord {
    private String ticketId;
    
    private long timestamp;
    
    private long activationCount;
    
    /**
     * Fields are set only here and have no setters, so a record never changes after it is built.
     */
    public ActivationRecord(final String id, final long time, final long count) {
        this.ticketId = id;
        this.timestamp = time;
        this.activationCount = count;
    }
    
    public String getTicketId() {
        return this.ticketId;
    }
    
    public long getTimestamp() {
        return this.timestamp;
    }
    
    public long getActivationCount() {
        return this.activationCount;
    }
}
