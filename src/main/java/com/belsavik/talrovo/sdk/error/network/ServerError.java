package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Represents an error that was returned from the backend, with a caller-defined domain.
 */
public class ServerError extends Error {
    /**
     * The domain comes from the caller, so its codes need not match any constants defined here.
     */
    public ServerError(String domain, Integer code, String description) {
        super(domain, code, description);
    }
}
