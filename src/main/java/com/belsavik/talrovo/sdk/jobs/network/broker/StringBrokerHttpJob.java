/*
 * Sends a JSON request to a broker path. It gathers the common headers, adds the saved session
 * token when there is one, joins the base URL and the path, sends the UTF-8 body through a
 * PlainHttpJob and decodes the answer as UTF-8. A failure at any step ends the call with a
 * BrokerHttpError that keeps the underlying error as its cause. Header and token failures get one
 * code and network failures another. No state is kept between calls, so each request reads the
 * token anew.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Sends a JSON request to a broker path and returns the JSON answer. The request carries the common headers and,
 * when the device has one, the session token of the broker session in the {@value #HEADER_SESSION_TOKEN} header.
 * A split request goes to the split broker's base URL, any other to the broker's. An answer with a status other
 * than 2xx/3xx, or no answer, is a {@link BrokerHttpError}.
 */
public class StringBrokerHttpJob {

    /**
     * Public so that other code can refer to the header name.
     */
    public static final String HEADER_SESSION_TOKEN = "X-Session-Token";

    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final String brokerUrl;
    @Nonnull
    private final String splitBrokerUrl;

    public StringBrokerHttpJob(
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
            @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
            @Nonnull final String brokerUrl,
            @Nonnull final String splitBrokerUrl) {
        this.commonHeadersProvider = commonHeadersProvider;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.brokerUrl = brokerUrl;
        this.splitBrokerUrl = splitBrokerUrl;
    }

    @Nonnull
    public JobResult<String> execute(
            @Nonnull final HttpMethod method,
            @Nonnull final String path,
            @Nonnull final String jsonBody,
            final boolean shouldSplitRequest) {
        // A failure here stops the call before the token is read or anything is sent.
        final JobResult<Map<String, String>> headersResult = commonHeadersProvider.provide();
        if (headersResult.hasFailed()) {
            return notifyUnexpectedError(headersResult.getFailure());
        }
        final Map<String, String> headers = headersResult.getSuccess();

        final JobResult<AuthenticationToken> tokenResult = authenticationTokenRepository.getToken();
        if (tokenResult.hasFailed()) {
            return notifyUnexpectedError(tokenResult.getFailure());
        }
        // When no token is saved, for example before the device has first signed in, the request
        // is sent without the session header instead of failing.
        if (tokenResult.getSuccess() != null) {
            headers.put(HEADER_SESSION_TOKEN, tokenResult.getSuccess().getToken());
        }

        final String baseUrl = shouldSplitRequest ? splitBrokerUrl : brokerUrl;
        // The slash is added only when it is missing. For example, base ".../v1/B" with path
        // "accounts" or "/accounts" both give ".../v1/B/accounts", and an empty path gives
        // ".../v1/B/".
        final String url = path.startsWith("/") ? baseUrl + path : baseUrl + "/" + path;

        // The empty map is passed as the fourth argument. An empty jsonBody becomes a zero-length
        // byte array.
        final JobResult<HttpResponse> httpResult = plainHttpJobFactory.create(
                url,
                method,
                headers,
                Collections.emptyMap(),
                jsonBody.getBytes(StandardCharsets.UTF_8)).execute();
        // A network failure keeps the underlying error as its cause, so callers can still inspect
        // it.
        if (httpResult.hasFailed()) {
            return new JobResult<>(null, new BrokerHttpError(
                    200,
                    "Underlying network error.",
                    httpResult.getFailure()));
        }

        // Any answer that comes back as a success is decoded as UTF-8 and returned as it came,
        // with no parsing.
        return new JobResult<>(
                new String(httpResult.getSuccess().getResponseBody(), StandardCharsets.UTF_8), null);
    }

    @Nonnull
    private JobResult<String> notifyUnexpectedError(@Nonnull final Error error) {
        // Used for header and token failures only, with the underlying error kept as the cause.
        return new JobResult<>(null, new BrokerHttpError(900, "Unexpected error.", error));
    }
}
