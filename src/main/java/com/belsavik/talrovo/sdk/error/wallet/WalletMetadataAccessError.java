/*
 * Defines the SDK error for failures to access the stored wallet metadata. Every instance gets the
 * fixed domain string, so callers tell the cases apart by code alone, such as the write failure
 * code.
 */
package com.belsavik.talrovo.sdk.error.wallet;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors of accessing the locally stored wallet (tickets) metadata.
 */
public class WalletMetadataAccessError extends Error {
    public static final String DOMAIN_WALLET_METADATA_ACCESS = "wallet.metadata.access";

    public static final Integer CODE_WRITE_FAILED = 101;

    public WalletMetadataAccessError(@Nonnull Integer code, @Nullable String description, @Nullable Error cause) {
        super(DOMAIN_WALLET_METADATA_ACCESS, code, description, cause);
    }
}
