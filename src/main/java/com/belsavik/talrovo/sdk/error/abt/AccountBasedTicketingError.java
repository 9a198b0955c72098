/*
 * Defines the "account_based_ticketing" error domain and its codes, 100 through 122 in steps of
 * one. Each constructor fixes the domain and passes the code, description and cause on to Error.
 * Error's equals, hashCode and containsError compare domain and code together, so these codes only
 * need to be unique within this domain. Code 100 here and code 100 in AccountError are different
 * errors.
 */
package com.belsavik.talrovo.sdk.error.abt;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors of the account-based ticketing features: barcode and travel tokens, smart cards.
 */
public class AccountBasedTicketingError extends Error {
    /**
     * The domain is part of an error's identity. Every check in Error compares it with equals, so
     * the exact text matters.
     */
    public static final String DOMAIN_ACCOUNT_BASED_TICKETING = "account_based_ticketing";

    /**
     * Each name here has its own value from 100 to 122, and a new code must take an unused one.
     * containsError compares only numbers within a domain, so two names sharing a value could not
     * be told apart.
     */
    public static final Integer CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED = 100;
    public static final Integer CODE_USER_NOT_LOGGED_IN = 101;
    public static final Integer CODE_NO_BARCODE_TOKEN = 102;
    public static final Integer CODE_NO_PRIMARY_TAP_AND_RIDE_TOKEN_EXISTS = 103;
    public static final Integer CODE_UNABLE_TO_READ = 104;
    public static final Integer CODE_UNABLE_TO_SAVE = 105;
    public static final Integer CODE_UNABLE_TO_DELETE = 106;
    public static final Integer CODE_EMPTY_RESPONSE_FROM_NETWORK = 107;
    public static final Integer CODE_DUPLICATE_TOKEN_LABEL = 108;
    public static final Integer CODE_TOKEN_NOT_ASSOCIATED_WITH_ACCOUNT = 109;
    public static final Integer CODE_TOKEN_LABEL_REQUIRED = 110;
    public static final Integer CODE_USER_ALREADY_ENROLLED_IN_BARCODE_TOKEN_SCHEME = 111;
    public static final Integer CODE_NO_BARCODE_SCHEME = 112;
    public static final Integer CODE_SINGLE_PRIMARY_TOKEN_ALLOWED = 113;
    public static final Integer CODE_SECONDARY_TOKENS_NOT_ALLOWED = 114;
    public static final Integer CODE_MAX_SECONDARY_TOKENS_LIMIT = 115;
    public static final Integer CODE_INVENTORY_CONTROL_NUMBER_IS_EMPTY = 116;
    public static final Integer CODE_SMART_CARD_ALREADY_ASSOCIATED = 117;
    public static final Integer CODE_SMART_CARD_DOES_NOT_EXIST = 118;
    public static final Integer CODE_VERIFICATION_CODE_NEEDED = 119;
    public static final Integer CODE_VERIFICATION_CODE_DOESNT_MATCH = 120;
    public static final Integer CODE_SMART_CARD_ASSOCIATION_FAILED = 121;
    public static final Integer CODE_TOKEN_HIERARCHY_REQUIRED = 122;

    /**
     * There are three constructors: description only, cause only, or both. The cause-only form
     * leaves the description null, so for code 102 with a cause, getRecursiveErrorDescription
     * gives "account_based_ticketing 102 Caused by: " followed by the cause's text.
     */
    public AccountBasedTicketingError(@Nonnull Integer code, @Nullable String description) {
        super(DOMAIN_ACCOUNT_BASED_TICKETING, code, description);
    }

    public AccountBasedTicketingError(@Nonnull Integer code, @Nullable Error cause) {
        super(DOMAIN_ACCOUNT_BASED_TICKETING, code, cause);
    }

    public AccountBasedTicketingError(@Nonnull Integer code, @Nullable String description, @Nullable Error cause) {
        super(DOMAIN_ACCOUNT_BASED_TICKETING, code, description, cause);
    }
}
