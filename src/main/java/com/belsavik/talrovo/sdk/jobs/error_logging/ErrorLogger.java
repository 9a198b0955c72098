/*
 * Sends error reports to a remote logging endpoint as JSON POST requests, run as jobs on the
 * platform executor. The constructor fixes the target URL and two environment labels. setUp
 * injects the collaborators once, and the public entry points do nothing until it has run. The
 * public methods tag errors as "app" or "sdk" and hand them to logErrorAsync, which runs logError
 * on the executor. logError drops network-connectivity errors, reads local environment info,
 * builds one record per error and sends the batch encrypted or plain, depending on the constructor
 * flag; any failure along the way ends the attempt without reporting it anywhere.
 */
package com.belsavik.talrovo.sdk.jobs.error_logging;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.error_logging.EnvironmentDetails;
import com.belsavik.talrovo.sdk.internal.models.error_logging.ErrorForLogging;
import com.belsavik.talrovo.sdk.internal.models.error_logging.ErrorLoggerRequestBody;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

public class ErrorLogger {

    /**
     * Reporter labels written into every record, so the logging backend can tell SDK-raised errors
     * from errors the app passed in.
     */
    @Nonnull private static final String SDK_ERROR_REPORTER = "sdk";
    @Nonnull private static final String APP_ERROR_REPORTER = "app";
    /**
     * Fixed index name stored in each ErrorForLogging record.
     */
    @Nonnull private static final String ERROR_LOGGING_INDEX = "retail-sdk.error-logs";

    @Nonnull private final String url;
    /**
     * May be null; passed unchanged into every EnvironmentDetails, as is trafficSource.
     */
    @Nullable private final String reportingChannel;
    @Nullable private final String trafficSource;
    private final boolean encryptionEnabled;

    /**
     * Null until setUp runs; isSetUp checks only this field, so it also serves as the set-up flag
     * for all the other collaborators.
     */
    private PlatformJobExecutor jobExecutor;
    private CommonHeadersProvider commonHeadersProvider;
    private GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;
    private JsonConverter jsonConverter;
    private EncryptMeHttpJob encryptMeHttpJob;
    private PlainHttpJob2.Factory plainHttpJob2Factory;
    private ExceptionToErrorConverter exceptionToErrorConverter;
    private PlatformUUIDGenerator uuidGenerator;

    public ErrorLogger(
            @Nonnull final String host,
            @Nonnull final String baseEndpoint,
            @Nullable final String reportingChannel,
            @Nullable final String trafficSource,
            final boolean encryptionEnabled
    ) {
        this.url = "https://" + host + "/edge/v2/" + baseEndpoint + "/logging/error";
        this.reportingChannel = reportingChannel;
        this.trafficSource = trafficSource;
        this.encryptionEnabled = encryptionEnabled;
    }

    public void setUp(
            @Nonnull final PlatformJobExecutor jobExecutor,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final EncryptMeHttpJob encryptMeHttpJob,
            @Nonnull final PlainHttpJob2.Factory plainHttpJob2Factory,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final PlatformUUIDGenerator uuidGenerator
    ) {

        // A second setUp call keeps the first collaborators and ignores the new ones.
        if (isSetUp()) {
            return;
        }

        this.jobExecutor = jobExecutor;
        this.commonHeadersProvider = commonHeadersProvider;
        this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
        this.jsonConverter = jsonConverter;
        this.encryptMeHttpJob = encryptMeHttpJob;
        this.plainHttpJob2Factory = plainHttpJob2Factory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.uuidGenerator = uuidGenerator;
    }

    /**
     * App errors are dropped silently before setUp, rather than queued.
     */
    public void logAppError(@Nonnull final Error error) {
        if (!isSetUp()) {
            return;
        }
        logErrorAsync(Collections.singletonList(error), APP_ERROR_REPORTER);
    }

    public void logSDKException(@Nonnull final Exception exception) {
        // Checked before the conversion because exceptionToErrorConverter is still null until
        // setUp.
        if (!isSetUp()) {
            return;
        }
        logSDKError(exceptionToErrorConverter.convertExceptionToError(exception));
    }

    /**
     * Has no set-up check of its own; logSDKErrors performs it.
     */
    public void logSDKError(@Nonnull final Error error) {
        logSDKErrors(Collections.singletonList(error));
    }

    public void logSDKErrors(@Nonnull final List<Error> errors) {
        if (!isSetUp()) {
            return;
        }
        logErrorAsync(errors, SDK_ERROR_REPORTER);
    }

    /**
     * Assumes setUp has run, which every public caller checks first. It returns an empty
     * JobResult, so the executor sees neither a value nor a failure, whatever happened inside.
     */
    void logErrorAsync(@Nonnull final List<Error> errors, @Nonnull final String reporter) {
        jobExecutor.execute(() -> {
            logError(errors, reporter);
            return new JobResult<>(null, null);
        });
    }

    void logError(@Nonnull final List<Error> errors, @Nonnull final String reporter) {
        // Filtering comes first, so a batch made only of connectivity errors costs no environment
        // lookup and no request.
        final List<Error> interestingErrors = filterUninterestingErrors(errors);
        if (interestingErrors.isEmpty()) {
            return;
        }
        final JobResult<LocalEnvironmentInfo> environmentInfoJobResult =
                getLocalEnvironmentInfoUseCase.execute();
        // With no environment info, nothing is sent and the failure is not reported anywhere.
        if (environmentInfoJobResult.hasFailed()) {
            return;
        }
        final LocalEnvironmentInfo infoFromCloud = environmentInfoJobResult.getSuccess();
        final Map<String, String> commonHeaders = commonHeadersProvider.provide(infoFromCloud);
        // Read once, so every record in one batch carries the same timestamp.
        final Date deviceDate = infoFromCloud.getDeviceDate();
        final EnvironmentDetails environmentDetails = getEnvironmentDetails(infoFromCloud);
        final List<ErrorForLogging> errorsForLogging = new ArrayList<>();
        for (final Error error : interestingErrors) {
            errorsForLogging.add(getErrorForLogging(error, deviceDate, environmentDetails, reporter));
        }
        final ErrorLoggerRequestBody errorLoggerRequestBody = new ErrorLoggerRequestBody(errorsForLogging);
        String errorLoggerRequestJson;
        try {
            errorLoggerRequestJson = jsonConverter.convert(errorLoggerRequestBody);
        } catch (final JSONException exception) {
            return;
        }
        // A null or empty serialization ends the attempt, so no request with an empty body is
        // made.
        if (errorLoggerRequestJson == null || errorLoggerRequestJson.length() == 0) {
            return;
        }
        // Both branches send the same UTF-8 body, the same common headers and an empty second map;
        // the results of both requests are discarded.
        if (encryptionEnabled) {
            encryptMeHttpJob.execute(
                    url,
                    HttpMethod.POST,
                    commonHeaders,
                    Collections.<String, String>emptyMap(),
                    errorLoggerRequestJson.getBytes(StandardCharsets.UTF_8)
            );
        } else {
            plainHttpJob2Factory.create(
                    url,
                    HttpMethod.POST,
                    commonHeaders,
                    Collections.<String, String>emptyMap(),
                    errorLoggerRequestJson.getBytes(StandardCharsets.UTF_8)
            ).execute();
        }
    }

    @Nonnull
    private List<Error> filterUninterestingErrors(@Nonnull final List<Error> errors) {
        // Keeps input order and drops only connectivity errors. For example, [connectivity, parse]
        // becomes [parse], and an empty input gives an empty list.
        final List<Error> interestingErrors = new ArrayList<>();
        for (final Error error : errors) {
            if (error.isNetworkConnectivityError()) {
                continue;
            }
            interestingErrors.add(error);
        }
        return interestingErrors;
    }

    @Nonnull
    private EnvironmentDetails getEnvironmentDetails(final LocalEnvironmentInfo infoFromCloud) {
        // Mixes values read from the local environment info with the constructor's
        // reportingChannel and trafficSource, which may be null.
        return new EnvironmentDetails(
                infoFromCloud.getAppId(),
                infoFromCloud.getAppVersion(),
                infoFromCloud.getBrandId(),
                infoFromCloud.getClientId(),
                infoFromCloud.getDeviceModel(),
                infoFromCloud.getDeviceId(),
                infoFromCloud.getPlatformName(),
                reportingChannel,
                infoFromCloud.getSdkVersion(),
                infoFromCloud.getDeviceTimeZone(),
                trafficSource
        );
    }

    @Nonnull
    private ErrorForLogging getErrorForLogging(
            @Nonnull final Error error,
            @Nonnull final Date deviceDate,
            @Nonnull final EnvironmentDetails environmentDetails,
            @Nonnull final String reporter
    ) {
        // generateUUID is called once per record, so each error in a batch gets its own id. The
        // device date is stored as epoch milliseconds.
        final ErrorForLogging errorForLogging = new ErrorForLogging(
                ERROR_LOGGING_INDEX,
                error.getRecursiveErrorDescription(),
                error.getDomain(),
                error.getCode(),
                deviceDate.getTime(),
                reporter,
                uuidGenerator.generateUUID(),
                environmentDetails
        );
        return errorForLogging;
    }

    private boolean isSetUp() {
        return jobExecutor != null;
    }
}
