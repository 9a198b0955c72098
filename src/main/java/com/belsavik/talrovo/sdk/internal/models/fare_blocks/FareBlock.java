/*
 * Immutable value type for one fare block rule. It holds an int id, an optional name and external
 * id, an invert flag, seven optional string lists of match criteria and optional groups of fare
 * block ids. The constructor passes every list through ImmutableLists.nullableCopyOf, and the
 * getters return the stored lists directly. equals and hashCode cover all twelve fields, and
 * FareBlockConverter maps the type to JSON.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * A fare block rule: the lines, directions, stations, sub brands, dates, days of the week and times of day it
 * matches (or, inverted, does not match), and the groups of fare block ids it allows.
 */
public class FareBlock {

    /**
     * Primitive, so there is no null id; the converter always writes it and requires it when
     * reading.
     */
    private final int id;
    @Nullable
    private final String name;
    @Nullable
    private final String externalId;
    /**
     * Primitive; the converter sets it false both when JSON says false and when the key is absent.
     */
    private final boolean invert;
    @Nullable
    private final List<String> lines;
    @Nullable
    private final List<String> directions;
    @Nullable
    private final List<String> stations;
    @Nullable
    private final List<String> subBrands;
    @Nullable
    private final List<String> dateRanges;
    @Nullable
    private final List<String> daysOfWeek;
    @Nullable
    private final List<String> timeRanges;
    /**
     * Each inner list is one group of fare block ids. An inner list may itself be null, because
     * the converter keeps a JSON null group at its position.
     */
    @Nullable
    private final List<List<Integer>> fareBlocks;

    /**
     * Seven parameters are List<String>, so swapped criteria lists compile silently; pass them in
     * field order.
     */
    public FareBlock(
            final int id,
            @Nullable final String name,
            @Nullable final String externalId,
            final boolean invert,
            @Nullable final List<String> lines,
            @Nullable final List<String> directions,
            @Nullable final List<String> stations,
            @Nullable final List<String> subBrands,
            @Nullable final List<String> dateRanges,
            @Nullable final List<String> daysOfWeek,
            @Nullable final List<String> timeRanges,
            @Nullable final List<List<Integer>> fareBlocks) {
        this.id = id;
        this.name = name;
        this.externalId = externalId;
        this.invert = invert;
        this.lines = ImmutableLists.nullableCopyOf(lines);
        this.directions = ImmutableLists.nullableCopyOf(directions);
        this.stations = ImmutableLists.nullableCopyOf(stations);
        this.subBrands = ImmutableLists.nullableCopyOf(subBrands);
        this.dateRanges = ImmutableLists.nullableCopyOf(dateRanges);
        this.daysOfWeek = ImmutableLists.nullableCopyOf(daysOfWeek);
        this.timeRanges = ImmutableLists.nullableCopyOf(timeRanges);
        this.fareBlocks = ImmutableLists.nullableCopyOf(fareBlocks);
    }

    public int getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getExternalId() {
        return externalId;
    }

    public boolean isInvert() {
        return invert;
    }

    @Nullable
    public List<String> getLines() {
        return lines;
    }

    @Nullable
    public List<String> getDirections() {
        return directions;
    }

    @Nullable
    public List<String> getStations() {
        return stations;
    }

    @Nullable
    public List<String> getSubBrands() {
        return subBrands;
    }

    @Nullable
    public List<String> getDateRanges() {
        return dateRanges;
    }

    @Nullable
    public List<String> getDaysOfWeek() {
        return daysOfWeek;
    }

    @Nullable
    public List<String> getTimeRanges() {
        return timeRanges;
    }

    @Nullable
    public List<List<Integer>> getFareBlocks() {
        return fareBlocks;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final FareBlock that = (FareBlock) o;
        // Primitives are compared first. The lists use Objects.equals, so they match element by
        // element in order and a null list equals only a null one; for example, groups [[1,2]] and
        // [[2,1]] differ.
        return id == that.id
                && invert == that.invert
                && Objects.equals(name, that.name)
                && Objects.equals(externalId, that.externalId)
                && Objects.equals(lines, that.lines)
                && Objects.equals(directions, that.directions)
                && Objects.equals(stations, that.stations)
                && Objects.equals(subBrands, that.subBrands)
                && Objects.equals(dateRanges, that.dateRanges)
                && Objects.equals(daysOfWeek, that.daysOfWeek)
                && Objects.equals(timeRanges, that.timeRanges)
                && Objects.equals(fareBlocks, that.fareBlocks);
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, so equal rules share a hash.
        return Objects.hash(id, name, externalId, invert, lines, directions, stations, subBrands, dateRanges,
                daysOfWeek, timeRanges, fareBlocks);
    }
}
