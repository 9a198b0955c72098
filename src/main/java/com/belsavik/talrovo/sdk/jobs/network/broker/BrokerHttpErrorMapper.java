package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.Error;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Maps the error of a failed broker request into the caller's domain. The first mapping whose broker error (domain
 * and code, e.g. "UserServiceError" 11) is in the error's chain gives the domain, code and description of the
 * result; with no such mapping the result is an "Underlying network error." (code 200) in the default domain.
 * Either way the broker request's error is kept as the underlying error.
 */
public class BrokerHttpErrorMapper {

    /**
     * The fallback code and description, used when no mapping matches or the mapping list is
     * empty.
     */
    private static final Integer CODE_NETWORK_ERROR = 200;
    private static final String DESCRIPTION_NETWORK_ERROR = "Underlying network error.";

    @Nonnull
    private final String defaultDomain;
    @Nonnull
    private final List<Mapping> mappings;

    private BrokerHttpErrorMapper(@Nonnull final String defaultDomain, @Nonnull final List<Mapping> mappings) {
        this.defaultDomain = defaultDomain;
        this.mappings = mappings;
    }

    @Nonnull
    public Error mapError(@Nonnull final Error httpError) {
        // Mappings are tried in the order they were added, and the first match wins. For example,
        // with mappings for "UserServiceError" 11 and then 12, a chain containing both maps by the
        // one for 11.
        for (final Mapping mapping : mappings) {
            if (httpError.containsError(mapping.brokerErrorDomain, mapping.brokerErrorCode)) {
                // The result takes the mapping's domain, code and description, which may be null.
                // The broker request's error stays as the cause.
                return new MappedError(mapping.domain, mapping.code, mapping.description, httpError);
            }
        }
        // The default domain keeps the original error as the cause, so callers can still search
        // its chain.
        return new MappedError(defaultDomain, CODE_NETWORK_ERROR, DESCRIPTION_NETWORK_ERROR, httpError);
    }

    /**
     * Builds a {@link BrokerHttpErrorMapper}.
     */
    public static class Builder {

        @Nonnull
        private final String defaultDomain;
        @Nonnull
        private final List<Mapping> mappings = new ArrayList<>();

        public Builder(@Nonnull final String defaultDomain) {
            this.defaultDomain = defaultDomain;
        }

        /**
         * Duplicate mappings are kept, but only the first one added for a broker error can ever
         * match.
         */
        @Nonnull
        public Builder addErrorMapping(
                @Nonnull final String brokerErrorDomain,
                @Nonnull final Integer brokerErrorCode,
                @Nonnull final String domain,
                @Nonnull final Integer code,
                @Nullable final String description) {
            mappings.add(new Mapping(brokerErrorDomain, brokerErrorCode, domain, code, description));
            return this;
        }

        @Nonnull
        public BrokerHttpErrorMapper build() {
            // The list is copied, so mappings added to the builder after build() never reach a
            // mapper already built.
            return new BrokerHttpErrorMapper(defaultDomain, Collections.unmodifiableList(new ArrayList<>(mappings)));
        }
    }

    /**
     * Pairs a broker error, by its domain and code, with the caller-domain error it becomes.
     */
    private static final class Mapping {
        @Nonnull
        private final String brokerErrorDomain;
        @Nonnull
        private final Integer brokerErrorCode;
        @Nonnull
        private final String domain;
        @Nonnull
        private final Integer code;
        @Nullable
        private final String description;

        private Mapping(
                @Nonnull final String brokerErrorDomain,
                @Nonnull final Integer brokerErrorCode,
                @Nonnull final String domain,
                @Nonnull final Integer code,
                @Nullable final String description) {
            this.brokerErrorDomain = brokerErrorDomain;
            this.brokerErrorCode = brokerErrorCode;
            this.domain = domain;
            this.code = code;
            this.description = description;
        }
    }

    /**
     * An error of a failed broker request, in the caller's domain.
     */
    private static final class MappedError extends Error {
        private MappedError(
                @Nonnull final String domain,
                @Nonnull final Integer code,
                @Nullable final String description,
                @Nonnull final Error cause) {
            super(domain, code, description, cause);
        }
    }
}
