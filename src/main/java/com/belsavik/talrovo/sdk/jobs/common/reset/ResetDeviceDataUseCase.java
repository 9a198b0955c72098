/*
 * Checks the entitlement, then deletes the account data, then the device's app id and password,
 * stopping at the first failure.
 */
package com.belsavik.talrovo.sdk.jobs.common.reset;

import com.belsavik.talrovo.sdk.error.common.ResetError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.delete.DeleteAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;

import javax.annotation.Nonnull;

/**
 * Resets the device: deletes the user's account data (tickets, barcode token, session) and the device's app id and
 * password, so that the device signs in anew. Needs the device-reset entitlement.
 */
public class ResetDeviceDataUseCase implements UseCase<Void> {

    @Nonnull
    private final DeleteAppIdAndPasswordJob deleteAppIdAndPasswordJob;
    @Nonnull
    private final DeleteUserAccountJob deleteUserAccountJob;
    @Nonnull
    private final ApiEntitlements apiEntitlements;

    public ResetDeviceDataUseCase(@Nonnull final DeleteAppIdAndPasswordJob deleteAppIdAndPasswordJob,
                                  @Nonnull final DeleteUserAccountJob deleteUserAccountJob,
                                  @Nonnull final ApiEntitlements apiEntitlements) {
        this.deleteAppIdAndPasswordJob = deleteAppIdAndPasswordJob;
        this.deleteUserAccountJob = deleteUserAccountJob;
        this.apiEntitlements = apiEntitlements;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // Checked before anything is deleted, so an app without the entitlement leaves all its
        // data in place.
        if (!apiEntitlements.hasDeviceReset()) {
            return new JobResult<>(null, new ResetError(
                    ResetError.CODE_ENTITLEMENT_NOT_FOUND, ResetError.DESCRIPTION_ENTITLEMENT_NOT_FOUND, null));
        }

        // Account data goes first. If that fails, the app id and password are kept and the account
        // failure is returned as is.
        final JobResult<Void> deleteUserAccountResult = deleteUserAccountJob.deleteUserAccount();
        if (deleteUserAccountResult.hasFailed()) {
            return deleteUserAccountResult;
        }

        // Its result, success or failure, becomes the use case's result.
        return deleteAppIdAndPasswordJob.execute();
    }
}
