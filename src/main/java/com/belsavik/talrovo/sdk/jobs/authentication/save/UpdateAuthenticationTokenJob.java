/*
 * Replaces the stored authentication token with a newer copy of the same token, in three steps. It
 * checks that the new copy has an expiry, reads the stored token through
 * GetAuthenticationTokenJob, and only when both token values are equal saves the new copy through
 * SaveAuthenticationTokenJob. Each refusal or failure returns at once, so nothing is written
 * unless every check passes.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.save;

import com.belsavik.talrovo.sdk.error.authentication.AuthenticationTokenAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;

/**
 * Updates the saved authentication token with the new expiry the broker gave the same session token. It refuses
 * a token other than the saved one, and a token without an expiry.
 */
public class UpdateAuthenticationTokenJob {

    @Nonnull
    private final GetAuthenticationTokenJob getAuthenticationTokenJob;
    @Nonnull
    private final SaveAuthenticationTokenJob saveAuthenticationTokenJob;

    public UpdateAuthenticationTokenJob(
            @Nonnull final GetAuthenticationTokenJob getAuthenticationTokenJob,
            @Nonnull final SaveAuthenticationTokenJob saveAuthenticationTokenJob) {
        this.getAuthenticationTokenJob = getAuthenticationTokenJob;
        this.saveAuthenticationTokenJob = saveAuthenticationTokenJob;
    }

    @Nonnull
    public JobResult<Void> updateToken(@Nonnull final AuthenticationToken authenticationToken) {
        // Checked before any storage read, so a token without an expiry costs no read.
        if (authenticationToken.getExpiry() == null) {
            return new JobResult<>(null, new AuthenticationTokenAccessError(
                    AuthenticationTokenAccessError.CODE_INVALID_TOKEN_EXPIRY,
                    AuthenticationTokenAccessError.DESCRIPTION_INVALID_TOKEN_EXPIRY));
        }

        final JobResult<AuthenticationToken> getTokenResult = getAuthenticationTokenJob.getToken();
        if (getTokenResult.hasFailed()) {
            // A read failure is passed on unchanged, not wrapped.
            return new JobResult<>(null, getTokenResult.getFailure());
        }

        final AuthenticationToken savedToken = getTokenResult.getSuccess();
        // A missing stored token counts as a mismatch; only the token values are compared, so
        // other fields such as the expiry may differ.
        if (savedToken == null || !savedToken.getToken().equals(authenticationToken.getToken())) {
            return new JobResult<>(null, new AuthenticationTokenAccessError(
                    AuthenticationTokenAccessError.CODE_TOKENS_DONT_MATCH,
                    AuthenticationTokenAccessError.DESCRIPTION_TOKENS_DONT_MATCH));
        }

        // The whole new token, with its new expiry, overwrites the stored one.
        return saveAuthenticationTokenJob.saveToken(authenticationToken);
    }
}
