/*
 * Registers one instance of each broker client with the service locator so that later code can
 * fetch them from it. populateDependencies first reads the shared typed job factory and the job
 * interceptor out of the locator. It then builds fourteen clients that all hold those same two
 * objects and hands each one to addService. The factory and interceptor must already be obtainable
 * from the locator before this runs, because they are read once up front and never looked up
 * again.
 */
package com.belsavik.talrovo.sdk.api.broker;

import com.belsavik.talrovo.sdk.api.broker.account.EntitlementClient;
import com.belsavik.talrovo.sdk.api.broker.account.ProductRestrictionClient;
import com.belsavik.talrovo.sdk.api.broker.account.create.CreateUserAccountClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginWithDeviceChangeClient;
import com.belsavik.talrovo.sdk.api.broker.account.logout.AccountLogoutClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordChangeClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordResetClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.UpdateEntitlementClient;
import com.belsavik.talrovo.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.talrovo.sdk.api.broker.ticket.receipt.ResendReceiptClient;
import com.belsavik.talrovo.sdk.api.broker.ticket.sync.TicketSyncClient;
import com.belsavik.talrovo.sdk.api.broker.token.TokensClient;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Register broker client classes with the Service Locator.
 */
public class BrokerClientsModule implements Module {

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // Every client below receives this one factory, which BrokerClient.getHttpJob calls with
        // the client's own endpoint, request and response class to build each job.
        TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory = serviceLocator.get(
                TypedBrokerHttpJob.Factory.class
        );
        // This is passed on unchanged, so for clients built on BrokerClient a null interceptor is
        // allowed and simply leaves their jobs unwrapped, because getHttpJob only wraps a job when
        // the interceptor is non-null.
        BrokerHttpJobInterceptor brokerHttpJobInterceptor = serviceLocator.get(
                BrokerHttpJobInterceptor.class
        );

        // No client is fed into another, so registration order among these lines does not matter;
        // each constructor takes only the two shared objects, and the endpoint and response type
        // are fixed inside each client's own constructor, as in EntitlementClient.
        serviceLocator.addService(
                new AccountLoginClient(typedBrokerHttpJobFactory, brokerHttpJobInterceptor)
        );
        serviceLocator.addService(new AccountLoginWithDeviceChangeClient(
                typedBrokerHttpJobFactory,
                brokerHttpJobInterceptor
        ));
        serviceLocator.addService(
                new AccountLogoutClient(typedBrokerHttpJobFactory, brokerHttpJobInterceptor)
        );
        serviceLocator.addService(new AccountPasswordChangeClient(
                typedBrokerHttpJobFactory,
                brokerHttpJobInterceptor
        ));
        serviceLocator.addService(new AccountPasswordResetClient(
                typedBrokerHttpJobFactory,
                brokerHttpJobInterceptor
        ));
        serviceLocator.addService(
                new CalculateFeeClient(typedBrokerHttpJobFactory, brokerHttpJobInterceptor)
        );
        serviceLocator.addService(new CreateUserAccountClient(
                typedBrokerHttpJobFactory,
                brokerHttpJobInterceptor
        ));
        serviceLocator.addService(
                new EntitlementClient(typedBrokerHttpJobFactory, brokerHttpJobInterceptor)
        );
        serviceLocator.addService(
                new ProductLookupClient(typedBrokerHttpJobFactory, brokerHttpJobInterceptor)
        );
        serviceLocator.addService(new ProductRestrictionClient(
                typedBrokerHttpJobFactory,
                brokerHttpJobInterceptor
        ));
        serviceLocator.addService(
                new ResendReceiptClient(typedBrokerHttpJobFactory, brokerHttpJobInterceptor)
        );
        serviceLocator.addService(
                new TicketSyncClient(typedBrokerHttpJobFactory, brokerHttpJobInterceptor)
        );
        serviceLocator.addService(
                new TokensClient(typedBrokerHttpJobFactory, brokerHttpJobInterceptor)
        );
        // This is the last of the fourteen registrations; a new broker client needs its own line
        // here with the same two arguments, or this module will not register it.
        serviceLocator.addService(
                new UpdateEntitlementClient(typedBrokerHttpJobFactory, brokerHttpJobInterceptor)
        );
    }

}
