package com.belsavik.talrovo.sdk.exception;

import javax.annotation.Nullable;

/**
 * Unchecked exception thrown when the SDK cannot be built or used as asked.
 */
public class TalroVoSdkException extends RuntimeException {

    public TalroVoSdkException(@Nullable String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace is not lost.
     */
    public TalroVoSdkException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
