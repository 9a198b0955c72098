/*
 * Changes the logged-in user's password on the broker. execute first confirms through
 * GetLoginStatusUseCase that someone is logged in, then sends an AccountPasswordChangeRequest
 * holding the existing and new password through the client's HTTP job. Every failure is returned
 * in a JobResult: a status lookup failure under code 900, no logged-in user as CODE_NOT_LOGGED_IN,
 * and HTTP failures through a BrokerHttpErrorMapper that turns two known user-service codes into
 * specific AccountError codes. Success is a JobResult with both slots null.
 */
package com.belsavik.talrovo.sdk.jobs.account.update;

import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordChangeClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordChangeRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountPasswordChangeUseCase {

    @Nonnull
    private final AccountPasswordChangeClient accountPasswordChangeClient;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    public AccountPasswordChangeUseCase(
            @Nonnull final AccountPasswordChangeClient accountPasswordChangeClient,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase) {
        this.accountPasswordChangeClient = accountPasswordChangeClient;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull String existingPassword, @Nonnull String newPassword) {

        // Check if the user is logged in
        final JobResult<LoginStatus> loginStatusJobResult = this.getLoginStatusUseCase.execute();
        // A failed status lookup is different from a user simply not being logged in: the first
        // wraps the lookup's error under code 900, and the second carries no cause.
        if (loginStatusJobResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusJobResult.getFailure());
        }
        if (!loginStatusJobResult.getSuccess().isLoggedIn()) {
            return notifyError(AccountError.CODE_NOT_LOGGED_IN);
        }

        // Change the password with the broker
        final AccountPasswordChangeRequest accountPasswordChangeRequest =
                new AccountPasswordChangeRequest(existingPassword, newPassword);
        // The request is built and sent only after the login check passes, so a logged-out caller
        // never causes a broker call.
        final Job<EmptyBrokerResponse> accountPasswordChangeJob =
                this.accountPasswordChangeClient.getHttpJob(accountPasswordChangeRequest);

        final JobResult<EmptyBrokerResponse> jobResult = accountPasswordChangeJob.execute();
        if (jobResult.hasFailed()) {
            return notifyHttpError(jobResult.getFailure());
        }

        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<Void> notifyHttpError(@Nonnull final Error cause) {
        // The mapper is rebuilt on every failure. Each mapping pairs a source domain and code
        // ("UserServiceError" plus a UserServiceErrorConstants code) with a target domain and
        // AccountError code. A bad-password rejection becomes CODE_WEAK_PASSWORD, and a no-match
        // rejection becomes CODE_CHANGE_PASSWORD_FAILED_INCORRECT_PASSWORD. Errors matching
        // neither mapping fall to the mapper's handling for the "account" domain.
        final BrokerHttpErrorMapper errorMapper = new BrokerHttpErrorMapper.Builder("account")
                .addErrorMapping(
                        "UserServiceError",
                        UserServiceErrorConstants.CODE_CHANGE_PASSWORD_FAILED_BAD_PASSWORD,
                        "account",
                        AccountError.CODE_WEAK_PASSWORD,
                        "The password provided is too weak.")
                .addErrorMapping(
                        "UserServiceError",
                        UserServiceErrorConstants.CODE_CHANGE_PASSWORD_FAILED_NO_MATCH,
                        "account",
                        AccountError.CODE_CHANGE_PASSWORD_FAILED_INCORRECT_PASSWORD,
                        "Existing password is incorrect.")
                .build();
        return new JobResult<>(null, errorMapper.mapError(cause));
    }

    @Nonnull
    private JobResult<Void> notifyUnexpectedError(@Nonnull final Error cause) {
        return notifyError(900, cause);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer code) {
        // Errors without a cause, such as the not-logged-in case, pass null through to the shared
        // builder below.
        return notifyError(code, null);
    }

    @Nonnull
    private JobResult<Void> notifyError(@Nonnull final Integer code, @Nullable final Error cause) {
        // Every non-HTTP error from this class gets the same generic message pointing to the
        // error-handling documentation, so only the code distinguishes them.
        final Error error = new AccountError(
                code,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/errors) for information about this error.",
                cause);
        return new JobResult<>(null, error);
    }

}
