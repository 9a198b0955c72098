/*
 * Decides whether the wallet needs a ticket sync by checking three conditions in order and
 * returning true at the first one that holds. The conditions are: more than two hours have passed
 * since the stored sync timestamp, the current session token differs from the one stored at the
 * last sync, or any stored ticket has activation records. Each later check runs only when the
 * earlier ones returned false. If the token lookup or an activation lookup fails, a
 * ConvertedErrorException is thrown instead of returning false.
 */
package com.belsavik.talrovo.sdk.jobs.wallet;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.List;

import javax.annotation.Nonnull;

public class ShouldSyncJob {

    /**
     * 120 * 60 * 1000 = 7,200,000 milliseconds, so the timestamps it is added to and compared with
     * must be in milliseconds too.
     */
    static final Long MIN_SYNC_WAIT_TIME = 120 * 60 * 1000L; // TWO_HOURS

    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final ExceptionToErrorConverter errorConverter;
    @Nonnull
    private final GetTicketActivationsJob getTicketActivationsJob;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;

    ShouldSyncJob(
            @Nonnull AuthenticationTokenRepository authenticationTokenRepository,
            @Nonnull CurrentTimeProvider currentTimeProvider,
            @Nonnull ExceptionToErrorConverter errorConverter,
            @Nonnull GetTicketActivationsJob getTicketActivationsJob,
            @Nonnull LocalTicketsMetadataRepository localTicketsMetadataRepository
    ) {
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.currentTimeProvider = currentTimeProvider;
        this.errorConverter = errorConverter;
        this.getTicketActivationsJob = getTicketActivationsJob;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
    }

    /**
     * Returns false only when the timestamp check, the token check and the activations check all
     * say no; an exception from the token or activations check ends the call before any answer is
     * given.
     */
    public boolean shouldSync() throws ConvertedErrorException {
        if (hasEnoughTimePassedSinceLastSync(
                localTicketsMetadataRepository.getLastSynchronisationTimestamp())) {
            return true;
        }

        if (hasSessionTokenChangedSinceLastSync(
                localTicketsMetadataRepository.getLastSynchronisationSessionToken())) {
            return true;
        }

        // With no stored ticket ids the loop in hasUnSyncedActivations never runs, so this check
        // returns false.
        if (hasUnSyncedActivations(localTicketsMetadataRepository.getTicketIds())) {
            return true;
        }

        return false;
    }

    /**
     * Walks the ids in list order and returns true at the first ticket with at least one
     * activation record. A failed lookup for any ticket throws at once, even if a later ticket
     * would have returned true.
     */
    private boolean hasUnSyncedActivations(@Nonnull final List<String> ticketIds)
            throws ConvertedErrorException {

        for (String ticketId : ticketIds) {

            JobResult<List<TicketActivationRecord>> result =
                    getTicketActivationsJob.execute(ticketId);

            if (result.hasFailed()) {
                throw errorConverter.convertErrorToException(result.getFailure());
            }

            if (result.getSuccess().size() > 0) {
                return true;
            }
        }

        return false;
    }

    private boolean hasEnoughTimePassedSinceLastSync(@Nonnull final Long lastSyncTimestamp) {
        // The comparison is strict. With a last sync at 1,000,000 the sum is 8,200,000, so a
        // current time of 8,200,000 gives false and 8,200,001 gives true.
        return currentTimeProvider.provide() > lastSyncTimestamp + MIN_SYNC_WAIT_TIME;
    }

    private boolean hasSessionTokenChangedSinceLastSync(@Nonnull final String sessionToken)
            throws ConvertedErrorException {

        JobResult<AuthenticationToken> result = authenticationTokenRepository.getToken();

        if (result.hasFailed()) {
            throw errorConverter.convertErrorToException(result.getFailure());
        }

        AuthenticationToken authenticationToken = result.getSuccess();

        // A missing current token counts as a change. Otherwise the tokens are compared as
        // strings, so a null stored token against a present current token also counts as a change.
        return authenticationToken == null || !authenticationToken.getToken().equals(sessionToken);
    }

}
