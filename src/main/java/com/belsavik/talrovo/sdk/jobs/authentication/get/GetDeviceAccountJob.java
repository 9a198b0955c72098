/*
 * Builds a DeviceAccount from the app id and app password held in credential storage by running
 * GetAppIdJob and then GetAppPasswordJob. A failure in either step stops the job and is rewrapped
 * as a DeviceAccountAccessError with the read-failed code, keeping the original error as the
 * cause. When no app id is stored, the result carries neither an account nor an error.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.authentication.DeviceAccountAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.authentication.DeviceAccount;

import javax.annotation.Nonnull;

public class GetDeviceAccountJob {

    @Nonnull
    final private GetAppIdJob getAppIdJob;

    @Nonnull
    final private GetAppPasswordJob getAppPasswordJob;

    public GetDeviceAccountJob(
            @Nonnull final GetAppIdJob getAppIdJob,
            @Nonnull final GetAppPasswordJob getAppPasswordJob
    ) {
        this.getAppIdJob = getAppIdJob;
        this.getAppPasswordJob = getAppPasswordJob;
    }

    @Nonnull
    public JobResult<DeviceAccount> execute() {
        final JobResult<String> getAppIdResult = getAppIdJob.execute();
        if (getAppIdResult.hasFailed()) {
            return notifyError(getAppIdResult.getFailure());
        }

        // The password is read before the app id is checked for null, so a password read failure
        // is reported even when no id is stored.
        final JobResult<String> getAppPasswordResult = getAppPasswordJob.execute();
        if (getAppPasswordResult.hasFailed()) {
            return notifyError(getAppPasswordResult.getFailure());
        }

        final String appId = getAppIdResult.getSuccess();
        // A null app id is treated as no stored device account rather than as an error.
        if (appId == null) {
            return new JobResult<>(null, null);
        }

        final String appPassword = getAppPasswordResult.getSuccess();
        final DeviceAccount deviceAccount = new DeviceAccount(appId, appPassword);
        return new JobResult<>(deviceAccount, null);
    }

    @Nonnull
    private JobResult<DeviceAccount> notifyError(@Nonnull final Error error) {
        final DeviceAccountAccessError accessError =
                new DeviceAccountAccessError(
                        DeviceAccountAccessError.CODE_READ_FAILED, "Read failed", error);
        return new JobResult<>(null, accessError);
    }

}
