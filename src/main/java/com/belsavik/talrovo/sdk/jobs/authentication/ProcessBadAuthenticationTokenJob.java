/*
 * Handles a token the server rejected. If the rejected token equals the stored current token, it
 * reads the user account, deletes it, and sends a SessionExpiredEvent carrying the account read
 * before the deletion. The whole sequence holds the repository's lock, so no token save, update or
 * delete can interleave with it. A rejected token that no longer matches the stored one is
 * ignored. For example, once a new token has been saved, late reports about the old one do
 * nothing.
 */
package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.UserAccountAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent;

import javax.annotation.Nonnull;

public class ProcessBadAuthenticationTokenJob {

    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;

    @Nonnull
    private final GetUserAccountJob getUserAccountJob;

    @Nonnull
    private final DeleteUserAccountJob deleteUserAccountJob;

    @Nonnull
    private final PlatformEventsNotifier platformEventsNotifier;

    public ProcessBadAuthenticationTokenJob(@Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
                                            @Nonnull final GetUserAccountJob getUserAccountJob,
                                            @Nonnull final DeleteUserAccountJob deleteUserAccountJob,
                                            @Nonnull final PlatformEventsNotifier platformEventsNotifier) {
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getUserAccountJob = getUserAccountJob;
        this.deleteUserAccountJob = deleteUserAccountJob;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    @Nonnull
    public JobResult<Void> processBadToken(@Nonnull final String invalidToken) {
        // The repository's own methods lock this same monitor again; that is allowed because the
        // monitor is reentrant.
        synchronized (authenticationTokenRepository.getLock()) {
            // Get the current saved authentication token
            JobResult<AuthenticationToken> getTokenResult = authenticationTokenRepository.getToken();
            if (getTokenResult.hasFailed()) {
               return notifyError(getTokenResult.getFailure());
            }
            AuthenticationToken currentToken = getTokenResult.getSuccess();

            // If the invalid token is NOT the current saved token.
            // Then there does not need to be any action performed.
            if (currentToken == null || !currentToken.getToken().equals(invalidToken)) {
                return new JobResult<>(null, null);
            }

            // Get the current user account,
            // it will need to be sent out in a "Session Expired" event later.
            JobResult<UserAccount> getAccountResult = getUserAccountJob.execute();
            // A failed account read stops the job before anything is deleted.
            if (getAccountResult.hasFailed()) {
                return notifyError(getAccountResult.getFailure());
            }
            // Get the account but it may be null if it is not present
            UserAccount userAccount = getAccountResult.getSuccess();

            // Delete the current user account
            JobResult<Void> deleteAccountResult = deleteUserAccountJob.deleteUserAccount();
            // A deletion failure is returned as it is, without the wrapping applied to earlier
            // steps, and no event is sent.
            if (deleteAccountResult.hasFailed()) {
                return new JobResult<>(null, deleteAccountResult.getFailure());
            }

            // The event is sent only after deletion succeeds. userAccount may be null if no
            // account was stored.
            platformEventsNotifier.notify(new SessionExpiredEvent(userAccount));

            return new JobResult<>(null, null);
        }
    }

    @Nonnull
    private JobResult<Void> notifyError(Error error) {
        return new JobResult<>(
                null,
                new UserAccountAccessError(
                        UserAccountAccessError.CODE_DELETE_FAILED,
                        "Delete failed",
                        error
                )
        );
    }

}
