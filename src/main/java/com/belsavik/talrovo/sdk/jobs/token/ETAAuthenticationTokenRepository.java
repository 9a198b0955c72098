/*
 * Caches one bearer token from GetTokenJob, together with the expiry read from its claims and the
 * account session token that was current when it was fetched. getToken reuses the cached token
 * while the time is before the expiry and the session token from AuthenticationTokenRepository
 * still matches; otherwise it fetches and parses a new one. The three cache fields are shared
 * state, read and written only inside the synchronized getToken.
 */
package com.belsavik.talrovo.sdk.jobs.token;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.ETAHttpError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONObject;

/**
 * Holds the bearer token of the ETA (account-based ticketing and stored value) requests. The token is got through
 * {@link GetTokenJob} and kept while it has not expired (its "exp" claim) and the broker session it was got in is
 * still the current one; otherwise a new token is got.
 */
public class ETAAuthenticationTokenRepository {

    private static final String CLAIM_EXPIRY = "exp";

    @Nonnull
    private final GetTokenJob getTokenJob;
    @Nonnull
    private final JWTTokenParser jwtTokenParser;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;

    /**
     * token, tokenExpiry and sessionToken are set together, and only after a fetched token's
     * claims parse, so a failed refresh leaves the previous values in place.
     */
    @Nullable
    private String token;
    private long tokenExpiry;
    @Nullable
    private String sessionToken;

    public ETAAuthenticationTokenRepository(
            @Nonnull final GetTokenJob getTokenJob,
            @Nonnull final JWTTokenParser jwtTokenParser,
            @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
            @Nonnull final CurrentTimeProvider currentTimeProvider) {
        this.getTokenJob = getTokenJob;
        this.jwtTokenParser = jwtTokenParser;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.currentTimeProvider = currentTimeProvider;
    }

    @Nonnull
    public synchronized JobResult<String> getToken() {
        // Reuse needs all three: a cached token, a current time below the expiry in milliseconds,
        // and an unchanged session token. Objects.equals treats two nulls as equal, so a token
        // fetched with no session stays usable while there is still none.
        if (token != null
                && currentTimeProvider.provide() < tokenExpiry
                && Objects.equals(sessionToken, getCurrentSessionToken())) {
            return new JobResult<>(token, null);
        }

        final JobResult<String> getTokenResult = getTokenJob.getDataToken();
        if (getTokenResult.hasFailed()) {
            return notifyError(getTokenResult.getFailure());
        }
        final String newToken = getTokenResult.getSuccess();

        final JobResult<JSONObject> claimsResult = jwtTokenParser.getClaims(newToken);
        if (claimsResult.hasFailed()) {
            return notifyError(claimsResult.getFailure());
        }

        token = newToken;
        // The exp claim is in seconds and becomes milliseconds, so exp 2000 gives 2000000. optLong
        // gives 0 when the claim is missing or not a number, so such a token is never reused and
        // each call fetches again.
        tokenExpiry = claimsResult.getSuccess().optLong(CLAIM_EXPIRY) * 1000L;
        // Read after the fetch, so the recorded session is the one current when the token is
        // stored.
        sessionToken = getCurrentSessionToken();
        return new JobResult<>(token, null);
    }

    @Nullable
    private String getCurrentSessionToken() {
        final JobResult<AuthenticationToken> result = authenticationTokenRepository.getToken();
        if (result.hasFailed() || result.getSuccess() == null) {
            return null;
        }
        return result.getSuccess().getToken();
    }

    @Nonnull
    private JobResult<String> notifyError(@Nonnull final Error cause) {
        // Fetch and claim-parsing failures both become an ETAHttpError with
        // CODE_FAILED_GETTING_TOKEN and keep the original error as the cause.
        return new JobResult<>(null, new ETAHttpError(
                ETAHttpError.CODE_FAILED_GETTING_TOKEN,
                "Failed getting the authentication token.",
                cause));
    }
}
