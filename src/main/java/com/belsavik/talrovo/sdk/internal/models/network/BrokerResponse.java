package com.belsavik.talrovo.sdk.internal.models.network;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Base of the responses of the broker: the header with the session token, the errors the broker reports, and (in
 * each subclass) the body.
 */
public abstract class BrokerResponse {

    /**
     * Unlike the other models, these fields are set after construction, and the list is kept as
     * passed. A response must not change while it is held in a hash-based collection.
     */
    @Nullable
    private BrokerResponseHeader header;
    @Nullable
    private List<BrokerError> errorList;

    @Nullable
    public BrokerResponseHeader getHeader() {
        return header;
    }

    public void setHeader(@Nullable final BrokerResponseHeader header) {
        this.header = header;
    }

    @Nullable
    public List<BrokerError> getErrorList() {
        return errorList;
    }

    public void setErrorList(@Nullable final List<BrokerError> errorList) {
        this.errorList = errorList;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final BrokerResponse that = (BrokerResponse) o;
        // Only the header and the errors are compared. A subclass with body fields must extend
        // equals and hashCode to include them.
        return Objects.equals(header, that.header) && Objects.equals(errorList, that.errorList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(header, errorList);
    }
}
