/*
 * Mutable holder of an Integer named starts and an integer list named seed, compared and hashed by
 * both values.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.List;

public class VisVal {

    private Integer starts;
    private List<Integer> seed;

    public Integer getStarts() {
        return starts;
    }

    public void setStarts(Integer starts) {
        this.starts = starts;
    }

    public List<Integer> getSeed() {
        return seed;
    }

    public void setSeed(List<Integer> seed) {
        this.seed = seed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VisVal visVal = (VisVal) o;

        // Null-aware check in which two null starts count as equal; seed is then compared element
        // by element, in order.
        if (starts != null ? !starts.equals(visVal.starts) : visVal.starts != null) {
            return false;
        }
        return seed != null ? seed.equals(visVal.seed) : visVal.seed == null;
    }

    @Override
    public int hashCode() {
        // Worked example: starts = 1 with seed null gives 31*1+0 = 31, and both fields null gives
        // 0.
        int result = starts != null ? starts.hashCode() : 0;
        result = 31 * result + (seed != null ? seed.hashCode() : 0);
        return result;
    }
}
