package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.token.JWTTokenParser;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the plain HTTP jobs and what every request needs (the common headers), the error logger that reports
 * errors to {@code https://<hostname>/edge/v2/<brandId>/logging/error}, and the {@link JWTTokenParser} (needed by
 * the account login jobs, which are registered before the token jobs).
 */
public class NetworkJobsModule implements Module {

    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public NetworkJobsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // GetLocalEnvironmentInfoUseCase must already be registered, so InfoModule has to be
        // populated before this module.
        serviceLocator.addService(
                new CommonHeadersProvider(serviceLocator.get(GetLocalEnvironmentInfoUseCase.class)));

        // This one factory is shared by the plain job factory and the EncryptME job, so every
        // request goes through the same platform HTTP client.
        final PlainHttpJob2.Factory plainHttpJob2Factory =
                new PlainHttpJob2.Factory(serviceLocator.get(PlatformHttpClient.class));
        serviceLocator.addService(plainHttpJob2Factory);
        serviceLocator.addService(new PlainHttpJob.Factory(plainHttpJob2Factory));

        // ExceptionToErrorConverter must be registered before this module runs.
        serviceLocator.addService(new EncryptMeHttpJob(
                plainHttpJob2Factory,
                serviceLocator.get(ExceptionToErrorConverter.class)));

        // The logger builds its URL from only the hostname and brand id taken from the
        // configuration.
        serviceLocator.addService(new ErrorLogger(
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId(),
                null,
                null,
                false));

        serviceLocator.addService(new JWTTokenParser());
    }
}
