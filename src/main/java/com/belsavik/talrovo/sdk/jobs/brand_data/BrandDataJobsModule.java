/*
 * Builds the brand data jobs once and registers them in the service locator so other code can
 * fetch them. One encrypted file storage instance is shared by every job that reads or writes
 * brand data. One BuildBrandDataJob is shared by the storage read and the network download, so
 * both produce brand data the same way. A single StationsRepository is created and given to every
 * station use case and job, and is registered itself, so they all read and fill the same stations
 * cache. The storage, network, converter and time services are looked up from the locator, so they
 * must be available from it before this runs.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.filepaths.FilePaths;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.BuildBrandDataJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetOriginStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetStationByExternalIdUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetStationJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetUniversalTicketBrandConfigurationJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.TicketFaceMetadataStore;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.UnzipTicketFacesJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.UpdateTicketFacesJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.update.SetInitialStationsDataJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the brand data jobs: reading brand data from storage and from the brand data server of the configured
 * host, the stations repository and the station use cases, and the ticket faces bundle jobs.
 */
public class BrandDataJobsModule implements Module {

    /**
     * Host of the brand data server, passed to the stations download factory and to the ticket
     * faces update.
     */
    @Nonnull
    private final String hostname;
    /**
     * Brand whose data is downloaded; passed alongside the hostname.
     */
    @Nonnull
    private final String brandId;

    /**
     * Only stores the values; nothing is built until populateDependencies runs.
     */
    public BrandDataJobsModule(@Nonnull final String hostname, @Nonnull final String brandId) {
        this.hostname = hostname;
        this.brandId = brandId;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Looked up once and shared, so the stations file, the ticket face metadata and the ticket
        // faces bundle all go through the same storage.
        final PlatformEncryptedFileStorage encryptedFileStorage =
                serviceLocator.get(PlatformEncryptedFileStorage.class);

        final BuildBrandDataJob buildBrandDataJob = new BuildBrandDataJob(encryptedFileStorage);
        final GetBrandDataFromStorageJob getBrandDataFromStorageJob =
                new GetBrandDataFromStorageJob(encryptedFileStorage, buildBrandDataJob);
        // A factory rather than a job, because StationsRepository creates its own job for the
        // stations endpoint from it. The brandId is passed before the hostname here, the reverse
        // of the UpdateTicketFacesJob arguments below.
        final GetBrandDataFromNetworkJob.Factory getBrandDataFromNetworkJobFactory =
                new GetBrandDataFromNetworkJob.Factory(
                        serviceLocator.get(CommonHeadersProvider.class),
                        serviceLocator.get(PlainHttpJob.Factory.class),
                        buildBrandDataJob,
                        encryptedFileStorage,
                        brandId,
                        hostname
                );

        // Must exist before the station use cases, which each get this same instance rather than
        // one of their own, so a load or refresh by any of them is seen by all.
        final StationsRepository stationsRepository = new StationsRepository(
                getBrandDataFromStorageJob,
                getBrandDataFromNetworkJobFactory,
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(CurrentTimeProvider.class)
        );

        // Also registered below and passed to UpdateTicketFacesJob, so the job and any other user
        // of the store share one instance.
        final TicketFaceMetadataStore ticketFaceMetadataStore = new TicketFaceMetadataStore(
                encryptedFileStorage,
                serviceLocator.get(JsonConverter.class)
        );
        final UpdateTicketFacesJob updateTicketFacesJob = new UpdateTicketFacesJob(
                serviceLocator.get(PlainHttpJob.Factory.class),
                hostname,
                brandId,
                ticketFaceMetadataStore,
                encryptedFileStorage,
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(CommonHeadersProvider.class)
        );
        // Reads the bundle through the same encrypted storage the update job writes to.
        final UnzipTicketFacesJob unzipTicketFacesJob = new UnzipTicketFacesJob(
                serviceLocator.get(FilePaths.class),
                serviceLocator.get(PlatformZipUtils.class),
                encryptedFileStorage,
                serviceLocator.get(PlatformEventsNotifier.class),
                serviceLocator.get(ApiEntitlements.class)
        );
        // Unlike the other jobs, it reads through plain rather than encrypted file storage.
        final GetUniversalTicketBrandConfigurationJob getUniversalTicketBrandConfigurationJob =
                new GetUniversalTicketBrandConfigurationJob(
                        serviceLocator.get(PlatformPlainFileStorage.class),
                        serviceLocator.get(JsonConverter.class),
                        serviceLocator.get(FilePaths.class)
                );

        // The registered objects are the same instances wired together above, not new copies.
        serviceLocator.addService(buildBrandDataJob);
        serviceLocator.addService(getBrandDataFromStorageJob);
        serviceLocator.addService(getBrandDataFromNetworkJobFactory);
        serviceLocator.addService(stationsRepository);
        serviceLocator.addService(new GetOriginStationsUseCase(stationsRepository));
        serviceLocator.addService(new GetDestinationStationsUseCase.Factory(stationsRepository));
        serviceLocator.addService(new GetStationByExternalIdUseCase.Factory(stationsRepository));
        serviceLocator.addService(new GetStationJob(stationsRepository));
        serviceLocator.addService(new SetInitialStationsDataJob(stationsRepository));
        serviceLocator.addService(ticketFaceMetadataStore);
        serviceLocator.addService(updateTicketFacesJob);
        serviceLocator.addService(unzipTicketFacesJob);
        serviceLocator.addService(getUniversalTicketBrandConfigurationJob);
    }
}
