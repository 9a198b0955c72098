/*
 * Builds the SDK's service locator by registering modules in a fixed sequence. The first platform
 * module comes first, followed by configuration, file paths and helpers, then the
 * platform-supplied list and the second platform module, the shared job modules, and finally the
 * job modules derived from the configuration. Everything is registered inside the constructor, so
 * a caller gets a fully populated locator or the declared TalroVoSdkException. When platform
 * logging is disabled, the error logger is wired up last, after every module is in place.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.api.broker.BrokerClientsModule;
import com.belsavik.talrovo.sdk.converters.ConvertersModule;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.filepaths.FilePathsModule;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.HelperModule;
import com.belsavik.talrovo.sdk.helpers.comparators.ComparatorsModule;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.JobModules;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenJobsModule;
import com.belsavik.talrovo.sdk.jobs.authentication.DeviceAuthenticationJobsModule;
import com.belsavik.talrovo.sdk.jobs.config.ConfigModule;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info.InfoModule;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.NetworkJobsModule;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerNetworkJobsModule;
import com.belsavik.talrovo.sdk.jobs.storage.StorageJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataJobsModule;
import com.belsavik.talrovo.sdk.platform.PlatformModule1;
import com.belsavik.talrovo.sdk.platform.PlatformModule2;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.state.StateModule;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * A wrapper around {@link ServiceLocator} that simply adds a number of modules needed to load the SDK.
 */
public final class SharedCodeServiceLocator extends ServiceLocator {

    /**
     * The same SdkConfiguration instance feeds the config, file-path, network, broker-network and
     * job-module registrations. The two platform modules and the platform list are supplied by the
     * caller.
     */
    public SharedCodeServiceLocator(@Nonnull final SdkConfiguration sdkConfiguration,
                                    @Nonnull final PlatformModule1 platformModule1,
                                    @Nonnull final List<com.belsavik.talrovo.sdk.service_locator.Module> modulesFromPlatform,
                                    @Nonnull final PlatformModule2 platformModule2,
                                    final boolean disablePlatformLogging)
            throws TalroVoSdkException {

        // The first platform module is registered ahead of everything, including the configuration
        // module.
        addModule(platformModule1);
        addModule(new ConfigModule(sdkConfiguration));

        addModule(new FilePathsModule(sdkConfiguration));
        addModule(new HelperModule());

        // Modules supplied by the platform go in between the shared helpers and the second
        // platform module, not at either end of the sequence.
        addModules(modulesFromPlatform);
        addModule(platformModule2);
        addModule(new ConvertersModule());
        addModule(new StorageJobsModule());
        addModule(new LocalTicketsMetadataJobsModule());
        addModule(new DeviceAuthenticationJobsModule());
        addModule(new AuthenticationTokenJobsModule());
        addModule(new InfoModule());
        // The network and broker network modules both receive the configuration, unlike the
        // modules around them.
        addModule(new NetworkJobsModule(sdkConfiguration));
        addModule(new BrokerNetworkJobsModule(sdkConfiguration));
        addModule(new BrokerClientsModule());
        addModule(new StateModule());
        addModule(new ComparatorsModule());

        // The set of job modules is chosen by JobModules from the configuration and is appended
        // after all fixed modules.
        addModules(JobModules.getModules(sdkConfiguration));

        // The error logger is given its collaborators only when platform logging is disabled. It
        // must come after all registrations because setUpErrorLogger pulls each dependency from
        // this locator with get.
        if (disablePlatformLogging) {
            setUpErrorLogger();
        }
    }

    /**
     * Injects the specializations.
     */
    private void setUpErrorLogger() {
        get(ErrorLogger.class).setUp(
                get(PlatformJobExecutor.class),
                get(CommonHeadersProvider.class),
                get(GetLocalEnvironmentInfoUseCase.class),
                get(JsonConverter.class),
                get(EncryptMeHttpJob.class),
                get(PlainHttpJob2.Factory.class),
                get(ExceptionToErrorConverter.class),
                get(PlatformUUIDGenerator.class)
        );
    }
}
