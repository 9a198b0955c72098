package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Job for returning the headers required for external payment calls.
 */
public class GetExternalFOrcHeadersJob {

    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;

    public GetExternalFOrcHeadersJob(@Nonnull final CommonHeadersProvider commonHeadersProvider) {
        this.commonHeadersProvider = commonHeadersProvider;
    }

    /**
     * Get the headers required for external payment calls.
     *
     * @return Common headers for external payment calls.
     */
    @Nonnull
    public JobResult<Map<String, String>> getExternalFOrcHeaders() {
        final JobResult<Map<String, String>> headersJobResult = commonHeadersProvider.provide();

        // A provider failure is wrapped as PurchaseError 900, keeping the original error as its
        // cause.
        if (headersJobResult.hasFailed()) {
            return new JobResult<>(
                    null,
                    new PurchaseError(
                            900,
                            "Unexpected error.",
                            headersJobResult.getFailure()
                    )
            );
        }

        // On success the provider's header map is returned as it is.
        return new JobResult<>(headersJobResult.getSuccess(), null);
    }
}
