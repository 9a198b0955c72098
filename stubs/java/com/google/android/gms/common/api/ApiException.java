// Stand-in for Google Play services' common.api.ApiException (not served by Maven Central).
package com.google.android.gms.common.api;

/** A failed Play services call, carrying its status. */
public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
