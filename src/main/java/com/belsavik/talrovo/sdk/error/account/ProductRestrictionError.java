/*
 * Defines the "account.productRestrictions" domain, whose codes 100 to 114 cover proof ids,
 * entitlements and restriction lookups. Its only constructor takes a code, a description and a
 * cause, and the last two may be null. Domains are matched by exact equals, so the mixed case in
 * the string must be kept when checking for these errors.
 */
package com.belsavik.talrovo.sdk.error.account;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors of creating and updating entitlements to restricted products (concessions).
 */
public class ProductRestrictionError extends Error {
    public static final String DOMAIN_PRODUCT_RESTRICTIONS = "account.productRestrictions";

    /**
     * For example, an error built with CODE_EXPIRED_PROOF_ID, the description "x" and no cause
     * gives "account.productRestrictions 103: x" from getRecursiveErrorDescription.
     */
    public static final Integer CODE_EMPTY_PROOF_ID = 100;
    public static final Integer CODE_NO_PROOF_ID = 101;
    public static final Integer CODE_INVALID_PROOF_ID = 102;
    public static final Integer CODE_EXPIRED_PROOF_ID = 103;
    public static final Integer CODE_PROOF_ID_ALREADY_USED = 104;
    public static final Integer CODE_PROOF_ID_HAS_AN_INVALID_SIZE = 105;
    public static final Integer CODE_ENTITLEMENT_DOESNT_EXIST = 106;
    public static final Integer CODE_ENTITLEMENT_UPDATE_UNAUTHORIZED = 107;
    public static final Integer CODE_ACTIVE_ENTITLEMENT_ALREADY_EXIST = 108;
    public static final Integer CODE_ENTITLEMENT_CREATION_PROHIBITED = 109;
    public static final Integer CODE_NO_PRODUCT_RESTRICTION = 110;
    public static final Integer CODE_IS_NOT_SELF_SERVICE = 111;
    public static final Integer CODE_NON_EXISTING_PRODUCT_RESTRICTION_NAME = 112;
    public static final Integer CODE_CREATION_REQUEST_FOR_RIDER_LIMIT_RESTRICTION = 113;
    public static final Integer CODE_CANNOT_VERIFY_TOKEN_ASSOCIATION = 114;

    public ProductRestrictionError(@Nonnull Integer code, @Nullable String description, @Nullable Error cause) {
        super(DOMAIN_PRODUCT_RESTRICTIONS, code, description, cause);
    }
}
