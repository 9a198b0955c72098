/*
 * Constant-only holder for the "TicketManagement" domain and three of its codes: 1, 8 and 12.
 */
package com.belsavik.talrovo.sdk.error.constants;

public class TicketManagementErrorConstants {

    public static final String DOMAIN_TICKET_MANAGEMENT_ERROR = "TicketManagement";

    public static final Integer CODE_INVALID_REFUND_AMOUNT = 1;
    public static final Integer CODE_UNSUPPORTED_BRAND = 8;
    public static final Integer CODE_INVALID_USER_ID = 12;
}
