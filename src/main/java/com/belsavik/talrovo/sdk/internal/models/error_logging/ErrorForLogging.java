/*
 * Immutable record of one logged error, holding its own fields plus a nested EnvironmentDetails.
 * ErrorForLoggingConverter turns it into JSON, and ErrorLoggerRequestBody groups a list of them.
 * Every field except the timestamp may be null. equals and hashCode cover all eight fields,
 * comparing the nested details through their own equals.
 */
package com.belsavik.talrovo.sdk.internal.models.error_logging;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * One error as sent to the error log: the log index, the error's description, domain and code, when and by whom
 * ("sdk" or "app") it was reported, a unique id, and the environment it happened in.
 */
public class ErrorForLogging {

    @Nullable private final String index;
    @Nullable private final String description;
    @Nullable private final String domain;
    /**
     * Boxed so that a missing code is null and stays distinct from a code of 0.
     */
    @Nullable private final Integer code;
    /**
     * Primitive and so never null, unlike the other fields; the converter writes it as
     * deviceTimestamp and reads an absent one as 0.
     */
    private final long deviceTimestampMillis;
    @Nullable private final String reporter;
    @Nullable private final String uuid;
    @Nullable private final EnvironmentDetails environmentDetails;

    /**
     * Takes the fields in declaration order. index, description, domain, reporter and uuid are all
     * Strings, so the compiler can't check their order.
     */
    public ErrorForLogging(
            @Nullable final String index,
            @Nullable final String description,
            @Nullable final String domain,
            @Nullable final Integer code,
            final long deviceTimestampMillis,
            @Nullable final String reporter,
            @Nullable final String uuid,
            @Nullable final EnvironmentDetails environmentDetails) {
        this.index = index;
        this.description = description;
        this.domain = domain;
        this.code = code;
        this.deviceTimestampMillis = deviceTimestampMillis;
        this.reporter = reporter;
        this.uuid = uuid;
        this.environmentDetails = environmentDetails;
    }

    @Nullable
    public String getIndex() {
        return index;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getDomain() {
        return domain;
    }

    @Nullable
    public Integer getCode() {
        return code;
    }

    public long getDeviceTimestampMillis() {
        return deviceTimestampMillis;
    }

    @Nullable
    public String getReporter() {
        return reporter;
    }

    @Nullable
    public String getUuid() {
        return uuid;
    }

    @Nullable
    public EnvironmentDetails getEnvironmentDetails() {
        return environmentDetails;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ErrorForLogging that = (ErrorForLogging) o;
        // The primitive timestamp is compared first, so errors with different timestamps are
        // rejected before the string and nested comparisons. Objects.equals compares the boxed
        // codes by value, so two separate Integer 500 objects match.
        return deviceTimestampMillis == that.deviceTimestampMillis
                && Objects.equals(index, that.index)
                && Objects.equals(description, that.description)
                && Objects.equals(domain, that.domain)
                && Objects.equals(code, that.code)
                && Objects.equals(reporter, that.reporter)
                && Objects.equals(uuid, that.uuid)
                && Objects.equals(environmentDetails, that.environmentDetails);
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, description, domain, code, deviceTimestampMillis, reporter, uuid,
                environmentDetails);
    }
}
