/*
 * Immutable value describing one web-based payment choice: a label, a type, a URL and an optional
 * session ID. All four fields feed equals and hashCode, so two options that differ only in session
 * ID are distinct.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class WebPaymentOption {

    @Nonnull
    private final String label;
    @Nullable
    private final String sessionId;
    @Nonnull
    private final String type;
    @Nonnull
    private final String url;

    public WebPaymentOption(@Nonnull final String label,
                            @Nullable final String sessionId,
                            @Nonnull final String type,
                            @Nonnull final String url
    ) {
        this.label = label;
        this.sessionId = sessionId;
        this.type = type;
        this.url = url;
    }

    @Nonnull
    public String getLabel() {
        return label;
    }

    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    @Nonnull
    public String getType() {
        return type;
    }

    @Nonnull
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final WebPaymentOption that = (WebPaymentOption) o;
        // The three non-null fields are compared directly with equals; only sessionId, the one
        // nullable field, uses Objects.equals, so two options that both lack a session ID can
        // still be equal.
        return label.equals(that.label)
                && Objects.equals(sessionId, that.sessionId)
                && type.equals(that.type)
                && url.equals(that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, sessionId, type, url);
    }
}
