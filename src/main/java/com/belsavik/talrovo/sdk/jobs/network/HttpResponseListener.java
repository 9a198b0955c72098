package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;

import javax.annotation.Nonnull;

/**
 * Receives the outcome of a request made through the platform's HTTP client: the response (whatever its status
 * code), or the error that kept a response from arriving.
 */
public interface HttpResponseListener {

    /**
     * Called for every response that arrives, including error statuses.
     */
    void onResponse(@Nonnull HttpResponse httpResponse);

    /**
     * Called only when no response arrives.
     */
    void onError(@Nonnull Error error);
}
