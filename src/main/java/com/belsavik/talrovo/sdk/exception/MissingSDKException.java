package com.belsavik.talrovo.sdk.exception;

import javax.annotation.Nullable;

/**
 * Thrown when no SDK instance matches the identifier asked for.
 */
public class MissingSDKException extends TalroVoSdkException {

    /**
     * Unchecked like its parent, so callers need not declare it.
     */
    public MissingSDKException(@Nullable String message) {
        super(message);
    }
}
