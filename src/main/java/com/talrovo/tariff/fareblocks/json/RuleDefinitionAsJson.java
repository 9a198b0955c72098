/*
 * Mutable bean that mirrors a rule definition in JSON: identity fields, two flags, sets of string
 * filters and groups of fare block ids. Setters replace whole values, and the chainable with- and
 * add-methods fill the bean one item at a time, with each add-method creating its set on first
 * use. asIndividualDefinition then builds a RuleDefinition. It parses only the date range, day of
 * week and time range strings against the fare time zone, through the private convert methods, and
 * passes everything else through unchanged.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.rules.DateRange;
import com.talrovo.tariff.fareblocks.rules.DayOfWeek;
import com.talrovo.tariff.fareblocks.rules.RuleDefinition;
import com.talrovo.tariff.fareblocks.rules.TimeRange;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * JSON version of {@link RuleDefinition}.
 */
public class RuleDefinitionAsJson {

    private int id;
    private String name;
    private String externalId;
    private boolean invert;
    private boolean alwaysAccepted;
    /**
     * Each set field stays null until it is set or first added to, and duplicate strings collapse
     * because each field is a HashSet.
     */
    private Set<String> lines;
    private Set<String> directions;
    private Set<String> stations;
    private Set<String> subBrands;
    /**
     * Kept as raw strings here, and each one is parsed into a DateRange, DayOfWeek or TimeRange
     * only in asIndividualDefinition, using the fare time zone.
     */
    private Set<String> dateRanges;
    private Set<String> daysOfWeek;
    private Set<String> timeRanges;
    /**
     * Each inner set is one group of fare block ids, and the outer HashSet drops a group equal to
     * one already held: adding {1,2} and then {2,1} leaves a single group.
     */
    private Set<Set<Integer>> fareBlocks;

    /**
     * Sets only the three identity fields, so both flags start false and every set starts null.
     */
    public static RuleDefinitionAsJson create(final int id, final String name, final String externalId) {
        return new RuleDefinitionAsJson()
                .withId(id)
                .withName(name)
                .withExternalId(externalId);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RuleDefinitionAsJson withId(int id) {
        this.setId(id);
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RuleDefinitionAsJson withName(String name) {
        this.setName(name);
        return this;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public RuleDefinitionAsJson withExternalId(String externalId) {
        this.setExternalId(externalId);
        return this;
    }

    public boolean isInvert() {
        return invert;
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    public RuleDefinitionAsJson withInvertFlag(boolean invertFlag) {
        this.setInvert(invertFlag);
        return this;
    }

    public boolean isAlwaysAccepted() {
        return alwaysAccepted;
    }

    public void setAlwaysAccepted(boolean alwaysAccepted) {
        this.alwaysAccepted = alwaysAccepted;
    }

    public RuleDefinitionAsJson withAlwaysAccepted(boolean alwaysAccepted) {
        this.setAlwaysAccepted(alwaysAccepted);
        return this;
    }

    public Set<String> getLines() {
        return lines;
    }

    /**
     * Creates the set lazily so that a definition built only through add-methods never has a null
     * set for this field. A set passed to setLines is stored as given, so later addLine calls add
     * to the caller's set.
     */
    public RuleDefinitionAsJson addLine(String line) {
        if (lines == null) {
            lines = new HashSet<>();
        }
        lines.add(line);
        return this;
    }

    public void setLines(Set<String> lines) {
        this.lines = lines;
    }

    public Set<String> getDirections() {
        return directions;
    }

    public RuleDefinitionAsJson addDirection(String direction) {
        if (directions == null) {
            directions = new HashSet<>();
        }
        directions.add(direction);
        return this;
    }

    public void setDirections(Set<String> directions) {
        this.directions = directions;
    }

    public Set<String> getStations() {
        return stations;
    }

    public RuleDefinitionAsJson addStation(String station) {
        if (stations == null) {
            stations = new HashSet<>();
        }
        stations.add(station);
        return this;
    }

    public void setStations(Set<String> stations) {
        this.stations = stations;
    }

    public Set<String> getSubBrands() {
        return subBrands;
    }

    public RuleDefinitionAsJson addSubBrand(String subBrand) {
        if (subBrands == null) {
            subBrands = new HashSet<>();
        }
        subBrands.add(subBrand);
        return this;
    }

    public void setSubBrands(Set<String> subBrands) {
        this.subBrands = subBrands;
    }

    public Set<String> getDateRanges() {
        return dateRanges;
    }

    public RuleDefinitionAsJson addDateRange(String dateRange) {
        if (dateRanges == null) {
            dateRanges = new HashSet<>();
        }
        dateRanges.add(dateRange);
        return this;
    }

    public void setDateRanges(Set<String> dateRanges) {
        this.dateRanges = dateRanges;
    }

    public Set<String> getDaysOfWeek() {
        return daysOfWeek;
    }

    public RuleDefinitionAsJson addDayOfWeek(String dayOfWeek) {
        if (daysOfWeek == null) {
            daysOfWeek = new HashSet<>();
        }
        daysOfWeek.add(dayOfWeek);
        return this;
    }

    public void setDaysOfWeek(Set<String> daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public Set<String> getTimeRanges() {
        return timeRanges;
    }

    public RuleDefinitionAsJson addTimeRange(String timeRange) {
        if (timeRanges == null) {
            timeRanges = new HashSet<>();
        }
        timeRanges.add(timeRange);
        return this;
    }

    public void setTimeRanges(Set<String> timeRanges) {
        this.timeRanges = timeRanges;
    }

    public Set<Set<Integer>> getFareBlocks() {
        return fareBlocks;
    }

    /**
     * Copies the varargs ids into a new HashSet, so repeated ids collapse: addFareBlockGroup(3, 3,
     * 5) adds the group {3, 5}. A call with no arguments adds an empty group.
     */
    public RuleDefinitionAsJson addFareBlockGroup(final int... fareBlockGroup) {
        final Set<Integer> group = new HashSet<>();
        for (int i = 0; i < fareBlockGroup.length; i++) {
            group.add(fareBlockGroup[i]);
        }
        return addFareBlockGroup(group);
    }

    /**
     * The given set itself is stored, not a copy, so changing it afterwards changes the stored
     * group. The outer set is created first if it is null, as in the other add-methods.
     */
    public RuleDefinitionAsJson addFareBlockGroup(final Set<Integer> fareBlockGroup) {
        if (fareBlocks == null) {
            fareBlocks = new HashSet<>();
        }
        fareBlocks.add(fareBlockGroup);
        return this;
    }

    public void setFareBlocks(Set<Set<Integer>> fareBlocks) {
        this.fareBlocks = fareBlocks;
    }

    /**
     * Identity fields, flags, lines, directions, stations, sub-brands and fare blocks pass through
     * unchanged, null included. Only the three date and time sets are converted, each into a new
     * set that is empty rather than null when its source is null. Any exception from a DateRange,
     * DayOfWeek or TimeRange constructor leaves this method uncaught.
     */
    public RuleDefinition asIndividualDefinition(final TimeZone fareTimeZone) {
        return new RuleDefinition(
                id,
                name,
                externalId,
                invert,
                alwaysAccepted,
                lines,
                directions,
                stations,
                subBrands,
                convertDateRanges(fareTimeZone),
                convertDaysOfWeek(fareTimeZone),
                convertTimeRanges(fareTimeZone),
                fareBlocks);
    }

    /**
     * Builds one TimeRange per string with the fare time zone, and results that are equal collapse
     * in the HashSet.
     */
    private Set<TimeRange> convertTimeRanges(final TimeZone fareTimeZone) {
        final Set<TimeRange> result = new HashSet<>();
        if (timeRanges == null) {
            return result;
        }

        for (final String timeRange : timeRanges) {
            result.add(new TimeRange(timeRange, fareTimeZone));
        }
        return result;
    }

    /**
     * Same pattern as convertTimeRanges, building one DateRange per string with the fare time
     * zone.
     */
    private Set<DateRange> convertDateRanges(final TimeZone fareTimeZone) {
        final Set<DateRange> result = new HashSet<>();
        if (dateRanges == null) {
            return result;
        }
        for (final String dateRange : dateRanges) {
            result.add(new DateRange(dateRange, fareTimeZone));
        }
        return result;
    }

    /**
     * Same pattern again, building one DayOfWeek per string, and a null source set yields an empty
     * set.
     */
    private Set<DayOfWeek> convertDaysOfWeek(final TimeZone fareTimeZone) {
        final Set<DayOfWeek> result = new HashSet<>();
        if (daysOfWeek == null) {
            return result;
        }
        for (final String dayOfWeek : daysOfWeek) {
            result.add(new DayOfWeek(dayOfWeek, fareTimeZone));
        }
        return result;
    }
}
