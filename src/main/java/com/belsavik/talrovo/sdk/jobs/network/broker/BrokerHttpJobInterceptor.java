package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.authentication.AuthenticationTokenError;
import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponseHeader;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.network.HttpJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Wraps a broker request in the handling of the broker session:
 * <ul>
 * <li>before the request, the device is authenticated (device install or login) unless its session token is
 * still valid;</li>
 * <li>when the broker answers that the session has expired, the token the request was sent with is processed as
 * a bad token (the logged-in account is signed out) and an {@link AuthenticationTokenError} is returned;</li>
 * <li>when the broker answers with a new expiry for the session token, the saved token is updated.</li>
 * </ul>
 */
public class BrokerHttpJobInterceptor {

    @Nonnull
    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob;

    public BrokerHttpJobInterceptor(
            @Nonnull final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor,
            @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
            @Nonnull final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob) {
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.processBadAuthenticationTokenJob = processBadAuthenticationTokenJob;
    }

    @Nonnull
    public <R> HttpJob<R> createInterceptedHttpJob(@Nonnull final HttpJob<R> httpJob) {
        // The returned job does nothing until it is executed. Every execution authenticates, reads
        // the token and sends the request again, so it can be executed more than once.
        return () -> execute(httpJob);
    }

    @Nonnull
    private <R> JobResult<R> execute(@Nonnull final HttpJob<R> httpJob) {
        // Authentication comes first so that the token read next is the one a fresh or still-valid
        // session left saved. If authentication fails, no request is sent.
        final JobResult<Void> authenticateResult = authenticateDeviceJobExecutor.execute();
        if (authenticateResult.hasFailed()) {
            return new JobResult<>(null, authenticateResult.getFailure());
        }

        // The token is captured before the request is sent. A session-expired answer then
        // processes the token that was in force when the request went out, even if the saved token
        // changes while the request runs.
        final JobResult<AuthenticationToken> tokenResult = authenticationTokenRepository.getToken();
        if (tokenResult.hasFailed()) {
            return new JobResult<>(null, tokenResult.getFailure());
        }
        // This may be null when no token is saved. A session-expired answer then skips bad-token
        // processing but still yields the session-expired error.
        final AuthenticationToken sessionToken = tokenResult.getSuccess();

        final JobResult<R> result = httpJob.execute();
        if (result.hasFailed()) {
            return processFailure(result.getFailure(), sessionToken);
        }

        // Expiry is updated only on success. A failed request leaves the saved token untouched
        // unless its error is session-expired.
        updateSessionTokenExpiry(result.getSuccess());
        return result;
    }

    @Nonnull
    private <R> JobResult<R> processFailure(@Nonnull final Error error, @Nullable final AuthenticationToken sessionToken) {
        // Only the user service's session-expired error is translated. Every other failure is
        // returned exactly as the request produced it.
        if (!error.containsError(
                UserServiceErrorConstants.DOMAIN_USER_SERVICE_ERROR,
                UserServiceErrorConstants.CODE_SESSION_EXPIRED)) {
            return new JobResult<>(null, error);
        }

        if (sessionToken != null) {
            final JobResult<Void> processResult =
                    processBadAuthenticationTokenJob.processBadToken(sessionToken.getToken());
            // If processing the bad token fails, that failure is returned in place of the
            // session-expired error.
            if (processResult.hasFailed()) {
                return new JobResult<>(null, processResult.getFailure());
            }
        }

        // The broker's original error is kept as the cause.
        return new JobResult<>(null, new AuthenticationTokenError(
                AuthenticationTokenError.CODE_SESSION_EXPIRED,
                AuthenticationTokenError.DESCRIPTION_SESSION_EXPIRED,
                error));
    }

    private void updateSessionTokenExpiry(@Nullable final Object response) {
        // A raw string answer, such as the one BrokerHttpUseCase gets, and a null answer both fail
        // this check, so they never change the saved token.
        if (!(response instanceof BrokerResponse)) {
            return;
        }
        final BrokerResponseHeader header = ((BrokerResponse) response).getHeader();
        // A header without a session token means the broker sent no new expiry, so the saved token
        // is kept as it is.
        if (header == null || header.getSessionToken() == null) {
            return;
        }
        // The update refuses a token other than the saved one (e.g. the new token of an account login, which the
        // job that asked for it saves) and a missing expiry.
        authenticationTokenRepository.updateToken(
                new AuthenticationToken(header.getSessionToken(), header.getSessionTokenExpiry()));
    }
}
