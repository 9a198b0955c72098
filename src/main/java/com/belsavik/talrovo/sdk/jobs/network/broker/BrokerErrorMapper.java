package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.ServerError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;

import javax.annotation.Nonnull;

/**
 * Turns an error from a broker response's error list into an SDK {@link Error} with the same domain (the broker
 * service, e.g. "UserServiceError"), code and description, so callers can find it with
 * {@link Error#containsError(String, Integer)}.
 */
public class BrokerErrorMapper {

    @Nonnull
    public Error mapError(@Nonnull final BrokerError brokerError) {
        // Domain, code and description are copied as they stand, with no cause. Mappings in
        // BrokerHttpErrorMapper match on exactly this domain and code.
        return new ServerError(brokerError.getDomain(), brokerError.getCode(), brokerError.getDescription());
    }
}
