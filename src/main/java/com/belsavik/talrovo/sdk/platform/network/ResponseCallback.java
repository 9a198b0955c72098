/*
 * Adapts OkHttp's Callback to the SDK's HttpResponseListener, calling exactly one listener method
 * per outcome. A transport failure becomes an HttpClientError built from the converted exception.
 * That error is a certificate-validation error when the peer was not verified, and a generic code
 * otherwise. A received response is copied into an HttpResponse, with headers, the full body bytes
 * and the status code. The Factory holds one converter shared by every callback it creates, and
 * each request gets its own callback.
 */
package com.belsavik.talrovo.sdk.platform.network;

import com.belsavik.talrovo.sdk.error.network.HttpClientError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.network.HttpResponseListener;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback bridging OkHttp's {@link okhttp3.Callback} and {@link HttpResponseListener}.
 * This enables to avoid passing references to OkHttp's {@link okhttp3.Callback} to SDK components.
 */
public class ResponseCallback implements Callback {

    private final HttpResponseListener httpResponseListener;
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    private ResponseCallback(final HttpResponseListener httpResponseListener, final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.httpResponseListener = httpResponseListener;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Override
    public void onFailure(final Call call, final IOException error) {
        // Only IOExceptions thrown before a response arrives land here, such as a connection or
        // TLS failure.
        httpResponseListener.onError(getNetworkConnectivityError(error));
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        try {
            // Header names become case-insensitive keys, so a lookup of "content-type" finds
            // "Content-Type".
            final Map<String, String> headers = headersToMap(response.headers());
            final ResponseBody responseBody = response.body();
            // bytes() reads the whole body into memory and can throw IOException, which is handled
            // in the catch below; a missing body becomes zero bytes.
            final byte[] body = responseBody != null ? responseBody.bytes() : new byte[]{};
            final int code = response.code();
            final HttpResponse successObject =
                    new HttpResponse(headers, body, code);
            // Every received response comes here, whatever its status code, so error statuses are
            // delivered as responses with their code rather than through onError.
            httpResponseListener.onResponse(successObject);
        } catch (final IOException exception) {
            // Wraps the converted read failure in a body-loading error, so the listener learns
            // that the response arrived but its body could not be read.
            final com.belsavik.talrovo.sdk.error.Error error = new HttpClientError(
                    HttpClientError.CODE_FAILED_GETTING_RESPONSE_BODY,
                    "Failed loading the response body into memory",
                    exceptionToErrorConverter.convertExceptionToError(exception)
            );
            httpResponseListener.onError(error);
        }
    }

    private Map<String, String> headersToMap(final Headers headers) {
        // When a name repeats, for example several Set-Cookie headers, each put overwrites the
        // earlier one and only the last value is kept.
        final Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < headers.size(); i++) {
            map.put(headers.name(i), headers.value(i));
        }
        return map;
    }

    private com.belsavik.talrovo.sdk.error.Error getNetworkConnectivityError(final IOException error) {
        final com.belsavik.talrovo.sdk.error.Error platformError = exceptionToErrorConverter.convertExceptionToError(error);

        // An unverified peer gets the dedicated certificate-validation error, and the converted
        // exception is kept as its cause.
        if (error instanceof SSLPeerUnverifiedException) {
            return HttpClientError.createCertificateValidationError(platformError);
        }

        // Every other IOException maps to code 900, with the converted exception attached.
        return new HttpClientError(
                900,
                "Unexpected error.",
                platformError
        );
    }

    /**
     * Factory for generating {@link ResponseCallback}s of type {@link okhttp3.Callback}.
     */
    public static class Factory {

        /**
         * Package-visible and not final, so it can be replaced after construction; later create
         * calls use whatever converter it holds then.
         */
        ExceptionToErrorConverter exceptionToErrorConverter;

        public Factory(final ExceptionToErrorConverter exceptionToErrorConverter) {
            this.exceptionToErrorConverter = exceptionToErrorConverter;
        }

        /**
         * Create response callback
         * @param httpResponseListener the listener
         * @return response callback
         */
        public ResponseCallback create(final HttpResponseListener httpResponseListener) {
            // Each call returns a new callback bound to one listener.
            return new ResponseCallback(httpResponseListener, exceptionToErrorConverter);
        }
    }
}
