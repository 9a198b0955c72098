package com.belsavik.talrovo.sdk.jobs.purchase.create;

import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Provides the selection keys of a product lookup query: each key is a "name=value" criterion that every product
 * returned must meet. Filters left null add no key.
 */
public class SelectionKeysQueryProvider {

    /**
     * Every key is one of these names, "=" and a value, as addKey builds it.
     */
    static final String FARE_TYPE = "fareType";
    /**
     * Both flat fare lookups send fareType=FLAT_FARE first, so flat fare products are only
     * returned by them.
     */
    static final String FLAT_FARE = "FLAT_FARE";
    static final String ORIGIN = "origin";
    static final String DESTINATION = "destination";
    static final String EXTERNAL_LABEL = "externalLabel";
    static final String PRODUCT_ID = "productId";
    static final String CUSTOM_CATEGORY = "customCategory";
    static final String STATION_IDS = "stationIds";
    static final String EXTERNAL_ID_TYPE = "externalIdType";
    static final String ZONE_OF_INTEREST = "zoneOfInterest";

    /**
     * The keys of the brand's flat fare products, filtered by external label, origin id and destination id.
     */
    @Nonnull
    public List<String> getFlatFareSelectionKeys(
            @Nullable final String externalLabel,
            @Nullable final String originId,
            @Nullable final String destinationId) {
        // Keys keep a fixed order, for example ["fareType=FLAT_FARE", "externalLabel=A",
        // "origin=3"] when only the destination is null.
        final List<String> selectionKeys = new ArrayList<>();
        addKey(selectionKeys, FARE_TYPE, FLAT_FARE);
        addKey(selectionKeys, EXTERNAL_LABEL, externalLabel);
        addKey(selectionKeys, ORIGIN, originId);
        addKey(selectionKeys, DESTINATION, destinationId);
        return selectionKeys;
    }

    /**
     * The keys of the brand's flat fare products valid at some stations (ids of the given external id type) and
     * zone, filtered by product id.
     */
    @Nonnull
    public List<String> getFlatFareSelectionKeys(
            @Nullable final List<String> restrictToStationIds,
            @Nullable final String externalIdType,
            @Nullable final String zoneOfInterest,
            @Nullable final String productId) {
        final List<String> selectionKeys = new ArrayList<>();
        addKey(selectionKeys, FARE_TYPE, FLAT_FARE);
        // A null or empty list adds no stationIds key. The external id type only qualifies station
        // ids, so it is dropped with them even when it is given.
        if (restrictToStationIds != null && !restrictToStationIds.isEmpty()) {
            // For example ["12", "7"] gives "stationIds=12,7".
            addKey(selectionKeys, STATION_IDS, join(restrictToStationIds));
            addKey(selectionKeys, EXTERNAL_ID_TYPE, externalIdType);
        }
        addKey(selectionKeys, ZONE_OF_INTEREST, zoneOfInterest);
        addKey(selectionKeys, PRODUCT_ID, productId);
        return selectionKeys;
    }

    /**
     * The keys of the products from an origin to a destination station, filtered by product id, external label and
     * custom category.
     */
    @Nonnull
    public List<String> getStationSelectionKeys(
            @Nonnull final Station originStation,
            @Nonnull final Station destinationStation,
            @Nullable final String productId,
            @Nullable final String externalLabel,
            @Nullable final String customCategory) {
        final List<String> selectionKeys = new ArrayList<>();
        // Origin and destination are always added, so this lookup is always limited to one station
        // pair.
        addKey(selectionKeys, ORIGIN, String.valueOf(originStation.getStationId()));
        addKey(selectionKeys, DESTINATION, String.valueOf(destinationStation.getStationId()));
        addKey(selectionKeys, PRODUCT_ID, productId);
        addKey(selectionKeys, EXTERNAL_LABEL, externalLabel);
        addKey(selectionKeys, CUSTOM_CATEGORY, customCategory);
        return selectionKeys;
    }

    /**
     * A null value adds no key, which is how every nullable filter here is left out. An empty
     * string still adds "name=".
     */
    private void addKey(@Nonnull final List<String> selectionKeys, @Nonnull final String name,
                        @Nullable final String value) {
        if (value != null) {
            selectionKeys.add(name + '=' + value);
        }
    }

    /**
     * Joins with commas and puts no comma before the first value or after the last. An empty list
     * gives "", but the only caller passes a non-empty list.
     */
    @Nonnull
    private String join(@Nonnull final List<String> values) {
        final StringBuilder joined = new StringBuilder();
        for (final String value : values) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(value);
        }
        return joined.toString();
    }
}
