/*
 * Returns the stored app id as the wallet id, authenticating the device once to obtain an id when
 * none is stored yet. A failed first read gives a WalletError with code 900. A null id leads to
 * device authentication and a second read. An authentication failure is mapped through a
 * BrokerHttpErrorMapper built with the "wallet" tag. A second read that fails or still yields no
 * id gives code 900 again.
 */
package com.belsavik.talrovo.sdk.jobs.wallet.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;

import javax.annotation.Nonnull;

public class GetWalletIdUseCase {
    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;
    private final GetAppIdJob getAppIdJob;

    public GetWalletIdUseCase(final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor,
                              final GetAppIdJob getAppIdJob) {
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
        this.getAppIdJob = getAppIdJob;
    }

    @Nonnull
    public JobResult<String> execute() {

        final JobResult<String> getAppIdJobResult = getAppIdJob.execute();

        if (getAppIdJobResult.hasFailed()) {
            return notifyUnexpectedError(getAppIdJobResult.getFailure());
        }

        // A result that has not failed but holds null means no id has been stored yet, which is
        // different from a read error.
        if (getAppIdJobResult.getSuccess() == null) {
            return requestNewAppId();
        }

        return new JobResult<>(getAppIdJobResult.getSuccess(), null);
    }

    @Nonnull
    private JobResult<String> requestNewAppId() {
        // Authentication is attempted at most once per execute call; there is no retry loop.
        final JobResult<Void> authenticateDeviceJobResult = authenticateDeviceJobExecutor.execute();

        if (authenticateDeviceJobResult.hasFailed()) {
            return notifyAuthenticationError(authenticateDeviceJobResult.getFailure());
        }

        final JobResult<String> getAppIdJobResult = getAppIdJob.execute();

        // Code 900 covers both a failed second read and a read that still returns no id after
        // successful authentication.
        if (getAppIdJobResult.hasFailed() || getAppIdJobResult.getSuccess() == null) {
            return notifyUnexpectedError(getAppIdJobResult.getFailure());
        }

        return new JobResult<>(getAppIdJobResult.getSuccess(), null);
    }

    @Nonnull
    private JobResult<String> notifyAuthenticationError(
            final com.belsavik.talrovo.sdk.error.Error error) {

        // A new mapper is built on each authentication failure, with "wallet" as its builder
        // argument.
        final BrokerHttpErrorMapper mapper =
                new BrokerHttpErrorMapper.Builder("wallet").build();

        return new JobResult<>(null, mapper.mapError(error));
    }

    @Nonnull
    private JobResult<String> notifyUnexpectedError(
            final com.belsavik.talrovo.sdk.error.Error error) {
        return notifyError(900, "Unexpected error.", error);
    }

    @Nonnull
    private JobResult<String> notifyError(
            final Integer errorCode,
            final String errorDescription,
            final com.belsavik.talrovo.sdk.error.Error error) {

        com.belsavik.talrovo.sdk.error.wallet.WalletError walletError =
                new com.belsavik.talrovo.sdk.error.wallet.WalletError(
                        errorCode, errorDescription, error);

        return new JobResult<>(null, walletError);
    }
}
