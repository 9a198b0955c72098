/*
 * Builds one fare blocks repository from the brand data jobs, the JSON converter, the clock, the
 * job executor and the error logger, hands that same instance to the matcher job together with the
 * brand's time zone, and registers both. Every lookup here runs while the module populates, so the
 * brand data, converter, platform and error logging services have to be registered by modules
 * populated earlier.
 */
package com.belsavik.talrovo.sdk.jobs.fare_blocks;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.talrovo.tariff.fareblocks.ticket.TicketActivationChecker;

import javax.annotation.Nonnull;

/**
 * Registers the fare blocks repository and the job matching tickets against the fare blocks in the brand's time
 * zone.
 */
public class FareBlocksModule implements Module {

    /**
     * Kept as the raw string given to the constructor and passed to the matcher unchanged; nothing
     * here checks its form.
     */
    @Nonnull
    private final String timeZone;

    public FareBlocksModule(@Nonnull final String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final FareBlocksRepository fareBlocksRepository = new FareBlocksRepository(
                serviceLocator.get(GetBrandDataFromStorageJob.class),
                serviceLocator.get(GetBrandDataFromNetworkJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(PlatformJobExecutor.class),
                serviceLocator.get(ErrorLogger.class)
        );

        final FareBlocksMatcherJob fareBlocksMatcherJob = new FareBlocksMatcherJob(
                new FareBlocksTransformations(),
                fareBlocksRepository,
                new TicketActivationChecker(),
                serviceLocator.get(ErrorLogger.class),
                timeZone
        );

        // The registered repository is the very object the matcher holds, so anyone who looks it
        // up works with the matcher's repository.
        serviceLocator.addService(fareBlocksRepository);
        serviceLocator.addService(fareBlocksMatcherJob);
    }
}
