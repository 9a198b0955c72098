/*
 * Makes sure the device holds a usable session token. It asks the validity job first and runs
 * DeviceAuthenticationJob only when the answer is not TRUE. A failure from either step is returned
 * with its original error and an empty success value.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.authenticate;

import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;

import javax.annotation.Nonnull;

public class AuthenticateDeviceJob implements Job<Void> {

    private final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob;
    private final DeviceAuthenticationJob deviceAuthenticationJob;

    public AuthenticateDeviceJob(
            final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob,
            final DeviceAuthenticationJob deviceAuthenticationJob) {
        this.checkAuthenticationTokenValidityJob = checkAuthenticationTokenValidityJob;
        this.deviceAuthenticationJob = deviceAuthenticationJob;
    }

    @Override
    @Nonnull
    public JobResult<Void> execute() {

        final JobResult<Boolean> isTokenValidJobResult =
                checkAuthenticationTokenValidityJob.execute();
        if (isTokenValidJobResult.hasFailed()) {
            // If the validity check itself fails, the job stops and does not fall back to
            // authenticating.
            return new JobResult<>(null, isTokenValidJobResult.getFailure());
        }
        final Boolean isTokenValid = isTokenValidJobResult.getSuccess();

        // A null success counts as not valid, because Boolean.TRUE.equals(null) is false, so it
        // also leads to authentication.
        if (Boolean.TRUE.equals(isTokenValid)) {
            // Token still valid. No need to authenticate.
            return new JobResult<>(null, null);
        }

        final JobResult<Void> authenticationJobResult = deviceAuthenticationJob.execute();
        if (authenticationJobResult.hasFailed()) {
            return new JobResult<>(null, authenticationJobResult.getFailure());
        }

        return new JobResult<>(null, null);
    }

}
