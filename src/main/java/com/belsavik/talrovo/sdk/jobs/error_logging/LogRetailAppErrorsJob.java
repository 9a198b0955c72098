package com.belsavik.talrovo.sdk.jobs.error_logging;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.error_logging.ErrorLoggingError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;

import javax.annotation.Nonnull;

/**
 * Passes along errors from the App to the {@link ErrorLogger} for logging
 * assuming the {@link ApiEntitlements} allow retail access.
 */
public class LogRetailAppErrorsJob {

    @Nonnull private final ErrorLogger errorLogger;
    @Nonnull private final ApiEntitlements apiEntitlements;

    /**
     * Constructor
     *
     * @param apiEntitlements the {@link ApiEntitlements}
     * @param errorLogger     the {@link ErrorLogger}
     */
    public LogRetailAppErrorsJob(
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final ErrorLogger errorLogger
    ) {
        this.apiEntitlements = apiEntitlements;
        this.errorLogger = errorLogger;
    }

    /**
     * Logs the retail app error
     *
     * @return the error logging job result
     */
    @Nonnull
    public JobResult<Void> logError(final Error error) {
        // Without retail access the error is not logged and a failure result is returned.
        if (!apiEntitlements.hasRetailAccess()) {
            final ErrorLoggingError brandDataError =
                new ErrorLoggingError(ErrorLoggingError.CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED);
            return new JobResult<>(null, brandDataError);
        }
        // Success only means the error was handed over. ErrorLogger sends it asynchronously and
        // drops it if not set up, so delivery is never confirmed here.
        errorLogger.logAppError(error);
        return new JobResult<>(null, null);
    }
}
