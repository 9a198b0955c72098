/*
 * Builds the broker request stack from the configuration and from services other modules have
 * already registered, then registers the pieces other code needs. One StringBrokerHttpJob sits
 * under both the typed job and the raw use case. The device sign-in job is built on the typed
 * factory, and the sign-in executor, the interceptor and the raw use case factory build on one
 * another in the order they are created here. Every get call needs its service to be registered
 * beforehand, so this module must populate after the modules that provide those services.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceInstallClient;
import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceLoginClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.OnSingleJobExecutedListener;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.DeviceAuthenticationJob;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the jobs that talk to the broker ({@code https://<hostname>/edge/broker/v1/<brandId>}, and the split
 * broker at {@code .../v2/<brandId>}): the typed and raw request jobs, the device's sign-in (device install and
 * login) and the interceptor that runs every other broker request in the device's session.
 */
public class BrokerNetworkJobsModule implements Module {

    /**
     * Supplies the hostname and brand id from which both broker base URLs are built.
     */
    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public BrokerNetworkJobsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final String brokerBaseUrl = "https://" + sdkConfiguration.getHostname() + "/edge/broker/";
        // The same repository instance goes to the string job, to device authentication and to the
        // interceptor, so the token saved by sign-in is the one that later requests send.
        final AuthenticationTokenRepository authenticationTokenRepository =
                serviceLocator.get(AuthenticationTokenRepository.class);

        // This single instance is shared by the typed job and the raw use case, so both send the
        // same headers and token and pick their base URL by the split flag.
        final StringBrokerHttpJob stringBrokerHttpJob = new StringBrokerHttpJob(
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(PlainHttpJob.Factory.class),
                authenticationTokenRepository,
                brokerBaseUrl + "v1/" + sdkConfiguration.getBrandId(),
                brokerBaseUrl + "v2/" + sdkConfiguration.getBrandId());

        // Gets its own BrokerErrorMapper and sends its requests through the shared string job.
        final TypedBrokerHttpJob2 typedBrokerHttpJob2 = new TypedBrokerHttpJob2(
                serviceLocator.get(JsonConverter.class),
                new BrokerErrorMapper(),
                stringBrokerHttpJob);
        serviceLocator.addService(typedBrokerHttpJob2);

        // Device sign-in below uses this same factory, and it is also registered for other
        // modules' broker clients.
        final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory = new TypedBrokerHttpJob.Factory(typedBrokerHttpJob2);
        serviceLocator.addService(typedBrokerHttpJobFactory);

        // The install and login clients are built on the typed factory, not on the interceptor, so
        // their requests do not pass through the interceptor, which starts with this sign-in step
        // itself.
        final DeviceAuthenticationJob deviceAuthenticationJob = new DeviceAuthenticationJob(
                new DeviceInstallClient(typedBrokerHttpJobFactory),
                new DeviceLoginClient(typedBrokerHttpJobFactory),
                serviceLocator.get(GetDeviceAccountJob.class),
                serviceLocator.get(SaveAppIdAndPasswordJob.Factory.class),
                authenticationTokenRepository,
                new PasswordGenerator(serviceLocator.get(PlatformSecureRandomDataGenerator.class)),
                serviceLocator.get(PlatformEventsNotifier.class));

        // Runs device authentication on the platform job executor, after the token validity check
        // it is paired with here.
        final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor = new AuthenticateDeviceJobExecutor(
                serviceLocator.get(PlatformJobExecutor.class),
                new OnSingleJobExecutedListener.Factory(),
                new AuthenticateDeviceJob(
                        serviceLocator.get(CheckAuthenticationTokenValidityJob.class),
                        deviceAuthenticationJob));
        // Registered so that other code gets the same executor instance the interceptor calls
        // before each request.
        serviceLocator.addService(authenticateDeviceJobExecutor);

        // Receives the executor and repository built just above, not looked-up copies. The
        // bad-token job comes from the locator.
        final BrokerHttpJobInterceptor brokerHttpJobInterceptor = new BrokerHttpJobInterceptor(
                authenticateDeviceJobExecutor,
                authenticationTokenRepository,
                serviceLocator.get(ProcessBadAuthenticationTokenJob.class));
        serviceLocator.addService(brokerHttpJobInterceptor);

        // The use case factory gets the interceptor and string job directly, so raw requests share
        // the session handling of typed ones.
        serviceLocator.addService(new BrokerHttpUseCase.Factory(
                serviceLocator.get(ApiEntitlements.class),
                stringBrokerHttpJob,
                brokerHttpJobInterceptor));
    }
}
