/*
 * Keeps the device's tickets metadata in memory after the first read, loading it on demand through
 * the get job and writing every change through the save job. Every getter goes through
 * getLocalTicketsMetadata. Each update reads the current value, builds a whole new
 * LocalTicketsMetadata with one or two fields replaced, and saves it. As a result, the cache only
 * ever holds what was last loaded or successfully saved. Job failures surface as
 * ConvertedErrorException.
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketsMetadataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsMetadataJob;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds and caches the tickets metadata stored locally on the device for easy access.
 * The encrypted file is only loaded from disk when necessary; when a new value is set,
 * the file is encrypted and updated on disk and the update is cached for re-use.
 */
public class LocalTicketsMetadataRepository {

    /**
     * Null until the first successful load, and null again after clearCache; it is replaced only
     * after a successful load or save.
     */
    @Nullable
    private LocalTicketsMetadata cachedLocalTicketsMetadata;

    @Nonnull
    private final GetTicketsMetadataJob getTicketsMetadataJob;

    @Nonnull
    private final SaveTicketsMetadataJob saveTicketsMetadataJob;

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;

    @Nonnull
    private final ExceptionToErrorConverter errorConverter;

    LocalTicketsMetadataRepository(
        @Nonnull final GetTicketsMetadataJob getTicketsMetadataJob,
        @Nonnull final SaveTicketsMetadataJob saveTicketsMetadataJob,
        @Nonnull final CurrentTimeProvider currentTimeProvider,
        @Nonnull final ExceptionToErrorConverter errorConverter
    ) {
        this.getTicketsMetadataJob = getTicketsMetadataJob;
        this.saveTicketsMetadataJob = saveTicketsMetadataJob;
        this.currentTimeProvider = currentTimeProvider;
        this.errorConverter = errorConverter;
    }

    @Nonnull
    public Date getLastSynchronisationDate() throws ConvertedErrorException {
        // Date(long) reads the stored timestamp as milliseconds since the epoch, so a stored value
        // of 0 gives the epoch itself.
        return new Date(getLastSynchronisationTimestamp());
    }

    public long getLastSynchronisationTimestamp() throws ConvertedErrorException {
        return getLocalTicketsMetadata().getLastSynchronisationTimestamp();
    }

    @Nullable
    public String getLastSynchronisationSessionToken() throws ConvertedErrorException {
        return getLocalTicketsMetadata().getLastSynchronisationSessionToken();
    }

    @Nonnull
    public List<String> getTicketIds() throws ConvertedErrorException {
        // Hands the list held by the cached metadata to ImmutableLists.copyOf and returns that
        // result rather than the cached list reference.
        return ImmutableLists.copyOf(
            getLocalTicketsMetadata().getTicketIds()
        );
    }

    /**
     * Get the version number for the file format used to persist the ticket and any related JWTs.
     *
     * @return the version number stored in the tickets metadata.
     */
    public int getTicketStorageVersion() throws ConvertedErrorException {
        return getLocalTicketsMetadata().getTicketStorageVersion();
    }

    public void updateLastSynchronisationSessionTokenAndTimestamp(@Nullable final String sessionToken)
        throws ConvertedErrorException {
        // The current metadata is read first so that the ticket ids and storage version carry over
        // unchanged. Only the session token, which may be null, and the timestamp, taken from the
        // time provider at this moment, are replaced.
        final LocalTicketsMetadata localTicketsMetadata = getLocalTicketsMetadata();
        saveTicketMetadata(
            new LocalTicketsMetadata(
                localTicketsMetadata.getTicketIds(),
                localTicketsMetadata.getTicketStorageVersion(),
                sessionToken,
                currentTimeProvider.provide()
            )
        );
    }

    /**
     * Replaces only the ids; the storage version, session token and sync timestamp are copied from
     * the current metadata, which is loaded from storage first if nothing is cached.
     */
    public void updateTicketIds(@Nonnull final List<String> ticketIds) throws ConvertedErrorException {
        final LocalTicketsMetadata localTicketsMetadata = getLocalTicketsMetadata();
        saveTicketMetadata(
            new LocalTicketsMetadata(
                ticketIds,
                localTicketsMetadata.getTicketStorageVersion(),
                localTicketsMetadata.getLastSynchronisationSessionToken(),
                localTicketsMetadata.getLastSynchronisationTimestamp()
            )
        );
    }

    /**
     * Same as the one-argument form but also overwrites the storage version, keeping only the
     * session token and timestamp from the current metadata.
     */
    public void updateTicketIds(@Nonnull final List<String> ticketIds, final int ticketStorageVersion)
        throws ConvertedErrorException {
        final LocalTicketsMetadata localTicketsMetadata = getLocalTicketsMetadata();
        saveTicketMetadata(
            new LocalTicketsMetadata(
                ticketIds,
                ticketStorageVersion,
                localTicketsMetadata.getLastSynchronisationSessionToken(),
                localTicketsMetadata.getLastSynchronisationTimestamp()
            )
        );
    }

    @Nonnull
    private LocalTicketsMetadata getLocalTicketsMetadata() throws ConvertedErrorException {
        // Storage is read only when nothing is cached. On failure the exception is thrown before
        // the cache is assigned, so it stays null and the next call tries the disk again.
        if (cachedLocalTicketsMetadata == null) {
            final JobResult<LocalTicketsMetadata> result = getTicketsMetadataJob.execute();
            if (result.hasFailed()) {
                throw errorConverter.convertErrorToException(result.getFailure());
            } else {
                cachedLocalTicketsMetadata = result.getSuccess();
            }
        }
        return cachedLocalTicketsMetadata;
    }

    /**
     * Drops the cached metadata so that the next read loads it from storage again.
     */
    public void clearCache() {
        cachedLocalTicketsMetadata = null;
    }

    private void saveTicketMetadata(@Nonnull final LocalTicketsMetadata localTicketsMetadata)
        throws ConvertedErrorException {
        // The cache is assigned only after the save job reports success. If the save fails, the
        // exception leaves the previous cached value in place; for example, a failed
        // updateTicketIds still leaves getTicketIds returning the old ids.
        final JobResult<Void> result = saveTicketsMetadataJob.execute(localTicketsMetadata);
        if (result.hasFailed()) {
            throw errorConverter.convertErrorToException(result.getFailure());
        } else {
            cachedLocalTicketsMetadata = localTicketsMetadata;
        }
    }
}
