/*
 * Wires the account-based-ticketing use cases and the factories that turn token responses into
 * public models, then registers them in the service locator. Shared collaborators such as login
 * status, the ETA HTTP jobs, barcode token storage, the JSON converter and entitlements are read
 * from the locator. They must already be registered there when populateDependencies runs. Local
 * objects are built in dependency order: pass factory, then token factory, then list and info
 * factories. The use cases built next take those factories, and a use case that needs another use
 * case is built after it.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.Base32;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GeneratePayzonePayloadJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GeneratePayzonePayloadUseCase;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class AccountBasedTicketingJobsModule implements Module {

    /**
     * Held only to pass into the Payzone payload use case.
     */
    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public AccountBasedTicketingJobsModule(
            @Nonnull SdkConfiguration sdkConfiguration
    ) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // One PassFactory instance is shared by every AccountToken built through the factory
        // below.
        final PassFactory passFactory = new PassFactory();

        // This single token factory feeds the list factory, the info factory and, through them,
        // several use cases. All of them map tokens the same way.
        final AccountTokenFactory accountTokenFactory = new AccountTokenFactory(
                serviceLocator.get(EntitlementSummaryFactory.class),
                passFactory
        );

        final AccountTokenListFactory accountTokenListFactory = new AccountTokenListFactory(
                accountTokenFactory
        );

        // Takes the same token factory as the list factory, so the standalone primary token and
        // the list entries are built alike.
        final AccountTokensInfoFactory accountTokensInfoFactory = new AccountTokensInfoFactory(
                accountTokenFactory,
                accountTokenListFactory
        );

        // This use case and the other barcode-token use cases share the same BarcodeTokenStorage
        // from the locator, so they all see one stored barcode token.
        final EnrolBarcodeTokenUseCase enrolBarcodeTokenUseCase = new EnrolBarcodeTokenUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(BarcodeTokenStorage.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(BarcodeTokenFactory.class),
                serviceLocator.get(ApiEntitlements.class)
        );

        // Gets both the list factory and the info factory, so it can return either a plain token
        // list or the fuller info object.
        final GetAllAccountTokensUseCase getAllAccountTokensUseCase = new GetAllAccountTokensUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(ApiEntitlements.class),
                accountTokenListFactory,
                accountTokensInfoFactory
        );

        final UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase = new UpdateBarcodeTokenUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(BarcodeTokenStorage.class),
                serviceLocator.get(ApiEntitlements.class)
        );

        final AssociateSmartCardUseCase associateSmartCardUseCase = new AssociateSmartCardUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(BarcodeTokenStorage.class),
                serviceLocator.get(ApiEntitlements.class),
                accountTokenListFactory
        );

        final GetBarcodeTokenUseCase getBarcodeTokenUseCase = new GetBarcodeTokenUseCase(
                serviceLocator.get(BarcodeTokenStorage.class),
                serviceLocator.get(BarcodeTokenFactory.class),
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(GetLoginStatusUseCase.class)
        );

        // Built here and never registered, so the Payzone use case below is its only owner.
        GeneratePayzonePayloadJob generatePayzonePayloadJob = new GeneratePayzonePayloadJob(
                serviceLocator.get(Base32.class),
                serviceLocator.get(LuhnAlgorithm.class)
        );
        // The only place the constructor's SdkConfiguration is used.
        GeneratePayzonePayloadUseCase generatePayzonePayloadUseCase = new GeneratePayzonePayloadUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                generatePayzonePayloadJob,
                sdkConfiguration
        );

        // Wraps the get-all-tokens use case built above, so it must stay after that construction.
        final GetPrimaryTapAndRideTokenUseCase getPrimaryTapAndRideTokenUseCase = new GetPrimaryTapAndRideTokenUseCase(
                getAllAccountTokensUseCase
        );

        final UpdateTokenLabelUseCase updateTokenLabelUseCase = new UpdateTokenLabelUseCase(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(JsonConverter.class)
        );

        // Used only by the history use case and not registered on its own.
        final TokenHistoryTransformer transformer = new TokenHistoryTransformer();
        final GetTokenHistoryUseCase getTokenHistoryUseCase = new GetTokenHistoryUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(DataStoreHttpJob.class),
                transformer
        );

        // PassFactory, AccountTokensInfoFactory, TokenHistoryTransformer and the Payzone job are
        // left out. They are reachable only through the objects that hold them.
        serviceLocator.addService(accountTokenFactory);
        serviceLocator.addService(accountTokenListFactory);
        serviceLocator.addService(updateBarcodeTokenUseCase);
        serviceLocator.addService(enrolBarcodeTokenUseCase);
        serviceLocator.addService(getAllAccountTokensUseCase);
        serviceLocator.addService(associateSmartCardUseCase);
        serviceLocator.addService(getBarcodeTokenUseCase);
        serviceLocator.addService(generatePayzonePayloadUseCase);
        serviceLocator.addService(getPrimaryTapAndRideTokenUseCase);
        serviceLocator.addService(updateTokenLabelUseCase);
        serviceLocator.addService(getTokenHistoryUseCase);
    }
}
