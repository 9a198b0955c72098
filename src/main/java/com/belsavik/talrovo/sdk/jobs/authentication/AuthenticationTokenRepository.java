/*
 * Keeps the authentication token in an in-memory cache in front of storage-backed jobs. Every
 * public operation runs under one private lock. getToken reads storage only while the cache is
 * empty. Save, update and delete change the cache only after the underlying job succeeds, so a
 * failed write leaves the cached value untouched. getLock exposes the same monitor, so callers can
 * run multi-step sequences atomically with respect to these methods; because Java monitors are
 * reentrant, a caller holding the lock can still call the repository.
 */
package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.delete.DeleteAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.UpdateAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AuthenticationTokenRepository {

    /**
     * Null means the token has not been loaded yet or was deleted; the next getToken then reads
     * storage again.
     */
    @Nullable
    private AuthenticationToken cachedAuthenticationToken;

    /**
     * The monitor for every operation here. It is handed out through getLock, so code
     * synchronizing on it from outside blocks all four operations until it releases the lock.
     */
    @Nonnull
    private final Object lock = new Object();

    @Nonnull
    private final GetAuthenticationTokenJob getAuthenticationTokenJob;

    @Nonnull
    private final SaveAuthenticationTokenJob saveAuthenticationTokenJob;

    @Nonnull
    private final UpdateAuthenticationTokenJob updateAuthenticationTokenJob;

    @Nonnull
    private final DeleteAuthenticationTokenJob deleteAuthenticationTokenJob;

    /**
     * The constructor is package-private, so only code in this package can build a repository.
     */
    AuthenticationTokenRepository(
            @Nonnull final GetAuthenticationTokenJob getAuthenticationTokenJob,
            @Nonnull final SaveAuthenticationTokenJob saveAuthenticationTokenJob,
            @Nonnull final UpdateAuthenticationTokenJob updateAuthenticationTokenJob,
            @Nonnull final DeleteAuthenticationTokenJob deleteAuthenticationTokenJob) {
        this.getAuthenticationTokenJob = getAuthenticationTokenJob;
        this.saveAuthenticationTokenJob = saveAuthenticationTokenJob;
        this.updateAuthenticationTokenJob = updateAuthenticationTokenJob;
        this.deleteAuthenticationTokenJob = deleteAuthenticationTokenJob;
    }

    @Nonnull
    public JobResult<AuthenticationToken> getToken() {
        synchronized (lock) {
            // Lazy load: only the first call, or the first call after a delete, goes to storage.
            if (cachedAuthenticationToken == null) {
                final JobResult<AuthenticationToken> result = getAuthenticationTokenJob.getToken();
                // A failure is returned unchanged and nothing is cached, so the next call tries
                // storage again.
                if (result.hasFailed()) {
                    return result;
                }
                // If the job succeeds with a null token, the cache stays null and each later call
                // reads storage again.
                cachedAuthenticationToken = result.getSuccess();
            }
            return new JobResult<>(cachedAuthenticationToken, null);
        }
    }

    @Nonnull
    public JobResult<Void> updateToken(@Nonnull final AuthenticationToken authenticationToken) {
        synchronized (lock) {
            final JobResult<Void> result = updateAuthenticationTokenJob.updateToken(authenticationToken);
            // The cache is replaced only on success; after a failure it keeps the previous token.
            if (!result.hasFailed()) {
                this.cachedAuthenticationToken = authenticationToken;
            }
            return result;
        }
    }

    @Nonnull
    public JobResult<Void> saveToken(@Nonnull final AuthenticationToken authenticationToken) {
        synchronized (lock) {
            final JobResult<Void> result = saveAuthenticationTokenJob.saveToken(authenticationToken);
            // Same rule as updateToken: on failure the previously cached token is kept.
            if (!result.hasFailed()) {
                this.cachedAuthenticationToken = authenticationToken;
            }
            return result;
        }
    }

    @Nonnull
    public JobResult<Void> deleteToken() {
        synchronized (lock) {
            final JobResult<Void> result = deleteAuthenticationTokenJob.deleteToken();
            if (!result.hasFailed()) {
                // Clearing the cache makes the next getToken go back to storage. If the delete
                // fails, the old token stays cached.
                cachedAuthenticationToken = null;
            }
            return result;
        }
    }

    @Nonnull
    public Object getLock() {
        return lock;
    }

}
