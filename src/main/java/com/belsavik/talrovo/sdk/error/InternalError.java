package com.belsavik.talrovo.sdk.error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An unexpected failure inside the SDK's own job machinery (an interrupted or crashed job), tagged with the class
 * where it happened.
 */
public class InternalError extends Error {
    public static final String DOMAIN_INTERNAL = "internal";

    public static final Integer CODE_INTERNAL = 900;

    public InternalError(@Nonnull Class<?> origin, @Nullable String message) {
        // A null message is rendered as "null", as in "com.example.Foo: null".
        super(DOMAIN_INTERNAL, CODE_INTERNAL, origin.getName() + ": " + message);
    }
}
