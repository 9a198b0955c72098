// Stand-in for Google Play services' common.api.Status (play-services-base/wallet are not served by Maven Central).
package com.google.android.gms.common.api;

/** The outcome of a Play services call: a status code and its message. */
public final class Status {
    /** The user cancelled (the code Play services uses). */
    public static final int CANCELED = 16;

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
