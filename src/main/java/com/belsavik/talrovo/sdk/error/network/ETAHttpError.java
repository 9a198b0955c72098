/*
 * Reports failures in the "network.http.eta" domain; one constructor takes only a code and a
 * cause, the other also takes a required description.
 */
package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ETAHttpError extends Error {
    public static final String DOMAIN_ETA = "network.http.eta";

    /**
     * No description constant goes with this code, so callers either supply their own text or use
     * the code-and-cause constructor.
     */
    public static final Integer CODE_FAILED_GETTING_TOKEN = 101;

    public ETAHttpError(@Nonnull Integer code, @Nullable Error cause) {
        super(DOMAIN_ETA, code, cause);
    }

    public ETAHttpError(
            @Nonnull
            Integer code,
            @Nonnull
            String description,
            @Nullable
            Error cause) {
        super(DOMAIN_ETA, code, description, cause);
    }
}
