/*
 * Fetches entitlements from the broker and converts them into public EntitlementSummary objects.
 * An empty request goes through the HTTP job from EntitlementClient. On success the response's
 * entitlements are mapped by EntitlementSummaryFactory. On failure the error is converted by a
 * BrokerHttpErrorMapper keyed "account.entitlement".
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.api.broker.account.EntitlementClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.internal.models.account.EntitlementResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import java.util.List;

import javax.annotation.Nonnull;

public class GetEntitlementUseCase implements UseCase<List<EntitlementSummary>> {
    private final EntitlementClient entitlementClient;
    private final EntitlementSummaryFactory entitlementSummaryFactory;

    public GetEntitlementUseCase(
            EntitlementClient entitlementClient,
            EntitlementSummaryFactory entitlementSummaryFactory
    ) {
        this.entitlementClient = entitlementClient;
        this.entitlementSummaryFactory = entitlementSummaryFactory;

    }

    @Nonnull
    @Override
    public JobResult<List<EntitlementSummary>> execute() {
        // The request carries no data; the client's HTTP job determines what is fetched.
        final EmptyBrokerRequest request = new EmptyBrokerRequest();

        final JobResult<EntitlementResponse> entitlementResponseJobResult =
                entitlementClient.getHttpJob(request)
                        .execute();

        if (entitlementResponseJobResult.hasFailed()) {
            return notifyHttpError(entitlementResponseJobResult.getFailure());
        }
        // Each entitlement is mapped in order, and its status string is parsed into an
        // EntitlementStatus.
        final List<EntitlementSummary> entitlementSummaries = entitlementSummaryFactory.create(
                entitlementResponseJobResult.getSuccess().getEntitlements()
        );

        return new JobResult<>(entitlementSummaries, null);
    }

    private JobResult<List<EntitlementSummary>> notifyHttpError(Error failure) {
        // The mapper is built on each failure rather than held as a field.
        final BrokerHttpErrorMapper errorMapper = new BrokerHttpErrorMapper.Builder("account.entitlement").build();
        return new JobResult<>(null, errorMapper.mapError(failure));
    }
}
