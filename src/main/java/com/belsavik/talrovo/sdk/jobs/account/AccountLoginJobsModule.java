/*
 * Builds the login, logout, account creation and password use cases, mostly as factories, and
 * registers them in the service locator. SaveUserAccountJob.Factory and GetLoginStatusUseCase are
 * each created once and registered. The same instances are then passed straight to the factories
 * and use cases built after them, so they have to be created first. The brandId and hostName given
 * to the constructor are used only by the external login factory.
 */
package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.api.broker.account.create.CreateUserAccountClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginWithDeviceChangeClient;
import com.belsavik.talrovo.sdk.api.broker.account.logout.AccountLogoutClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordChangeClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordResetClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.account.create.CreateUserAccountUseCase;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.login.AccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.login.ExternalAccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.logout.AccountLogoutUseCase;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordChangeUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordResetUseCase;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.token.JWTTokenParser;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class AccountLoginJobsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    /**
     * Stored only to be handed to ExternalAccountLoginUseCase.Factory.
     */
    @Nonnull
    private final String brandId;
    @Nonnull
    private final String hostName;

    public AccountLoginJobsModule(
        @Nonnull final String brandId,
        @Nonnull final String hostName
    ) {
        this.brandId = brandId;
        this.hostName = hostName;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Built first because the create-account, login and external-login factories all take this
        // instance.
        final SaveUserAccountJob.Factory saveUserAccountJobFactory = new SaveUserAccountJob.Factory(
            serviceLocator.get(PlatformEncryptedFileStorage.class),
            serviceLocator.get(JsonConverter.class)
        );
        serviceLocator.addService(saveUserAccountJobFactory);

        // Combines the token validity check with the stored user account. It is registered so that
        // other modules, such as AccountJobsModule, can look it up from the locator.
        final GetLoginStatusUseCase getLoginStatusUseCase = new GetLoginStatusUseCase(
            serviceLocator.get(CheckAuthenticationTokenValidityJob.class),
            serviceLocator.get(GetUserAccountJob.class)
        );
        serviceLocator.addService(getLoginStatusUseCase);

        serviceLocator.addService(new CreateUserAccountUseCase.Factory(
            serviceLocator.get(CreateUserAccountClient.class),
            serviceLocator.get(AuthenticationTokenRepository.class),
            saveUserAccountJobFactory,
            getLoginStatusUseCase
        ));

        serviceLocator.addService(new AccountLoginUseCase.Factory(
            saveUserAccountJobFactory,
            serviceLocator.get(AuthenticationTokenRepository.class),
            serviceLocator.get(AccountLoginClient.class),
            serviceLocator.get(AccountLoginWithDeviceChangeClient.class),
            getLoginStatusUseCase,
            serviceLocator.get(PlatformEventsNotifier.class)
        ));

        // Logout is registered as a ready use case rather than a factory. It receives the ticket
        // sync executor and the delete-account job alongside the logout client.
        serviceLocator.addService(new AccountLogoutUseCase(
            getLoginStatusUseCase,
            serviceLocator.get(AccountLogoutClient.class),
            serviceLocator.get(SyncTicketsJobExecutor.class),
            serviceLocator.get(DeleteUserAccountJob.class),
            serviceLocator.get(PlatformEventsNotifier.class)
        ));

        // Password reset takes only its client and, unlike password change below, gets no login
        // status.
        serviceLocator.addService(new AccountPasswordResetUseCase.Factory(
            serviceLocator.get(AccountPasswordResetClient.class))
        );

        serviceLocator.addService(new AccountPasswordChangeUseCase(
            serviceLocator.get(AccountPasswordChangeClient.class),
            getLoginStatusUseCase
        ));

        // External login pulls in the authentication, HTTP, JSON, token-parsing and error-logging
        // services from the locator, so all of them must be registered beforehand.
        serviceLocator.addService(new ExternalAccountLoginUseCase.Factory(
            serviceLocator.get(AuthenticateDeviceJobExecutor.class),
            serviceLocator.get(GetAppIdJob.class),
            serviceLocator.get(AuthenticationTokenRepository.class),
            getLoginStatusUseCase,
            serviceLocator.get(PlainHttpJob.Factory.class),
            saveUserAccountJobFactory,
            serviceLocator.get(ApiEntitlements.class),
            serviceLocator.get(CommonHeadersProvider.class),
            serviceLocator.get(JsonConverter.class),
            serviceLocator.get(PlatformEventsNotifier.class),
            serviceLocator.get(JWTTokenParser.class),
            serviceLocator.get(ProcessBadAuthenticationTokenJob.class),
            serviceLocator.get(ErrorLogger.class),
            hostName,
            brandId
        ));
    }
}
