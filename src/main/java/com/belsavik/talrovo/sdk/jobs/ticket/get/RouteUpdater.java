/*
 * Resolves the station ids held by a ticket's route into station objects from the stations
 * repository and writes them back onto the same route. Origin and destination each go through one
 * lookup helper that turns a missing id or a failed lookup into null, and the via stations are
 * rebuilt as a new list that holds only the ids that resolved.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.ticket.Route;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Fills in the stations of a ticket's route from the ids the ticket holds, with the stations of the brand data.
 * Ids the brand data does not know are left without a station.
 */
public class RouteUpdater {

    @Nonnull
    private final StationsRepository stationsRepository;

    public RouteUpdater(@Nonnull final StationsRepository stationsRepository) {
        this.stationsRepository = stationsRepository;
    }

    /**
     * A null route is left alone; otherwise origin and destination are overwritten even when their
     * lookup yields null.
     */
    public void accept(@Nullable final Route route) {
        if (route == null) {
            return;
        }

        route.setOriginStation(getStation(route.getOriginId()));
        route.setDestinationStation(getStation(route.getDestinationId()));

        // Unresolved via ids are dropped rather than kept as null: ids [5, 9, 12] with 9 unknown
        // give a list of two stations.
        final List<StationInternal> viaStations = new ArrayList<>();
        for (final Integer stationId : CollectionUtils.emptyIfNull(route.getAvailableViaStationIds())) {
            final StationInternal station = getStation(stationId);
            if (station != null) {
                viaStations.add(station);
            }
        }
        route.setAvailableViaStations(viaStations);
    }

    /**
     * A null id and a failed repository lookup both give null, so callers cannot tell them apart.
     */
    @Nullable
    private StationInternal getStation(@Nullable final Integer stationId) {
        if (stationId == null) {
            return null;
        }
        final JobResult<StationInternal> result = stationsRepository.getStationInstantly(stationId);
        if (result.hasFailed()) {
            return null;
        }
        return result.getSuccess();
    }
}
