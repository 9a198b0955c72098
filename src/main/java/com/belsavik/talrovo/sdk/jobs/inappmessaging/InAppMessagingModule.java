/*
 * Registers a GetMainMessageUseCase in the service locator, built from four services already in
 * the locator plus the brand id and host name given to the module. The HTTP job factory, wallet id
 * use case, login status use case and common headers provider must be registered before
 * populateDependencies is called.
 */
package com.belsavik.talrovo.sdk.jobs.inappmessaging;

import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class InAppMessagingModule implements Module {
    @Nonnull
    private final String brandId;
    @Nonnull
    private final String hostName;

    public InAppMessagingModule(
        @Nonnull String brandId,
        @Nonnull String hostName
    ) {
        this.brandId = brandId;
        this.hostName = hostName;
    }

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {

        // This constructor takes host name before brand id, which is the reverse of the module's
        // own constructor, so the arguments here are swapped to match.
        final GetMainMessageUseCase dependency = new GetMainMessageUseCase(
            serviceLocator.get(PlainHttpJob.Factory.class),
            serviceLocator.get(GetWalletIdUseCase.class),
            serviceLocator.get(GetLoginStatusUseCase.class),
            serviceLocator.get(CommonHeadersProvider.class),
            hostName,
            brandId
        );

        // Once added, the use case can be looked up from the locator under its type.
        serviceLocator.addService(dependency);
    }
}
