/*
 * Mutable pair of nullable Long timestamps that bound a validity window, with null-aware value
 * equality.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

public class ValidityPeriod {

    private Long validFromTimestamp;
    /**
     * Nothing here requires the start to come before the end, or either one to be set; both may be
     * null.
     */
    private Long validToTimestamp;

    public Long getValidFromTimestamp() {
        return validFromTimestamp;
    }

    public void setValidFromTimestamp(Long validFromTimestamp) {
        this.validFromTimestamp = validFromTimestamp;
    }

    public Long getValidToTimestamp() {
        return validToTimestamp;
    }

    public void setValidToTimestamp(Long validToTimestamp) {
        this.validToTimestamp = validToTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ValidityPeriod that = (ValidityPeriod) o;
        return Objects.equals(validFromTimestamp, that.validFromTimestamp) &&
                Objects.equals(validToTimestamp, that.validToTimestamp);
    }

    @Override
    public int hashCode() {
        // When both timestamps are null, Objects.hash gives 31*(31*1+0)+0 = 961.
        return Objects.hash(validFromTimestamp, validToTimestamp);
    }
}
