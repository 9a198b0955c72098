/*
 * Value object for a pass on a token, with three optional text fields, a required end date and an
 * optional start date. AccountToken holds a list of these. Equality and hashing cover all five
 * fields.
 */
package com.belsavik.talrovo.sdk.models.abt;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Pass {

    @Nullable
    final private String name;
    @Nullable
    final private String creationReason;
    @Nullable
    final private String partnerName;
    @Nonnull
    final private Date endDate;
    @Nullable
    final private Date startDate;

    /**
     * endDate comes before startDate in the argument list, and both are Date, so passing them in
     * calendar order swaps them without a compile error. No ordering between the two dates is
     * checked.
     */
    public Pass(@Nullable String name,
                @Nullable String creationReason,
                @Nullable String partnerName,
                @Nonnull Date endDate, @Nullable Date startDate) {
        this.name = name;
        this.creationReason = creationReason;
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
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Pass pass = (Pass) o;
        return Objects.equals(name, pass.name)
                && Objects.equals(creationReason, pass.creationReason)
                && Objects.equals(partnerName, pass.partnerName)
                && endDate.equals(pass.endDate)
                && Objects.equals(startDate, pass.startDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, creationReason, partnerName, endDate, startDate);
    }

}
