/*
 * Returns every non-hidden station from StationsRepository, sorted by name. A repository failure
 * becomes a stations-not-loaded BrandDataError that wraps the underlying error as its cause.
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
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class GetOriginStationsUseCase implements UseCase<List<Station>> {

    @Nonnull
    private final StationsRepository stationsRepository;

    public GetOriginStationsUseCase(
            @Nonnull final StationsRepository stationsRepository) {
        this.stationsRepository = stationsRepository;
    }

    @Nonnull
    @Override
    public JobResult<List<Station>> execute() {
        JobResult<Collection<StationInternal>> result = stationsRepository.getStations();
        if (result.hasFailed()) {
            return notifyError(BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                    "The stations data has not been loaded.",
                    result.getFailure());
        }

        Collection<StationInternal> stations = result.getSuccess();
        final List<Station> originStations = new ArrayList<>();
        // Unlike the destination lookup, elements are not null-checked here, so a null entry in
        // the repository's collection would throw a NullPointerException on isHidden.
        for (StationInternal station : stations) {
            if (!station.isHidden()) {
                originStations.add(station.getStation());
            }
        }

        // sort by station name
        Collections.sort(originStations, (lhs, rhs) -> lhs.getName().compareTo(rhs.getName()));

        // Hidden stations are dropped before sorting. An empty collection, or one where every
        // station is hidden, gives an empty list with no failure.
        return new JobResult<>(originStations, null);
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
}
