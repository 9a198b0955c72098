/*
 * Builds the lighter wallet summary of a ticket. It checks the same required fields as the details
 * model and throws TicketSummaryBuilderException on the first one missing, which the caller must
 * handle. Its package-level static helpers for stations and multi-leg journeys are also used by
 * TicketDetailsFactory, so a change to them alters both models.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Route;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.MultiLegJourneySummary;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Creates the public {@link TicketSummary} of a ticket read from the wallet.
 */
public class TicketSummaryFactory {

    /**
     * Needs no collaborators: every value comes from the ticket itself. Finalization and the
     * activation start and end times may be null in the result, while the expected finalization,
     * validity and purchase times must be present.
     */
    @Nonnull
    public TicketSummary convert(@Nonnull final Ticket ticket) throws TicketSummaryBuilderException {
        final ActivationDetails activationDetails = require(ticket.getActivationDetails(), "activationDetails");
        final String fareType = require(ticket.getFareType(), "fareType");
        final String productName = require(ticket.getProductName(), "productName");
        require(ticket.getValidityPeriod(), "validityPeriod");
        final Route route = ticket.getRoute();

        // With no route the stations are null and the via list is empty. Of the composite only its
        // fare type is kept, and a null refund flag counts as false.
        return new TicketSummary(
                fareType,
                toDate(ticket.getFinalizationTimestamp()),
                require(toDate(ticket.getExpectedFinalizationTimestamp()), "expectedFinalizationTimestamp"),
                productName,
                require(ticket.getState(), "state").name(),
                ticket.getId(),
                require(toDate(ticket.getValidityPeriod().getValidFromTimestamp()), "validFromTimestamp"),
                require(toDate(ticket.getValidityPeriod().getValidToTimestamp()), "validToTimestamp"),
                GenerateDisplayProductName.generateDisplayProductName(fareType, productName),
                require(toDate(ticket.getPurchasedTimestamp()), "purchasedTimestamp"),
                toDate(activationDetails.getActivationStartTimestamp()),
                toDate(activationDetails.getActivationEndTimestamp()),
                route != null ? toStation(route.getOriginStation()) : null,
                route != null ? toStations(route.getAvailableViaStations()) : new ArrayList<Station>(),
                route != null ? toStation(route.getDestinationStation()) : null,
                ticket.getComposite() != null ? ticket.getComposite().getFareType() : null,
                ticket.getPrice(),
                ticket.getSubBrandId(),
                activationDetails.getMaxActivations(),
                activationDetails.getActivations(),
                ticket.getTicketStrapline(),
                CollectionUtils.emptyIfNull(ticket.getTicketSymbolIds()),
                ticket.getIdentityInformation() != null ? ticket.getIdentityInformation().getProofId() : null,
                ticket.getExternalTicketReference(),
                ticket.getOriginalTicketId(),
                Boolean.TRUE.equals(ticket.getSelfServiceRefundEnabled()),
                activationDetails.isImplicitActivation(),
                toMultiLegJourneySummary(ticket));
    }

    /**
     * A journey id is what marks a multi-leg ticket: without it the summary is null even if
     * transfer agency ids are set. With it, those agency ids are passed through as they are,
     * possibly null.
     */
    @Nullable
    static MultiLegJourneySummary toMultiLegJourneySummary(@Nonnull final Ticket ticket) {
        if (ticket.getMultiLegJourneyId() == null) {
            return null;
        }
        return new MultiLegJourneySummary(
                ticket.getMultiLegJourneyId(),
                ticket.getPreviousTransferAgencyId(),
                ticket.getNextTransferAgencyId());
    }

    /**
     * Unwraps the public station held by the internal one; null stays null.
     */
    @Nullable
    static Station toStation(@Nullable final StationInternal stationInternal) {
        return stationInternal != null ? stationInternal.getStation() : null;
    }

    /**
     * Always returns a new list in the order of the input, and an empty one for a null input.
     */
    @Nonnull
    static List<Station> toStations(@Nullable final List<StationInternal> stationInternals) {
        final List<Station> stations = new ArrayList<>();
        for (final StationInternal stationInternal : CollectionUtils.emptyIfNull(stationInternals)) {
            stations.add(stationInternal.getStation());
        }
        return stations;
    }

    @Nullable
    private static Date toDate(@Nullable final Long timestamp) {
        return timestamp != null ? new Date(timestamp) : null;
    }

    /**
     * Null throws with "The ticket has no " followed by the field name; anything else is returned
     * as given.
     */
    @Nonnull
    private static <T> T require(@Nullable final T value, @Nonnull final String name)
            throws TicketSummaryBuilderException {
        if (value == null) {
            throw new TicketSummaryBuilderException("The ticket has no " + name);
        }
        return value;
    }
}
