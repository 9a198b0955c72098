/*
 * Wraps data-store failures in the shared Error type under the "data_store" domain, with a code
 * chosen by the caller and an optional cause.
 */
package com.belsavik.talrovo.sdk.error.datastore;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DataStoreError extends Error {
    public static final String DOMAIN_DATA_STORE = "data_store";

    public DataStoreError(@Nonnull Integer code, @Nullable Error cause) {
        super(DOMAIN_DATA_STORE, code, cause);
    }
}
