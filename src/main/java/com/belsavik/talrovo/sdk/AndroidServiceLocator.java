/*
 * Builds the Android service graph in two steps. First, the shared locator is built from the SDK
 * configuration, the first Android platform module, a list of the info, crypto and storage
 * modules, the second platform module and the error logging flag, and is handed to the
 * ServiceLocator superclass. Then the stored value jobs module and a job that deletes old cached
 * files are added to this locator.
 */
package com.belsavik.talrovo.sdk;

import android.app.Application;

import com.belsavik.talrovo.sdk.crypto.AndroidCryptoModule;
import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.storage.DeleteOldCachedFilesJob;
import com.belsavik.talrovo.sdk.jobs.storedvalue.AndroidStoredValueJobsModule;
import com.belsavik.talrovo.sdk.platform.AndroidPlatformModule1;
import com.belsavik.talrovo.sdk.platform.AndroidPlatformModule2;
import com.belsavik.talrovo.sdk.platform.info.AndroidInfoModule;
import com.belsavik.talrovo.sdk.platform.storage.AndroidStorageModule;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;

import java.util.Arrays;

import javax.annotation.Nonnull;

/**
 * The SDK's services on Android: the shared graph of {@link SharedCodeServiceLocator} built on the Android platform
 * modules, then the Android-only modules that need that graph.
 */
public class AndroidServiceLocator extends ServiceLocator {

    public AndroidServiceLocator(@Nonnull final SdkConfiguration sdkConfiguration,
                                 @Nonnull final Application application,
                                 @Nonnull final UiConfiguration uiConfiguration,
                                 final boolean errorLoggingEnabled) throws TalroVoSdkException {
        // Java requires the super call first, so the shared graph exists before either
        // Android-only addition below is made.
        super(new SharedCodeServiceLocator(
                sdkConfiguration,
                new AndroidPlatformModule1(application),
                Arrays.asList(
                        new AndroidInfoModule(application),
                        new AndroidCryptoModule(),
                        new AndroidStorageModule(application, sdkConfiguration)),
                new AndroidPlatformModule2(sdkConfiguration, application),
                errorLoggingEnabled));

        // Added only after super has returned, so this module joins the graph the shared locator
        // already holds.
        addModule(new AndroidStoredValueJobsModule());
        // The job is given the application's cache directory as the place it works on.
        addService(new DeleteOldCachedFilesJob(application.getCacheDir()));
    }
}
