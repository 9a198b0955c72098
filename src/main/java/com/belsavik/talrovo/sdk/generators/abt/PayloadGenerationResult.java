package com.belsavik.talrovo.sdk.generators.abt;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

/**
 * The result of generating an account barcode payload: the payload, or the error that stopped it.
 */
public class PayloadGenerationResult {

    @Nullable
    private final String payload;
    @Nullable
    private final Error error;

    /**
     * Package-private: only code in this package builds results.
     */
    PayloadGenerationResult(@Nullable final String payload, @Nullable final Error error) {
        this.payload = payload;
        this.error = error;
    }

    @Nullable
    public String getPayload() {
        return payload;
    }

    @Nullable
    public Error getError() {
        return error;
    }

    /**
     * Only the error decides failure, so a null payload with a null error still counts as success.
     */
    public boolean hasFailed() {
        return error != null;
    }
}
