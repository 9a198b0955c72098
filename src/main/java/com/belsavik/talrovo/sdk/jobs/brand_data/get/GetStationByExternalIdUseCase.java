/*
 * Finds a single station by an external identifier within one external id type, using
 * DEFAULT_EXTERNAL_ID_TYPE when no type is given. execute fetches the map from external id to
 * station for that type and tells three failures apart: data not loaded, an empty map taken as an
 * unsupported type, and an id missing from a non-empty map. Factory binds the repository, so
 * callers pass only the id and the optional type.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetStationByExternalIdUseCase implements UseCase<Station> {

    private static final String DEFAULT_EXTERNAL_ID_TYPE = "default";

    @Nonnull
    private final StationsRepository stationsRepository;
    @Nonnull
    private final String externalId;
    @Nullable
    private final String externalIdType;

    public GetStationByExternalIdUseCase(
            @Nonnull final StationsRepository stationsRepository,
            @Nonnull final String externalId,
            @Nullable final String externalIdType) {
        this.stationsRepository = stationsRepository;
        this.externalId = externalId;
        this.externalIdType = externalIdType;
    }

    @Nonnull
    @Override
    public JobResult<Station> execute() {
        // The type is resolved on each execute rather than in the constructor, so the field stays
        // null when no type was given. For example, create("X12", null) queries the "default"
        // type.
        final String externalIdType = (this.externalIdType == null) ? DEFAULT_EXTERNAL_ID_TYPE : this.externalIdType;

        JobResult<Map<String, StationInternal>> result =
                stationsRepository.getStationsWithExternalTypeId(externalIdType);

        if (result.hasFailed()) {
            return notifyError(BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                    "The stations data has not been loaded.",
                    result.getFailure());
        }

        final Map<String, StationInternal> stations = result.getSuccess();
        // An empty map means the external id type wasn't supported
        if (stations.isEmpty()) {
            return notifyError(BrandDataError.CODE_INVALID_EXTERNAL_ID_TYPE,
                    "Invalid external ID type.");
        }

        // The id must be a key in the map for the resolved type. An id known only under another
        // type is reported as not found.
        if (!stations.containsKey(externalId)) {
            return notifyError(BrandDataError.CODE_STATION_NOT_FOUND,
                    "There is no station matching the given external id and external id type.");
        }

        StationInternal station = stations.get(externalId);
        // Only the public Station view is returned, not the StationInternal that holds it.
        return new JobResult<>(station.getStation(), null);
    }

    @Nonnull
    private JobResult<Station> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message) {
        BrandDataError brandDataError = new BrandDataError(code, message);
        return new JobResult<>(null, brandDataError);
    }

    /**
     * Used for repository failures so the underlying error stays attached as the cause. The
     * two-argument form serves failures detected here, which have no cause.
     */
    @Nonnull
    private JobResult<Station> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message,
            final Error error) {
        BrandDataError brandDataError = new BrandDataError(code, message, error);
        return new JobResult<>(null, brandDataError);
    }

    public static class Factory {

        @Nonnull
        private final StationsRepository stationsRepository;

        public Factory(
                @Nonnull final StationsRepository stationsRepository) {
            this.stationsRepository = stationsRepository;
        }

        @Nonnull
        public GetStationByExternalIdUseCase create(
                @Nonnull final String externalId,
                @Nullable final String externalIdType) {
            return new GetStationByExternalIdUseCase(stationsRepository, externalId, externalIdType);
        }
    }
}
