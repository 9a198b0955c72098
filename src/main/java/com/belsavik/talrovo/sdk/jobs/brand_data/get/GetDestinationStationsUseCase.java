/*
 * Lists the visible stations reachable from one origin station, sorted by name. execute asks
 * StationsRepository for the ids connected to the origin, looks up each id, drops missing or
 * hidden stations and sorts the rest. Any repository failure aborts the whole list with a
 * stations-not-loaded BrandDataError that wraps the cause. The nested Factory binds a shared
 * repository, so callers supply only the origin id.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

public class GetDestinationStationsUseCase implements UseCase<List<Station>> {

    @Nonnull
    private final StationsRepository stationsRepository;
    @Nonnull
    private final Integer originStationId;

    /**
     * Package-private, so code outside this package obtains instances only through Factory.
     */
    GetDestinationStationsUseCase(
            @Nonnull final StationsRepository stationsRepository,
            @Nonnull final Integer originStationId) {
        this.stationsRepository = stationsRepository;
        this.originStationId = originStationId;
    }

    @Nonnull
    @Override
    public JobResult<List<Station>> execute() {
        JobResult<Set<Integer>> result = stationsRepository.getConnectedStationIds(originStationId);

        if (result.hasFailed()) {
            return notifyError(BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                    "The stations data has not been loaded.",
                    result.getFailure());
        }

        final Set<Integer> connectedStations = result.getSuccess();
        final List<Station> destinationStations = new ArrayList<>();

        // The set's iteration order does not matter because the list is sorted afterwards. A
        // failure on any single id discards the stations already collected.
        for (Integer destinationId : connectedStations) {
            final JobResult<StationInternal> stationInternalResult = stationsRepository.getStation(destinationId);

            if (stationInternalResult.hasFailed()) {
                return notifyError(BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                        "The stations data has not been loaded.",
                        stationInternalResult.getFailure());
            }

            final StationInternal stationInternal = stationInternalResult.getSuccess();
            // A null station is skipped rather than treated as a failure, and so is a hidden one.
            // For example, connected ids {3, 7, 9}, where 7 is hidden and 9 comes back null, yield
            // only station 3.
            if (stationInternal != null && !stationInternal.isHidden()) {
                destinationStations.add(stationInternal.getStation());
            }
        }

        // sort by station name
        Collections.sort(destinationStations, (lhs, rhs) -> lhs.getName().compareTo(rhs.getName()));

        // An origin with no connected stations, or only hidden ones, yields an empty list, not an
        // error.
        return new JobResult<>(destinationStations, null);
    }

    @Nonnull
    private JobResult<List<Station>> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message) {
        BrandDataError brandDataError = new BrandDataError(code, message);
        return new JobResult<>(null, brandDataError);
    }

    private JobResult<List<Station>> notifyError(Integer code, String message, Error error) {
        BrandDataError brandDataError = new BrandDataError(code, message, error);
        return new JobResult<>(null, brandDataError);
    }

    public static class Factory {

        @Nonnull
        private final StationsRepository stationsRepository;

        public Factory(@Nonnull final StationsRepository stationsRepository) {
            this.stationsRepository = stationsRepository;
        }

        public GetDestinationStationsUseCase create(@Nonnull final Integer originStationId) {
            return new GetDestinationStationsUseCase(stationsRepository, originStationId);
        }
    }
}
