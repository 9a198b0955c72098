/*
 * Loads the stations and their line connections and keeps them in memory, choosing between
 * stations set by the app, the stations file in storage and a download. downloadDate starts at the
 * epoch. While it stays there, every read first tries the saved file and, when that fails and
 * nothing is cached, may download. Once data with a real date is cached, reads use it without
 * touching storage or the network until refreshStationsIfOld finds it older than a day. Cached
 * data is replaced only by data with a later date, and the data and its date are set together
 * under the object's lock.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandData;
import com.belsavik.talrovo.sdk.internal.models.brand_data.Line;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.BrandDataFileNames;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Repository class responsible for transparent stations data retrieval and caching: the brand's stations and the
 * lines that connect them, read from the brand data saved on the device or downloaded from the brand data server.
 * Stations given by the app with {@link #setInitialStationsData(String)} are used until saved or downloaded data is
 * read.
 */
public class StationsRepository {

    /**
     * 24 × 3,600,000 = 86,400,000 ms, one day.
     */
    static final Long STATIONS_DATA_VALIDITY_DURATION_MILLIS = 24 * 3_600_000L;

    @Nonnull private final GetBrandDataFromStorageJob getStationsFromStorageJob;
    @Nonnull private final GetBrandDataFromNetworkJob getStationsFromNetworkJob;
    @Nonnull private final JsonConverter jsonConverter;
    @Nonnull private final CurrentTimeProvider currentTimeProvider;
    /**
     * The epoch value means nothing has been read from storage or the network yet; stations set by
     * the app never change it.
     */
    @Nonnull private volatile Date downloadDate;
    /**
     * Null until any data is set. Readers copy it to a local first so they work with one
     * consistent pair of maps.
     */
    @Nullable private volatile StationsData stationsData;

    public StationsRepository(
            @Nonnull final GetBrandDataFromStorageJob getStationsFromStorageJob,
            @Nonnull final GetBrandDataFromNetworkJob.Factory getStationsFromNetworkJobFactory,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final CurrentTimeProvider currentTimeProvider) {
        this.getStationsFromStorageJob = getStationsFromStorageJob;
        this.jsonConverter = jsonConverter;
        this.currentTimeProvider = currentTimeProvider;

        this.downloadDate = new Date(0);

        // One network job is made here for the stations endpoint and reused by every download. It
        // is given the brand data folder and the stations file name, the same name the storage
        // read uses.
        getStationsFromNetworkJob = getStationsFromNetworkJobFactory.create(
                BrandDataEndpoint.STATIONS,
                Folder.getBrandDataFolderName(),
                BrandDataFileNames.getStationsFileName()
        );
    }

    /**
     * Gets all the stations, downloading them if none are present.
     */
    @Nonnull
    public JobResult<Collection<StationInternal>> getStations() {
        // May read storage and then download on the calling thread.
        final JobResult<StationsData> result = initStations(true);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        // The values of an unmodifiable map, in the order the stations came in the JSON.
        return new JobResult<>(result.getSuccess().stationsById.values(), null);
    }

    /**
     * Gets the station with the given id, downloading the stations if none are present.
     *
     * @return the station, or null when there is no station with that id.
     */
    @Nonnull
    public JobResult<StationInternal> getStation(@Nonnull final Integer stationId) {
        final JobResult<StationsData> result = initStations(true);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        // An unknown id is a success with a null station, unlike getStationInstantly.
        return new JobResult<>(result.getSuccess().stationsById.get(stationId), null);
    }

    /**
     * Gets the station with the given id from the stations present now, without any network request.
     */
    @Nonnull
    public JobResult<StationInternal> getStationInstantly(@Nonnull final Integer stationId) {
        // With false, storage may still be read, but a failure there never leads to a download.
        final JobResult<StationsData> result = initStations(false);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        final StationInternal station = result.getSuccess().stationsById.get(stationId);
        // A missing id is reported as an error here rather than as null.
        if (station == null) {
            return notifyError(BrandDataError.CODE_NO_STATION_FOR_ID, BrandDataError.DESCRIPTION_NO_STATION_FOR_ID);
        }
        return new JobResult<>(station, null);
    }

    /**
     * Gets the ids of the stations that share a line with the given station, the station itself excepted. Lines
     * marked to be ignored for reachability connect nothing.
     */
    @Nonnull
    public JobResult<Set<Integer>> getConnectedStationIds(@Nonnull final Integer stationId) {
        final JobResult<StationsData> result = initStations(true);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        // Returns the cached set itself, not a copy. A station on no line, or only on ignored
        // lines, gets an empty set.
        final Set<Integer> connectedStationIds = result.getSuccess().connectedStationIds.get(stationId);
        return new JobResult<>(
                connectedStationIds == null ? Collections.<Integer>emptySet() : connectedStationIds,
                null);
    }

    /**
     * Gets the stations that have an external id of the given type, keyed by that external id. The map is empty when
     * no station has an external id of that type.
     */
    @Nonnull
    public JobResult<Map<String, StationInternal>> getStationsWithExternalTypeId(
            @Nonnull final String externalIdType) {
        final JobResult<StationsData> result = initStations(true);
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        final Map<String, StationInternal> stations = new HashMap<>();
        // If two stations share an external id of this type, the one later in JSON order wins.
        for (final StationInternal station : result.getSuccess().stationsById.values()) {
            final String externalId = station.getExternalIds().get(externalIdType);
            if (externalId != null) {
                stations.put(externalId, station);
            }
        }
        return new JobResult<>(stations, null);
    }

    /**
     * Sets the stations (JSON of stations and lines) to use until saved or downloaded stations are read.
     */
    @Nonnull
    public JobResult<Void> setInitialStationsData(@Nullable final String stationsJson) {
        // Null and a JSON with no stations are reported with the same empty-data error.
        if (stationsJson == null) {
            return notifyError(BrandDataError.CODE_EMPTY_STATIONS_DATA, BrandDataError.DESCRIPTION_EMPTY_STATIONS_DATA);
        }
        final StationsData data;
        try {
            data = parse(stationsJson);
        } catch (final JSONException exception) {
            return notifyUnexpectedError(new JsonError(exception.getMessage()));
        }
        if (data.stationsById.isEmpty()) {
            return notifyError(BrandDataError.CODE_EMPTY_STATIONS_DATA, BrandDataError.DESCRIPTION_EMPTY_STATIONS_DATA);
        }
        // Checked under the same lock as setCachedData, so stations set by the app never overwrite
        // data already read from storage or the network. When that data exists, the call still
        // succeeds but changes nothing.
        synchronized (this) {
            if (downloadDate.getTime() <= 0) {
                stationsData = data;
            }
        }
        return new JobResult<>(null, null);
    }

    /**
     * Synchronously downloads the stations when none have been read from storage or the network yet, or when the
     * data read is older than its validity.
     */
    @Nonnull
    public JobResult<Void> refreshStationsIfOld() {
        // Reads storage first when nothing dated has been read yet, without downloading, so the
        // checks below see the saved file's date.
        final JobResult<StationsData> initResult = initStations(false);
        // Downloads when storage failed with nothing cached, when only stations set by the app are
        // cached, or when the data is stale. Example: data downloaded at 1,000,000 ms expires once
        // the clock passes 87,400,000 ms.
        if (initResult.hasFailed() || downloadDate.getTime() <= 0 || hasStationsDataExpired()) {
            final JobResult<Void> networkResult = getStationsFromNetwork();
            if (networkResult.hasFailed()) {
                // Brand data errors pass through unchanged; any other error is wrapped with code
                // 900.
                return notifyUnexpectedError(networkResult.getFailure());
            }
        }
        return new JobResult<>(null, null);
    }

    @Nonnull
    private JobResult<StationsData> initStations(final boolean shouldFetchFromNetworkIfMissing) {
        // Storage is tried again on every call while nothing dated has been read, even when
        // stations set by the app are already cached.
        if (downloadDate.getTime() <= 0) {
            final JobResult<Void> localStorageResult = getStationsFromLocalStorage();

            // A storage failure is ignored when stations set by the app exist, so no download
            // happens then.
            if (localStorageResult.hasFailed() && stationsData == null) {
                if (!shouldFetchFromNetworkIfMissing) {
                    return notifyError(
                            BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                            BrandDataError.DESCRIPTION_STATIONS_DATA_NOT_LOADED,
                            localStorageResult.getFailure());
                }

                final JobResult<Void> networkResult = getStationsFromNetwork();
                if (networkResult.hasFailed()) {
                    return notifyError(
                            BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                            BrandDataError.DESCRIPTION_STATIONS_DATA_NOT_LOADED,
                            networkResult.getFailure());
                }
            }
        }
        // Read once into a local so a concurrent setCachedData can't change it between the null
        // check and the return.
        final StationsData data = stationsData;
        if (data == null) {
            return notifyError(
                    BrandDataError.CODE_STATIONS_DATA_NOT_LOADED, BrandDataError.DESCRIPTION_STATIONS_DATA_NOT_LOADED);
        }
        return new JobResult<>(data, null);
    }

    private boolean hasStationsDataExpired() {
        // The comparison is strictly greater, so at exactly the download time plus one day the
        // data still counts as fresh.
        final long maxDate = downloadDate.getTime() + STATIONS_DATA_VALIDITY_DURATION_MILLIS;
        return currentTimeProvider.provide() > maxDate;
    }

    @Nonnull
    private JobResult<Void> getStationsFromLocalStorage() {
        final JobResult<BrandData> brandDataResult =
                getStationsFromStorageJob.getBrandData(BrandDataFileNames.getStationsFileName());
        if (brandDataResult.hasFailed()) {
            return new JobResult<>(null, brandDataResult.getFailure());
        }
        // A storage read goes through the same parsing, empty check and date check as a download.
        return readStationsData(brandDataResult.getSuccess());
    }

    @Nonnull
    private JobResult<Void> getStationsFromNetwork() {
        final JobResult<BrandData> brandDataResult = getStationsFromNetworkJob.execute();
        if (brandDataResult.hasFailed()) {
            return new JobResult<>(null, brandDataResult.getFailure());
        }
        return readStationsData(brandDataResult.getSuccess());
    }

    @Nonnull
    private JobResult<Void> readStationsData(@Nonnull final BrandData brandData) {
        final StationsData data;
        try {
            data = parse(brandData.getData());
        } catch (final JSONException exception) {
            return notifyUnexpectedError(new JsonError(exception.getMessage()));
        }
        // Parsed data with no stations is rejected and leaves the cache as it was.
        if (data.stationsById.isEmpty()) {
            return notifyError(BrandDataError.CODE_EMPTY_STATIONS_DATA, BrandDataError.DESCRIPTION_EMPTY_STATIONS_DATA);
        }
        setCachedData(data, brandData.getDownloadDate());
        return new JobResult<>(null, null);
    }

    /**
     * Synchronized with the block in setInitialStationsData, so the date test and the two writes
     * happen as one step.
     */
    private synchronized void setCachedData(@Nonnull final StationsData data, @Nonnull final Date date) {
        // Example: with cached data dated 5,000 ms, a file also dated 5,000 ms is ignored and one
        // dated 6,000 ms replaces it. Because the date starts at the epoch, any positive date wins
        // the first time.
        if (date.getTime() <= downloadDate.getTime()) {
            // Our cached data is at least as fresh as the given data
            return;
        }
        this.stationsData = data;
        this.downloadDate = date;
    }

    @Nonnull
    private StationsData parse(@Nonnull final String stationsJson) throws JSONException {
        final StationsResponse response = jsonConverter.convert(stationsJson, StationsResponse.class);

        // Insertion order keeps the JSON order. A repeated id keeps its first position but holds
        // the later station.
        final Map<Integer, StationInternal> stationsById = new LinkedHashMap<>();
        if (response.getStations() != null) {
            for (final StationInternal station : response.getStations()) {
                stationsById.put(station.getStationId(), station);
            }
        }

        // Not wrapped as unmodifiable, unlike the stations map.
        final Map<Integer, Set<Integer>> connectedStationIds = new HashMap<>();
        if (response.getLines() != null) {
            for (final Line line : response.getLines()) {
                if (line.isIgnoreForReachability() || line.getStations() == null) {
                    continue;
                }
                // Links every station on a line with every other one on it. Example: lines [1,2,3]
                // and [3,4] give 1→{2,3}, 2→{1,3}, 3→{1,2,4} and 4→{3}. Ids on a line need not
                // appear among the stations.
                for (final Integer stationId : line.getStations()) {
                    Set<Integer> connected = connectedStationIds.get(stationId);
                    if (connected == null) {
                        connected = new HashSet<>();
                        connectedStationIds.put(stationId, connected);
                    }
                    for (final Integer otherStationId : line.getStations()) {
                        // Keeps a station out of its own set even when it is listed twice on one
                        // line.
                        if (!otherStationId.equals(stationId)) {
                            connected.add(otherStationId);
                        }
                    }
                }
            }
        }
        return new StationsData(Collections.unmodifiableMap(stationsById), connectedStationIds);
    }

    @Nonnull
    private <T> JobResult<T> notifyError(@Nonnull final Integer code, @Nonnull final String message) {
        return new JobResult<>(null, new BrandDataError(code, message));
    }

    @Nonnull
    private <T> JobResult<T> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message,
            @Nullable final Error cause) {
        return new JobResult<>(null, new BrandDataError(code, message, cause));
    }

    @Nonnull
    private JobResult<Void> notifyUnexpectedError(@Nonnull final Error error) {
        // Checks the domain so that an error already in the brand data domain is not nested inside
        // another one.
        if (error.getDomain().equals("brand_data")) {
            // Already a brand data error so no need to wrap
            return new JobResult<>(null, error);
        }
        // Any other error becomes the cause of a generic brand data error with code 900.
        return new JobResult<>(null, new BrandDataError(900, "Unexpected error.", error));
    }

    /**
     * The stations read at one time, with the stations each one shares a line with.
     */
    private static final class StationsData {
        /**
         * Set once per parse and never reassigned, so replacing the whole object replaces both
         * maps together.
         */
        @Nonnull private final Map<Integer, StationInternal> stationsById;
        @Nonnull private final Map<Integer, Set<Integer>> connectedStationIds;

        private StationsData(
                @Nonnull final Map<Integer, StationInternal> stationsById,
                @Nonnull final Map<Integer, Set<Integer>> connectedStationIds) {
            this.stationsById = stationsById;
            this.connectedStationIds = connectedStationIds;
        }
    }
}
