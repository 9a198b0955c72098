/*
 * Holds one dated seed entry: the seed bytes, a packed start date, and the ticket number that keys
 * the XOR step. The byte array is copied when it comes in and again on every getSeed call, so
 * neither the caller's array nor a returned copy can change the stored seed. equals and hashCode
 * compare the seed by its contents.
 */
package com.belsavik.talrovo.sdk.jobs.visval;

import java.util.Arrays;

class VisualValidationSeed {

    private byte[] seed;
    private short startDate;
    private String eTicketNumber;

    VisualValidationSeed(final byte[] seed, final short startDate, final String eTicketNumber) {
        // A null seed throws NullPointerException here.
        this.seed = Arrays.copyOf(seed, seed.length);
        this.startDate = startDate;
        this.eTicketNumber = eTicketNumber;
    }

    byte[] getSeed() {
        return Arrays.copyOf(seed,seed.length);
    }

    short getStartDate() {
        return startDate;
    }

    String getETicketNumber() {
        return eTicketNumber;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VisualValidationSeed that = (VisualValidationSeed) o;

        if (startDate != that.startDate) return false;
        if (!Arrays.equals(seed, that.seed)) return false;
        return eTicketNumber != null ? eTicketNumber.equals(that.eTicketNumber) : that.eTicketNumber == null;

    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(seed);
        result = 31 * result + startDate;
        result = 31 * result + (eTicketNumber != null ? eTicketNumber.hashCode() : 0);
        return result;
    }
}
