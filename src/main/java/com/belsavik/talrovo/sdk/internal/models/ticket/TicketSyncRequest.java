/*
 * Sync request model that adds one optional body to the shared BrokerRequest fields and folds that
 * body into equality and hashing.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

/**
 * The broker request that syncs the tickets of the device or its signed-in account.
 */
public class TicketSyncRequest extends BrokerRequest {

    private TicketSyncRequestBody body;

    public TicketSyncRequestBody getBody() {
        return body;
    }

    public void setBody(final TicketSyncRequestBody body) {
        this.body = body;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        final TicketSyncRequest that = (TicketSyncRequest) o;

        // Null-safe: two requests whose bodies are both null are equal when the inherited fields
        // match, and a null body never equals a non-null one.
        return body != null ? body.equals(that.body) : that.body == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null body contributes 0; the multiplier 31 mixes it with the inherited hash, matching
        // the equals above.
        result = 31 * result + (body != null ? body.hashCode() : 0);
        return result;
    }
}
