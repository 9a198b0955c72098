/*
 * Logs the current user out by checking the login status, synchronising tickets, telling the
 * broker to log out, deleting the stored user account and then posting a logout event, all in that
 * order inside execute(). The class keeps no state beyond its five injected collaborators.
 * Failures are wrapped in an AccountError and returned in the failure slot of a JobResult rather
 * than thrown. Success is a JobResult with both slots null.
 */
package com.belsavik.talrovo.sdk.jobs.account.logout;

import com.belsavik.talrovo.sdk.api.broker.account.logout.AccountLogoutClient;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.platform.events.LogoutEvent;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;

import javax.annotation.Nonnull;

public class AccountLogoutUseCase implements UseCase<Void> {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final AccountLogoutClient accountLogoutClient;
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    private final DeleteUserAccountJob deleteUserAccountJob;
    private final PlatformEventsNotifier platformEventsNotifier;

    public AccountLogoutUseCase(
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final AccountLogoutClient accountLogoutClient,
            final SyncTicketsJobExecutor syncTicketsJobExecutor,
            final DeleteUserAccountJob deleteUserAccountJob,
            final PlatformEventsNotifier platformEventsNotifier) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.accountLogoutClient = accountLogoutClient;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.deleteUserAccountJob = deleteUserAccountJob;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // Login status is checked first, so no sync, broker call or deletion happens when the
        // status cannot be read or nobody is logged in.
        final JobResult<LoginStatus> loginStatusJobResult = this.getLoginStatusUseCase.execute();
        if (loginStatusJobResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusJobResult.getFailure());
        }
        if (!loginStatusJobResult.getSuccess().isLoggedIn()) {
            return notifyError(AccountError.CODE_NOT_LOGGED_IN, "There is no user logged in.", null);
        }

        // Synchronise tickets before logging out
        this.syncTicketsJobExecutor.execute();

        // Logout from the broker
        this.accountLogoutClient.getHttpJob(new EmptyBrokerRequest()).execute();

        // Delete the stored user account
        final JobResult<Void> deleteUserAccountJobResult = this.deleteUserAccountJob.deleteUserAccount();
        // The ticket sync and broker logout above have their results ignored. Only a failed
        // deletion of the stored account stops the flow here, and it is reported as an unexpected
        // error.
        if (deleteUserAccountJobResult.hasFailed()) {
            return notifyUnexpectedError(deleteUserAccountJobResult.getFailure());
        }

        // The event is posted only after the deletion succeeds, so listeners are not told of a
        // logout when that step has failed.
        postLogoutNotification();

        return new JobResult<>(null, null);
    }

    private void postLogoutNotification() {
        // The event carries a LoginStatus built from LoginStatus.LOGGED_OUT_USER_ACCOUNT, so
        // listeners receive the logged-out state without querying it.
        final LogoutEvent logoutEvent = new LogoutEvent(new LoginStatus(LoginStatus.LOGGED_OUT_USER_ACCOUNT));
        this.platformEventsNotifier.notify(logoutEvent);
    }

    private JobResult<Void> notifyUnexpectedError(final Error failure) {
        // Failures from the other jobs are reported under code 900, with the original Error kept
        // as the cause so the underlying reason stays reachable.
        return notifyError(900, "Unexpected error.", failure);
    }

    private JobResult<Void> notifyError(
            final Integer code,
            final String message,
            final Error cause) {
        Error error = new AccountError(code, message, cause);
        return new JobResult<>(null, error);
    }

}
