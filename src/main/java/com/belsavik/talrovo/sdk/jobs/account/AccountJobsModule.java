/*
 * Builds the account entitlement, product restriction and account history use cases and registers
 * each one in the service locator. Collaborators are looked up from the locator, so
 * GetLoginStatusUseCase, which AccountLoginJobsModule registers, and the broker and datastore jobs
 * must already be in it when populateDependencies runs. One EntitlementSummaryFactory instance is
 * registered and also shared directly by the get, create and update entitlement use cases.
 */
package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.api.broker.account.EntitlementClient;
import com.belsavik.talrovo.sdk.api.broker.account.ProductRestrictionClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.UpdateEntitlementClient;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.AccountHistoryTransformer;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAccountHistoryUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetAvailableProductRestrictionsUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.ProductRestrictionFactory;
import com.belsavik.talrovo.sdk.jobs.account.update.UpdateEntitlementUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class AccountJobsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // This single instance is passed to three use cases and is also registered itself, so
        // lookups and those use cases share the same object.
        final EntitlementSummaryFactory entitlementSummaryFactory = new EntitlementSummaryFactory();
        serviceLocator.addService(entitlementSummaryFactory);
        
        serviceLocator.addService(new GetEntitlementUseCase(
            serviceLocator.get(EntitlementClient.class),
            entitlementSummaryFactory
        ));

        // The ProductRestrictionFactory is created just for this use case and is not registered.
        serviceLocator.addService(new GetAvailableProductRestrictionsUseCase(
            serviceLocator.get(ProductRestrictionClient.class),
            new ProductRestrictionFactory()
        ));

        // Creating an entitlement goes through the generic typed broker job, unlike get and
        // update, which use dedicated clients. It also needs the login status.
        serviceLocator.addService(new CreateEntitlementUseCase(
            serviceLocator.get(TypedBrokerHttpJob2.class),
            serviceLocator.get(GetLoginStatusUseCase.class),
            entitlementSummaryFactory
        ));

        serviceLocator.addService(new UpdateEntitlementUseCase(
            serviceLocator.get(UpdateEntitlementClient.class),
            serviceLocator.get(GetLoginStatusUseCase.class),
            entitlementSummaryFactory,
            serviceLocator.get(ExceptionToErrorConverter.class)
        ));

        // The AccountHistoryTransformer is private to this use case. History is fetched through
        // the datastore job, not a broker client.
        serviceLocator.addService(new GetAccountHistoryUseCase(
            serviceLocator.get(GetLoginStatusUseCase.class),
            serviceLocator.get(DataStoreHttpJob.class),
            new AccountHistoryTransformer()
        ));
    }
}
