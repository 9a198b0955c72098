/*
 * Immutable pair of an optional body and an optional title, with hand-written null-aware equality
 * and hashing.
 */
package com.belsavik.talrovo.sdk.models.common;

import javax.annotation.Nullable;

public class TextBlock {

    @Nullable
    private final String body;
    @Nullable
    private final String title;

    public TextBlock(@Nullable final String body, @Nullable final String title) {
        this.body = body;
        this.title = title;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final TextBlock textBlock = (TextBlock) object;
        // Each field matches when both sides are null or both hold equal strings, so a null title
        // only matches another null title.
        return (body != null ? body.equals(textBlock.body) : textBlock.body == null) &&
                (title != null ? title.equals(textBlock.title) : textBlock.title == null);
    }

    @Override
    public int hashCode() {
        // A null field adds 0; with body null and title t, the result is 31 * 0 + t.hashCode(),
        // which is t.hashCode().
        int result = body != null ? body.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }
}
