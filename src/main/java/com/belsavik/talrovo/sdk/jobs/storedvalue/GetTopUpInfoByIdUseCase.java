package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;

import org.json.JSONException;

/**
 * Use case which takes care of fetching information about a top up using unique identifier of that
 * top up. The Top Up entity is of type {@link TopUpInfo}.
 */
public class GetTopUpInfoByIdUseCase {

    private final TopUpInfoCache topUpInfoCache;
    private final TopUpInfoFactory topUpInfoFactory;

    public GetTopUpInfoByIdUseCase(
        final TopUpInfoCache topUpInfoCache, final TopUpInfoFactory topUpInfoFactory) {
        this.topUpInfoCache = topUpInfoCache;
        this.topUpInfoFactory = topUpInfoFactory;
    }

    /**
     * Get Top Up info by ID of that Top Up
     *
     * Before calling this method the client should know that the mentioned ID is valid and can be
     * looked up. This useCase does not repair any broken references.
     *
     * @param topUpId Identifier of a Top Up transaction for which we want to display info
     * @return success in form of TopUpInfo entity.
     */
    public JobResult<TopUpInfo> getTopUpInfoById(final String topUpId) {
        // This reads only from the cache and fetches nothing. The id must therefore come from an
        // earlier top up info fetch that stored the entry.
        final TopUpInfoInternal topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(topUpId);

        // An unknown id gives CODE_NO_TOP_UP_INFO_FOUND rather than a null success.
        if (topUpInfoInternal == null) {
            final PurchaseError error = new PurchaseError(
                PurchaseError.CODE_NO_TOP_UP_INFO_FOUND,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
            return new JobResult<>(null, error);
        }
        try {
            TopUpInfo topUpInfo = topUpInfoFactory.convert(topUpInfoInternal);
            return new JobResult<>(topUpInfo, null);
        } catch (JSONException e) {
            final Error error = new JsonError(e.getMessage());
            final PurchaseError purchaseError = new PurchaseError(
                900,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                error);
            return new JobResult<>(null, purchaseError);
        }
    }
}
