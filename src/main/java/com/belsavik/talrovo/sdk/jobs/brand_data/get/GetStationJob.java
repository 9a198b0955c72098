/*
 * Looks up one station by id through StationsRepository.getStationInstantly and returns its public
 * Station view. Repository failures are passed on unchanged rather than wrapped in a
 * BrandDataError.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

public class GetStationJob {

    private final StationsRepository stationsRepository;

    public GetStationJob(final StationsRepository stationsRepository) {
        this.stationsRepository = stationsRepository;
    }

    public JobResult<Station> getStation(int stationId) {
        JobResult<StationInternal> result = stationsRepository.getStationInstantly(stationId);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        return new JobResult<>(result.getSuccess().getStation(), null);
    }
}
