package com.belsavik.talrovo.sdk.error.wallet;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors of reading the wallet: its id, status and tickets.
 */
public class WalletError extends Error {
    public static final String DOMAIN_WALLET = "wallet";

    /**
     * This class defines no codes, so callers supply the code.
     */
    public WalletError(@Nonnull Integer code, @Nullable String description, @Nullable Error cause) {
        super(DOMAIN_WALLET, code, description, cause);
    }
}
