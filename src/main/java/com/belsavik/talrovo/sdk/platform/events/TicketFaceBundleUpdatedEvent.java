package com.belsavik.talrovo.sdk.platform.events;

/**
 * Event describing the fact that {@link TicketFaceBundle} has been updated.
 */
public class TicketFaceBundleUpdatedEvent implements Event {}
