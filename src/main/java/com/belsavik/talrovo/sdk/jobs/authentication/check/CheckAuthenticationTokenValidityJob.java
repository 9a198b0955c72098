/*
 * Decides whether the stored authentication token is still usable and ends the user session when a
 * stored token has expired. execute reads the token from the repository while holding the
 * repository's lock, then compares the token's expiry with the current time. On expiry it fetches
 * the user account, deletes it, and publishes a SessionExpiredEvent carrying the fetched account.
 * Every failure along the way goes through notifyError, so callers see errors from the
 * authentication-token access domain.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.check;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.authentication.AuthenticationTokenAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent;

import java.util.Date;

import javax.annotation.Nonnull;

/**
 * Checks the validity of the authentication token.
 */
public class CheckAuthenticationTokenValidityJob {

    /**
     * Supplies both the token and the lock object that serialises the whole check, including any
     * account deletion.
     */
    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final GetUserAccountJob getUserAccountJob;
    private final DeleteUserAccountJob deleteUserAccountJob;
    private final PlatformEventsNotifier platformEventsNotifier;

    public CheckAuthenticationTokenValidityJob(
        final AuthenticationTokenRepository authenticationTokenRepository,
        final GetUserAccountJob getUserAccountJob,
        final DeleteUserAccountJob deleteUserAccountJob,
            final PlatformEventsNotifier platformEventsNotifier) {
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getUserAccountJob = getUserAccountJob;
        this.deleteUserAccountJob = deleteUserAccountJob;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    @Nonnull
    public JobResult<Boolean> execute() {
        // Holding this lock across the read, the expiry check and the deletion stops other holders
        // of the same lock from changing the token between the check and the account removal.
        synchronized (authenticationTokenRepository.getLock()) {
            final JobResult<AuthenticationToken> getTokenResult =
                authenticationTokenRepository.getToken();
            if (getTokenResult.hasFailed()) {
                return notifyError(getTokenResult.getFailure());
            }

            final AuthenticationToken authenticationToken = getTokenResult.getSuccess();
            final boolean isAuthenticationTokenValid = isTokenValid(authenticationToken);
            // A missing token yields false without touching the account; only a token that is
            // present but expired triggers deletion.
            if (authenticationToken != null && !isAuthenticationTokenValid) {
                return deleteUserAccount();
            }

            return new JobResult<>(isAuthenticationTokenValid, null);
        }
    }

    private boolean isTokenValid(final AuthenticationToken token) {
        // The expiry is compared with the current time in milliseconds, and the boundary counts as
        // valid: with an expiry of 1000, a check at 1000 returns true and a check at 1001 returns
        // false.
        return token != null && (new Date()).getTime() <= token.getExpiry();
    }

    private JobResult<Boolean> deleteUserAccount() {
        // The account is read before it is deleted so that the SessionExpiredEvent can still carry
        // it afterwards; if this read fails, nothing is deleted.
        final JobResult<UserAccount> getUserAccountResult = getUserAccountJob.execute();
        if (getUserAccountResult.hasFailed()) {
            return notifyError(getUserAccountResult.getFailure());
        }
        final UserAccount userAccount = getUserAccountResult.getSuccess();

        final JobResult<Void> deleteUserAccountResult =
                deleteUserAccountJob.deleteUserAccount();
        if (deleteUserAccountResult.hasFailed()) {
            return notifyError(deleteUserAccountResult.getFailure());
        }

        // The event is published only after the deletion succeeded, and the job then returns
        // false.
        platformEventsNotifier.notify(
            new SessionExpiredEvent(userAccount)
        );

        return new JobResult<>(false, null);
    }

    @Nonnull
    private JobResult<Boolean> notifyError(@Nonnull final Error failure) {
        // Errors already in the "authentication.token.access" domain pass through unchanged; any
        // other error, such as an account job failure, is wrapped with code 900 and kept as the
        // cause.
        if (isAuthenticationTokenAccessError(failure)) {
            return new JobResult<>(null, failure);
        }

        final AuthenticationTokenAccessError accessError =
            new AuthenticationTokenAccessError(
                900, "Unexpected error.", failure);
        return new JobResult<>(null, accessError);
    }

    private boolean isAuthenticationTokenAccessError(@Nonnull final Error failure) {
        return failure.getDomain().equals("authentication.token.access");
    }

}
