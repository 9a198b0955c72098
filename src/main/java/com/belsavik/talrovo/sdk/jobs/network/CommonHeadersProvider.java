package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Provides the headers every request to the servers carries: the JSON content type (which the HTTP client requires
 * on every request) and the user agent of this app and device. The returned map is a new, mutable map, so callers
 * add their own headers to it.
 */
public class CommonHeadersProvider {

    static final String HEADER_CONTENT_TYPE = "Content-Type";
    static final String HEADER_USER_AGENT = "User-Agent";
    static final String CONTENT_TYPE_JSON = "application/json";

    @Nonnull
    private final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;

    public CommonHeadersProvider(@Nonnull final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase) {
        this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
    }

    @Nonnull
    public JobResult<Map<String, String>> provide() {
        // Read afresh on every call. A failure, such as an unreadable device id, is passed on
        // unchanged, and no headers are returned.
        final JobResult<LocalEnvironmentInfo> environmentInfoResult = getLocalEnvironmentInfoUseCase.execute();
        if (environmentInfoResult.hasFailed()) {
            return new JobResult<>(null, environmentInfoResult.getFailure());
        }
        return new JobResult<>(provide(environmentInfoResult.getSuccess()), null);
    }

    @Nonnull
    public Map<String, String> provide(@Nonnull final LocalEnvironmentInfo localEnvironmentInfo) {
        // A new map per call, so headers one caller adds never reach another request.
        final Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON);
        // Content-Type is always present. User-Agent is left out when the environment has none.
        if (localEnvironmentInfo.getUserAgent() != null) {
            headers.put(HEADER_USER_AGENT, localEnvironmentInfo.getUserAgent());
        }
        return headers;
    }
}
