package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetOriginStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetStationByExternalIdUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetStationJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.update.SetInitialStationsDataJob;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.List;

/**
 * Facade over the brand data jobs. Each operation comes in two forms: a callback form handed to
 * the executor, and a blocking form that runs the job on the calling thread and wraps its
 * JobResult in a UseCaseResult.
 */
public class BrandDataUseCases {
    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so instances are only built from inside this package, sharing one locator
     * and one executor.
     */
    BrandDataUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Get all origin {@link Station} loaded from configured brand services.
     *
     * @param callback a payload of GetOriginStationsUseCase are a List of Station.
     */
    public void getOriginStations(final UseCaseCallback<List<Station>> callback) {
        // The use case is fetched from the locator on every call. The callback form and the
        // blocking form share nothing between calls.
        final GetOriginStationsUseCase gosuc = serviceLocator.get(GetOriginStationsUseCase.class);
        useCaseExecutor.execute(gosuc, callback);
    }

    /**
     * Get all origin {@link Station} loaded from configured brand services.
     *
     * The use case result returned will be a List of Station.
     */
    public UseCaseResult<List<Station>> getOriginStations() {
        final GetOriginStationsUseCase gosuc = serviceLocator.get(GetOriginStationsUseCase.class);
        // Runs on the calling thread, so this call blocks until the use case returns.
        return new UseCaseResult<>(gosuc.execute());
    }

    /**
     * Get all destination {@link Station} from the configured brand services for the specified origin station.
     *
     * @param originStationId internal id of origin sation.
     * @param callback        a payload of GetDestinationStationsUseCase is a List of Station.
     */
    public void getDestinationStations(final Integer originStationId,
                                       final UseCaseCallback<List<Station>> callback) {
        // The origin id is bound when the factory creates the use case, before the executor runs
        // it. The id is passed on as given, including null.
        final GetDestinationStationsUseCase gdsuc =
                serviceLocator.get(GetDestinationStationsUseCase.Factory.class).create(originStationId);
        useCaseExecutor.execute(gdsuc, callback);
    }

    /**
     * Get all destination {@link Station} from the configured brand services for the specified origin station.
     *
     * @param originStationId internal id of origin sation.
     * @return The result returned will be a list of Station for destination station.
     */
    public UseCaseResult<List<Station>> getDestinationStations(final Integer originStationId) {
        // Same binding as the callback form, but executed directly on the calling thread.
        final GetDestinationStationsUseCase gdsuc =
                serviceLocator.get(GetDestinationStationsUseCase.Factory.class).create(originStationId);
        return new UseCaseResult<>(gdsuc.execute());
    }

    /**
     * Gets the brand data station associated with the given id
     *
     * @param stationId internal station id.
     */
    public UseCaseResult<Station> getStationWithInternalId(int stationId) {
        // Blocking only; there is no callback form for lookup by internal id. The int parameter
        // rules out a null id.
        final GetStationJob job = serviceLocator.get(GetStationJob.class);
        return new UseCaseResult<>(job.getStation(stationId));
    }

    /**
     * Get station with provide external station id and external system id.
     *
     * @param externalId       external station id.
     * @param externalSystemId external station system id.
     * @param callback         a payload of GetStationByExternalIdUseCase is a Station.
     * @see Station
     */
    public void getStationWithExternalId(final String externalId, final String externalSystemId,
                                         final UseCaseCallback<Station> callback) {
        // Both external ids are bound at creation, on the calling thread. Only the execution is
        // deferred to the executor.
        final GetStationByExternalIdUseCase gsbeiuc =
                serviceLocator.get(GetStationByExternalIdUseCase.Factory.class).create(externalId, externalSystemId);
        useCaseExecutor.execute(gsbeiuc, callback);
    }

    /**
     * Get station with provide external station id and external system id.
     *
     * @param externalId       external station id.
     * @param externalSystemId external station system id.
     * @return The result returned will be a Station.
     * @see Station
     */
    public UseCaseResult<Station> getStationWithExternalId(final String externalId, final String externalSystemId) {
        final GetStationByExternalIdUseCase gsbeiuc =
                serviceLocator.get(GetStationByExternalIdUseCase.Factory.class).create(externalId, externalSystemId);
        return new UseCaseResult<>(gsbeiuc.execute());
    }

    /**
     * Set the initial {@link Station} data.
     *
     * @param initialStationsData json data that represents the stations
     */
    public void setInitialStations(final String initialStationsData, final UseCaseCallback<Void> callback) {
        // The job is looked up on the calling thread; only the lambda body runs on the executor.
        final SetInitialStationsDataJob job = serviceLocator.get(SetInitialStationsDataJob.class);
        // The lambda captures the JSON string, so the executor works with exactly the value passed
        // to this call.
        final UseCase uc = () -> job.setInitialStationsData(initialStationsData);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Set the initial {@link Station} data.
     *
     * @param initialStationsData json data that represents the stations
     */
    public UseCaseResult<Void> setInitialStations(final String initialStationsData) {
        final SetInitialStationsDataJob job = serviceLocator.get(SetInitialStationsDataJob.class);
        final UseCase uc = () -> job.setInitialStationsData(initialStationsData);
        // Same lambda shape as the callback form, but execute is called directly on the calling
        // thread.
        return new UseCaseResult<>(uc.execute());
    }
}
