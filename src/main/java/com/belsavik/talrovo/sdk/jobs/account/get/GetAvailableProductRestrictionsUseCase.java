/*
 * Fetches the product restrictions available from the broker and turns them into public
 * ProductRestriction objects. An empty request is sent through the HTTP job from
 * ProductRestrictionClient. On success the response's restriction list goes through
 * ProductRestrictionFactory. On failure the error is converted by a BrokerHttpErrorMapper.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.api.broker.account.ProductRestrictionClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.internal.models.account.ProductRestrictionResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import java.util.List;

import javax.annotation.Nonnull;

public class GetAvailableProductRestrictionsUseCase implements UseCase<List<ProductRestriction>> {

    private final ProductRestrictionClient productRestrictionClient;
    private final ProductRestrictionFactory productRestrictionFactory;

    public GetAvailableProductRestrictionsUseCase(
            ProductRestrictionClient productRestrictionClient,
            ProductRestrictionFactory productRestrictionFactory
    ) {
        this.productRestrictionClient = productRestrictionClient;
        this.productRestrictionFactory = productRestrictionFactory;
    }

    @Override
    @Nonnull
    public JobResult<List<ProductRestriction>> execute() {
        // The request carries no data; the client's HTTP job determines what is fetched.
        final EmptyBrokerRequest request = new EmptyBrokerRequest();

        final JobResult<ProductRestrictionResponse> productRestrictionResponseJobResult =
                productRestrictionClient.getHttpJob(request)
                        .execute();

        if (productRestrictionResponseJobResult.hasFailed()) {
            return notifyHttpError(productRestrictionResponseJobResult.getFailure());
        }
        // The restriction list is handed straight to the factory, which builds a new list in the
        // same order.
        final List<ProductRestriction> productRestrictions = productRestrictionFactory.create(
                productRestrictionResponseJobResult.getSuccess().getRestrictions()
        );
        return new JobResult<>(productRestrictions, null);
    }

    private JobResult<List<ProductRestriction>> notifyHttpError(Error failure) {
        // A mapper is built on each failure with the "account.entitlement" key, the same key
        // GetEntitlementUseCase uses.
        final BrokerHttpErrorMapper errorMapper = new BrokerHttpErrorMapper.Builder("account.entitlement").build();
        return new JobResult<>(null, errorMapper.mapError(failure));
    }
}
