/*
 * Holds the station and line lists returned together in one stations response. Each list goes
 * through ImmutableLists.nullableCopyOf on construction. Equality and hashing treat either list as
 * possibly null.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

public class StationsResponse {

    private final List<StationInternal> stations;
    private final List<Line> lines;

    public StationsResponse(
            final List<StationInternal> stations,
            final List<Line> lines) {
        this.stations = ImmutableLists.nullableCopyOf(stations);
        this.lines = ImmutableLists.nullableCopyOf(lines);
    }

    public List<StationInternal> getStations() {
        return stations;
    }

    public List<Line> getLines() {
        return lines;
    }

    @Override public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final StationsResponse that = (StationsResponse) o;

        // When both lists are null the check passes. When only one is null, the responses are
        // unequal.
        if (stations != null ? !stations.equals(that.stations) : that.stations != null) {
            return false;
        }
        return lines != null ? lines.equals(that.lines) : that.lines == null;
    }

    @Override public int hashCode() {
        // A null list contributes 0, matching the null handling in equals. Two responses with both
        // lists null therefore hash to 0.
        int result = stations != null ? stations.hashCode() : 0;
        result = 31 * result + (lines != null ? lines.hashCode() : 0);
        return result;
    }
}
