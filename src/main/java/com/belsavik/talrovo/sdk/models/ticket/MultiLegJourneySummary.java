/*
 * Ties a ticket to one multi-leg journey by its id and records optional previous and next transfer
 * agency ids. It cannot change after construction, and equality covers all three ids.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MultiLegJourneySummary {
    @Nonnull
    private final String multiLegJourneyId;
    @Nullable
    private final String previousTransferAgencyId;
    @Nullable
    private final String nextTransferAgencyId;

    /**
     * Either transfer id may be null. A summary with both transfer ids null equals another with
     * the same journey id and both transfer ids null.
     */
    public MultiLegJourneySummary(@Nonnull final String multiLegJourneyId,
                                  @Nullable final String previousTransferAgencyId,
                                  @Nullable final String nextTransferAgencyId) {
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    @Nonnull
    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    @Nullable
    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    @Nullable
    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MultiLegJourneySummary that = (MultiLegJourneySummary) o;
        // Objects.equals is used for every field, including the required id. A null id therefore
        // compares equal to another null id instead of throwing.
        return Objects.equals(multiLegJourneyId, that.multiLegJourneyId) &&
            Objects.equals(previousTransferAgencyId, that.previousTransferAgencyId) &&
            Objects.equals(nextTransferAgencyId, that.nextTransferAgencyId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(multiLegJourneyId, previousTransferAgencyId, nextTransferAgencyId);
    }

}
