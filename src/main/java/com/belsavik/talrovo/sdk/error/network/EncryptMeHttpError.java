/*
 * Wraps encryption-related HTTP failures under the "network.http.encryption" domain, passing code,
 * description and cause unchanged to Error.
 */
package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

public class EncryptMeHttpError extends Error {
    public static final String DOMAIN = "network.http.encryption";

    public EncryptMeHttpError(Integer code, String description, Error cause) {
        super(DOMAIN, code, description, cause);
    }
}
