/*
 * Broker response subtype that adds a mutable TicketSyncResponseBody, with equality and hashing
 * that combine the inherited BrokerResponse state with that body.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

public class TicketSyncResponse extends BrokerResponse {

    private TicketSyncResponseBody body;

    public TicketSyncResponseBody getBody() {
        return body;
    }

    public void setBody(TicketSyncResponseBody body) {
        this.body = body;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Runs only after the exact-class check, so the inherited fields must also match before
        // the body is compared.
        if (!super.equals(o)) {
            return false;
        }

        TicketSyncResponse that = (TicketSyncResponse) o;

        return body != null ? body.equals(that.body) : that.body == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // With a null body this reduces to 31 times the inherited hash.
        result = 31 * result + (body != null ? body.hashCode() : 0);
        return result;
    }
}
