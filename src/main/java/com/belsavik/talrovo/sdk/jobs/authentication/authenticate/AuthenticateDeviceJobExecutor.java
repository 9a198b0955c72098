/*
 * Binds AuthenticateDeviceJob to the generic SingleJobExecutor, passing the platform executor and
 * listener factory unchanged; how and where the job runs is decided by the superclass.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.authenticate;

import com.belsavik.talrovo.sdk.jobs.OnSingleJobExecutedListener;
import com.belsavik.talrovo.sdk.jobs.SingleJobExecutor;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;

import javax.annotation.Nonnull;

public class AuthenticateDeviceJobExecutor extends SingleJobExecutor<Void> {

    public AuthenticateDeviceJobExecutor(
            @Nonnull final PlatformJobExecutor executor,
            @Nonnull final OnSingleJobExecutedListener.Factory onSingleJobExecutedListenerFactory,
            @Nonnull final AuthenticateDeviceJob authenticateDeviceJob) {
        super(executor, onSingleJobExecutedListenerFactory, authenticateDeviceJob);
    }

}
