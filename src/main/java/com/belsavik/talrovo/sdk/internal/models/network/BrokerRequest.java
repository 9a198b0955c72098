package com.belsavik.talrovo.sdk.internal.models.network;

/**
 * Base of the requests sent to the broker; each subclass holds the body of its request.
 */
public abstract class BrokerRequest {

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Any two requests of the same class are equal. A subclass with body fields must override
        // equals and hashCode.
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
