/*
 * Decides whether tickets for the given products may be activated at a given moment, using the
 * fare block rules cached by FareBlocksRepository. isTicketInFareBlocks fails open: it returns
 * true when no product ids are given, when the repository reports a failure, when no rule sets
 * exist, or when anything throws while the rules are built or checked. Only the
 * TicketActivationChecker's verdict can make it return false. Repository failures go to
 * ErrorLogger; thrown exceptions do not.
 */
package com.belsavik.talrovo.sdk.jobs.fare_blocks;

import com.talrovo.tariff.fareblocks.FareBlockRules;
import com.talrovo.tariff.fareblocks.RetailSdkContext;
import com.talrovo.tariff.fareblocks.json.FareBlockRulesFactory;
import com.talrovo.tariff.fareblocks.json.VersionedFareBlockRuleSetAsJson;
import com.talrovo.tariff.fareblocks.result.FareBlockResult;
import com.talrovo.tariff.fareblocks.ticket.TicketActivationChecker;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.FareBlocks;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.VersionedFareBlock;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FareBlocksMatcherJob {

    @Nonnull private final FareBlocksTransformations fareBlocksTransformations;
    @Nonnull private final FareBlocksRepository fareBlocksRepository;
    @Nonnull private final TicketActivationChecker ticketActivationChecker;
    @Nonnull private final ErrorLogger errorLogger;
    @Nonnull private final TimeZone timeZone;

    public FareBlocksMatcherJob(
        @Nonnull final FareBlocksTransformations fareBlocksTransformations,
        @Nonnull final FareBlocksRepository fareBlocksRepository,
        @Nonnull final TicketActivationChecker ticketActivationChecker,
        @Nonnull final ErrorLogger errorLogger,
        @Nonnull final String timeZoneId
    ) {
        this.fareBlocksTransformations = fareBlocksTransformations;
        this.fareBlocksRepository = fareBlocksRepository;
        this.ticketActivationChecker = ticketActivationChecker;
        this.errorLogger = errorLogger;
        // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so a mistyped id
        // evaluates the rules in GMT without any error.
        this.timeZone = TimeZone.getTimeZone(timeZoneId);
    }

    public boolean isTicketInFareBlocks(@Nullable final List<Integer> productIds, final long timeMillis) {
        // Allow ticket anyway if tickets to check not provided
        if (productIds == null || productIds.isEmpty()) {
            return true;
        }

        final JobResult<FareBlocks> fareBlocksJobResult =
                fareBlocksRepository.getFareBlocksInstantly();
        if (fareBlocksJobResult.hasFailed()) {
            errorLogger.logSDKError(fareBlocksJobResult.getFailure());
            return true;
        }
        List<VersionedFareBlock> versionedFareBlocks = fareBlocksJobResult.getSuccess().getVersionedFareBlocks();

        try {
            // The list may be null; it is passed as-is to the transformation.
            VersionedFareBlockRuleSetAsJson[] versionedFareBlockRules = getVersionedFareBlockRulesArray(versionedFareBlocks);
            // Allow ticket anyway if fare blocks validation rules are not present
            if (versionedFareBlockRules.length == 0) {
                return true;
            }

            RetailSdkContext context = new RetailSdkContext(timeMillis);
            // Building the rules can fail inside the result object; getOrThrow below then throws,
            // and the catch turns that into allowing the ticket.
            FareBlockResult<FareBlockRules> fareBlockRules = FareBlockRulesFactory.createFareBlockRulesResult(
                    timeZone,
                    versionedFareBlockRules
            );
            // Duplicate ids collapse, so [5, 5, 7] is checked as {5, 7}.
            Set<Integer> productIdSet = new HashSet<>(productIds);

            return ticketActivationChecker.canTicketBeActivated(
                context,
                fareBlockRules.getOrThrow(),
                productIdSet
            );
        } catch (Throwable t) {
            // Throwable also covers Errors; every one of them allows the ticket and nothing is
            // logged.
            return true;
        }
    }

    @Nonnull
    private VersionedFareBlockRuleSetAsJson[] getVersionedFareBlockRulesArray(@Nullable final List<VersionedFareBlock> versionedFareBlockList) {
        // A zero-length array argument lets toArray allocate an array of exactly the list's size.
        return fareBlocksTransformations.transformVersionedFareBlockList(versionedFareBlockList)
            .toArray(new VersionedFareBlockRuleSetAsJson[0]);
    }
}
