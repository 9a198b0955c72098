package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Errors associated with HTTP calls to the broker.
 */
public class BrokerHttpError extends Error {
    public static final String DOMAIN_BROKER = "network.http.broker";

    /**
     * The retail-access entitlement is required in order to access this API.
     */
    public static final Integer CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED = 101;
    public static final String DESCRIPTION_RETAIL_ACCESS_ENTITLEMENT_REQUIRED = "The retail-access entitlement is required for this API";

    /**
     * The encrypted response from the server could not be decrypted.
     */
    public static final Integer CODE_FAILED_DECRYPTING_RESPONSE = 102;

    /**
     * The call used an HTTP method that the SDK doesn't support.
     */
    public static final Integer CODE_UNSUPPORTED_HTTP_METHOD = 103;

    /**
     * Codes 102 and 103 have no DESCRIPTION_ constants, so callers supply their own text.
     */
    public BrokerHttpError(Integer code, String description, Error cause) {
        super(DOMAIN_BROKER, code, description, cause);
    }

    /**
     * Delegates with a null cause.
     */
    public BrokerHttpError(Integer code, String description) {
        this(code, description, null);
    }
}
