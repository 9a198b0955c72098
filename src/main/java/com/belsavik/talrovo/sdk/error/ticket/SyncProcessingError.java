/*
 * Defines the failure type for processing sync data. It has two code and description pairs, 100
 * for loading the data and 101 for processing the result, and one constructor taking code,
 * description and cause.
 */
package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Error type used when processing sync operations.
 */
public class SyncProcessingError extends Error {

    public static final String DESCRIPTION_UNABLE_TO_LOAD_SYNC_DATA = "Unable to load sync data";
    public static final String DESCRIPTION_UNABLE_TO_PROCESS_RESULT = "Unable to process sync result";

    public static final String DOMAIN_SYNC_PROCESSING = "ticket.sync.processing";

    public static final Integer CODE_UNABLE_TO_LOAD_SYNC_DATA = 100;
    public static final Integer CODE_UNABLE_TO_PROCESS_RESULT = 101;

    public SyncProcessingError(Integer code, String description, Error cause) {
        super(DOMAIN_SYNC_PROCESSING, code, description, cause);
    }
}
