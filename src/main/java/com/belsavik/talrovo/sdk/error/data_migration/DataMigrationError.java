package com.belsavik.talrovo.sdk.error.data_migration;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Errors raised while importing migration data. Each code from 100 to 107 has a matching
 * DESCRIPTION_ constant, but the constructor does not pair them, so callers must pass both.
 */
public class DataMigrationError extends Error {
    /**
     * This domain uses a dot separator, unlike "data_store". Codes here are distinct only within
     * this domain.
     */
    public static final String DOMAIN_DATA_MIGRATION = "data.migration";

    /**
     * The supplied migration data contains a deviceAccount, but the device already has one stored.
     */
    public static final Integer CODE_DEVICE_ACCOUNT_EXISTS = 100;
    public static final String DESCRIPTION_DEVICE_ACCOUNT_EXISTS = "Device account exists already";

    /**
     * The supplied migration data does not contain a deviceAccount.
     */
    public static final Integer CODE_NO_DEVICE_ACCOUNT_PROVIDED = 101;
    public static final String DESCRIPTION_NO_DEVICE_ACCOUNT_PROVIDED = "Migration data does not contain device account";

    /**
     * The supplied migration data contains a userAccount, but the device already has one stored.
     */
    public static final Integer CODE_USER_ACCOUNT_EXISTS = 102;
    public static final String DESCRIPTION_USER_ACCOUNT_EXISTS = "User account exists already";

    /**
     * The supplied migration data contains an authenticationToken, but there is already an
     * authenticationToken stored.
     */
    public static final Integer CODE_AUTHENTICATION_TOKEN_EXISTS = 103;
    public static final String DESCRIPTION_AUTHENTICATION_TOKEN_EXISTS = "Authentication token exists already";

    /**
     * The data-migration entitlement is required.
     */
    public static final Integer CODE_NO_ENTITLEMENT = 104;
    public static final String DESCRIPTION_NO_ENTITLEMENT = "The data-migration entitlement is required";

    /**
     * The supplied device account is missing fields.
     */
    public static final Integer CODE_INVALID_DEVICE_ACCOUNT = 105;
    public static final String DESCRIPTION_INVALID_DEVICE_ACCOUNT = "The device account is missing fields";

    /**
     * The supplied user account is missing fields.
     */
    public static final Integer CODE_INVALID_USER_ACCOUNT = 106;
    public static final String DESCRIPTION_INVALID_USER_ACCOUNT = "The user account is missing fields";

    /**
     * The supplied authentication token is missing fields.
     */
    public static final Integer CODE_INVALID_AUTHENTICATION_TOKEN = 107;
    public static final String DESCRIPTION_INVALID_AUTHENTICATION_TOKEN = "The authentication token is missing field";

    /**
     * The domain is fixed. Code, description and cause come from the caller, and nothing checks
     * that the code and description match.
     */
    public DataMigrationError(Integer code, String description, Error cause) {
        super(DOMAIN_DATA_MIGRATION, code, description, cause);
    }
}
