/*
 * Describes one pass with an optional name, creation reason, partner id and partner name, a
 * required end date and an optional start date. The fields are final, but each Date is stored and
 * returned by reference. Changing a Date after construction therefore changes this pass's equality
 * and hash.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PassInternal {

    @Nullable
    private final String name;
    @Nullable
    private final String creationReason;
    @Nullable
    private final String partnerId;
    @Nullable
    private final String partnerName;
    /**
     * This is the only field that equals dereferences directly, so a null endDate would make
     * equals throw NullPointerException.
     */
    @Nonnull
    private final Date endDate;
    /**
     * Null means no start date was given, and two passes that both lack one compare equal on this
     * field.
     */
    @Nullable
    private final Date startDate;

    public PassInternal(
            @Nullable final String name,
            @Nullable final String creationReason,
            @Nullable final String partnerId,
            @Nullable final String partnerName,
            @Nonnull final Date endDate,
            @Nullable final Date startDate) {
        this.name = name;
        this.creationReason = creationReason;
        this.partnerId = partnerId;
        this.partnerName = partnerName;
        this.endDate = endDate;
        this.startDate = startDate;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getCreationReason() {
        return creationReason;
    }

    @Nullable
    public String getPartnerId() {
        return partnerId;
    }

    @Nullable
    public String getPartnerName() {
        return partnerName;
    }

    @Nonnull
    public Date getEndDate() {
        return endDate;
    }

    @Nullable
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PassInternal that = (PassInternal) o;
        // Date.equals compares millisecond values, so two separate Date objects for the same
        // instant match.
        return Objects.equals(name, that.name)
                && Objects.equals(creationReason, that.creationReason)
                && Objects.equals(partnerId, that.partnerId)
                && Objects.equals(partnerName, that.partnerName)
                && endDate.equals(that.endDate)
                && Objects.equals(startDate, that.startDate);
    }

    @Override
    public int hashCode() {
        // This hashes the same six fields equals compares, so equal passes share a hash code.
        return Objects.hash(name, creationReason, partnerId, partnerName, endDate, startDate);
    }
}
