/*
 * Mutable bean describing a journey between an origin and a destination, with optional via
 * stations. Each end is held twice, as a numeric id and as a resolved StationInternal object, and
 * the via stations likewise as an id list and a station list. Every setter writes its field alone,
 * and nothing here keeps an id consistent with its station object. Equality and hashing cover all
 * six fields, with null counting as equal to null.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;

import java.util.List;

public class Route {

    private Integer originId;
    private Integer destinationId;
    private StationInternal originStation;
    private StationInternal destinationStation;
    /**
     * Compared as lists, so order matters: via ids [4, 7] and [7, 4] make two different routes.
     */
    private List<Integer> availableViaStationIds;
    private List<StationInternal> availableViaStations;

    public Integer getOriginId() {
        return originId;
    }

    public void setOriginId(final Integer originId) {
        this.originId = originId;
    }

    public Integer getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(final Integer destinationId) {
        this.destinationId = destinationId;
    }

    public StationInternal getOriginStation() {
        return originStation;
    }

    public void setOriginStation(final StationInternal originStation) {
        this.originStation = originStation;
    }

    public StationInternal getDestinationStation() {
        return destinationStation;
    }

    public void setDestinationStation(final StationInternal destinationStation) {
        this.destinationStation = destinationStation;
    }

    public List<Integer> getAvailableViaStationIds() {
        return availableViaStationIds;
    }

    public void setAvailableViaStationIds(final List<Integer> availableViaStationIds) {
        this.availableViaStationIds = availableViaStationIds;
    }

    public List<StationInternal> getAvailableViaStations() {
        return availableViaStations;
    }

    public void setAvailableViaStations(final List<StationInternal> availableViaStations) {
        this.availableViaStations = availableViaStations;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Route route = (Route) o;

        // Each check follows the pattern "field null ? other must be null : field.equals(other)",
        // so a field that is null on one side only makes the routes unequal.
        if (originId != null ? !originId.equals(route.originId) : route.originId != null) return false;
        if (destinationId != null ? !destinationId.equals(route.destinationId) : route.destinationId != null)
            return false;
        if (originStation != null ? !originStation.equals(route.originStation) : route.originStation != null)
            return false;
        if (destinationStation != null ? !destinationStation.equals(route.destinationStation) : route.destinationStation != null)
            return false;
        if (availableViaStationIds != null ? !availableViaStationIds.equals(route.availableViaStationIds) : route.availableViaStationIds != null)
            return false;
        return availableViaStations != null ? availableViaStations.equals(route.availableViaStations) : route.availableViaStations == null;
    }

    /**
     * Because hashCode reads mutable fields, a Route changed after being put in a HashSet or used
     * as a HashMap key will no longer be found there.
     */
    @Override
    public int hashCode() {
        // Worked example: originId 3 with every other field null starts at 3, then five
        // multiplications by 31 give 93, 2883, 89373, 2770563 and finally 85887453; all fields
        // null gives 0.
        int result = originId != null ? originId.hashCode() : 0;
        result = 31 * result + (destinationId != null ? destinationId.hashCode() : 0);
        result = 31 * result + (originStation != null ? originStation.hashCode() : 0);
        result = 31 * result + (destinationStation != null ? destinationStation.hashCode() : 0);
        result = 31 * result + (availableViaStationIds != null ? availableViaStationIds.hashCode() : 0);
        result = 31 * result + (availableViaStations != null ? availableViaStations.hashCode() : 0);
        return result;
    }
}
