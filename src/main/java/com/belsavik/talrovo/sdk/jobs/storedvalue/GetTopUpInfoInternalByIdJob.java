package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;

import javax.annotation.Nonnull;

/**
 * This job retrieves the Internal top up info by using the topUpId
 */
public class GetTopUpInfoInternalByIdJob {

    @Nonnull private final TopUpInfoCache topUpInfoCache;

    public GetTopUpInfoInternalByIdJob(@Nonnull final TopUpInfoCache topUpInfoCache) {
        this.topUpInfoCache = topUpInfoCache;
    }

    /**
     * Get internal top up info
     *
     * @param topUpId Identifier of a Top Up transaction for which we want to display info
     * @return success in form of TopUpInfoInternal.
     */
    @Nonnull
    public JobResult<TopUpInfoInternal> getTopUpInfoInternalById(@Nonnull final String topUpId) {
        // This returns the cached internal entry itself, without converting it to the public
        // TopUpInfo. A missing id gives CODE_NO_TOP_UP_INFO_FOUND, the same code that
        // GetTopUpInfoByIdUseCase uses.
        final TopUpInfoInternal topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(topUpId);
        if (topUpInfoInternal == null) {
            final PurchaseError purchaseError = new PurchaseError(
                PurchaseError.CODE_NO_TOP_UP_INFO_FOUND,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
            return new JobResult<>(null, purchaseError);
        }
        return new JobResult<>(topUpInfoInternal, null);
    }
}
