/*
 * Holds one fixed set of feature flags, set in the constructor and read through one getter each.
 * There are no setters, so changing a flag means building a new instance.
 */
package com.belsavik.talrovo.sdk.jobs.config;

/**
 * The SDK features the brand's configuration entitles the app to use.
 */
public class ApiEntitlements {

    private final boolean accountBasedTicketing;
    private final boolean dataMigration;
    private final boolean geolocation;
    private final boolean retailAccess;
    private final boolean storedValueAccount;
    private final boolean ticketDetails;
    private final boolean ticketValidation;
    private final boolean universalTicket;
    private final boolean soleSalesChannel;
    private final boolean deviceReset;

    /**
     * Ten boolean parameters in a fixed order. Because all share one type, swapping two still
     * compiles, so call sites must follow this order exactly.
     */
    public ApiEntitlements(final boolean accountBasedTicketing,
                           final boolean dataMigration,
                           final boolean geolocation,
                           final boolean retailAccess,
                           final boolean storedValueAccount,
                           final boolean ticketDetails,
                           final boolean ticketValidation,
                           final boolean universalTicket,
                           final boolean soleSalesChannel,
                           final boolean deviceReset) {
        this.accountBasedTicketing = accountBasedTicketing;
        this.dataMigration = dataMigration;
        this.geolocation = geolocation;
        this.retailAccess = retailAccess;
        this.storedValueAccount = storedValueAccount;
        this.ticketDetails = ticketDetails;
        this.ticketValidation = ticketValidation;
        this.universalTicket = universalTicket;
        this.soleSalesChannel = soleSalesChannel;
        this.deviceReset = deviceReset;
    }

    /**
     * Gates the barcode token refresh in RefreshSavedDataJob.
     */
    public boolean hasAccountBasedTicketing() {
        return accountBasedTicketing;
    }

    public boolean hasDataMigration() {
        return dataMigration;
    }

    /**
     * When true, RefreshSavedDataJob asks for a location update on each refresh.
     */
    public boolean hasGeolocation() {
        return geolocation;
    }

    public boolean hasRetailAccess() {
        return retailAccess;
    }

    public boolean hasStoredValueAccount() {
        return storedValueAccount;
    }

    public boolean hasTicketDetails() {
        return ticketDetails;
    }

    public boolean hasTicketValidation() {
        return ticketValidation;
    }

    public boolean hasUniversalTicket() {
        return universalTicket;
    }

    /**
     * @return true when the app is the brand's only sales channel.
     */
    public boolean isSoleSalesChannel() {
        return soleSalesChannel;
    }

    /**
     * When false, ResetDeviceDataUseCase fails with an entitlement error and deletes nothing.
     */
    public boolean hasDeviceReset() {
        return deviceReset;
    }
}
