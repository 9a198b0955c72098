package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps the top-up information in memory, by top-up request id, for the life of the SDK instance.
 */
public class TopUpInfoCache {

    /**
     * Only touched inside synchronized methods, so the cache can be shared between threads.
     */
    @Nonnull
    private final Map<String, TopUpInfoInternal> topUpInfoByRequestId = new HashMap<>();

    /**
     * Adds the top-up information, replacing any cached with the same top-up request id.
     */
    public synchronized void addTopUpInfoInternal(@Nonnull final TopUpInfoInternal topUpInfoInternal) {
        topUpInfoByRequestId.put(topUpInfoInternal.getTopUpRequestId(), topUpInfoInternal);
    }

    /**
     * @return the top-up information cached with this top-up request id, or null when there is none.
     */
    @Nullable
    public synchronized TopUpInfoInternal getTopUpInfoInternal(@Nullable final String topUpRequestId) {
        // A null id finds nothing unless information was added under a null id, since HashMap
        // allows one null key.
        return topUpInfoByRequestId.get(topUpRequestId);
    }
}
