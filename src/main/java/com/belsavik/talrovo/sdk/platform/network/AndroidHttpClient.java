/*
 * Turns the SDK's request description into an OkHttp call and runs it asynchronously. request
 * builds the URI from the path and query parameters, then builds a Request that must carry a
 * Content-Type header. It then enqueues the call with a ResponseCallback made for the caller's
 * listener, so the outcome reaches that listener from OkHttp's callback thread.
 */
package com.belsavik.talrovo.sdk.platform.network;

import android.net.Uri;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.network.HttpResponseListener;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Network client asynchronously performing requests using {@link okhttp3.OkHttpClient}.
 */
public class AndroidHttpClient implements PlatformHttpClient {

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    private final OkHttpClient okHttpClient;
    private final ResponseCallback.Factory responseCallbackFactory;

    /**
     * Constructor
     * @param okHttpClient Client to perform HTTP requests on
     * @param responseCallbackFactory Factory for generating callbacks on HTTP responses
     */
    public AndroidHttpClient(
            final OkHttpClient okHttpClient,
            final ResponseCallback.Factory responseCallbackFactory
    ) {
        this.okHttpClient = okHttpClient;
        this.responseCallbackFactory = responseCallbackFactory;
    }

    @Override
    public void request(
            final String path,
            final HttpMethod method,
            final Map<String, String> queryParameters,
            final Map<String, String> headers,
            final byte[] body,
            final HttpResponseListener httpResponseListener
    ) {
        final Uri url = buildUrl(path, queryParameters);
        // Runs before anything is sent, so a missing Content-Type surfaces as a
        // TalroVoSdkException thrown to the caller instead of reaching the listener.
        final Request request = buildRequest(url, headers, method, body);
        final ResponseCallback responseCallback = responseCallbackFactory.create(httpResponseListener);
        // enqueue returns at once; the response or failure is delivered later through
        // responseCallback.
        okHttpClient.newCall(request).enqueue(responseCallback);
    }

    /*package*/ Request buildRequest(
            final Uri url,
            final Map<String, String> headers,
            final HttpMethod method,
            byte[] body
    ) {
        // Uses the headers map's own containsKey, so a header spelled with different casing fails
        // this check unless the map ignores case.
        if (!headers.containsKey(HEADER_CONTENT_TYPE)) {
            throw new TalroVoSdkException("You must supply a " + HEADER_CONTENT_TYPE + " header");
        }

        final Request.Builder requestBuilder = new Request.Builder()
                .url(url.toString())
                .headers(Headers.of(headers));

        // The body is built for every method, GET included, where it is then left unused.
        final RequestBody requestBody = createRequestBody(headers, body);
        // A null method makes this switch throw NullPointerException; a value not listed here
        // leaves OkHttp's default method, GET.
        switch (method) {
            case GET:
                requestBuilder.get();
                break;
            case POST:
                requestBuilder.post(requestBody);
                break;
            case PUT:
                requestBuilder.put(requestBody);
                break;
            case DELETE:
                requestBuilder.delete(requestBody);
                break;
            case PATCH:
                requestBuilder.patch(requestBody);
                break;
        }
        return requestBuilder.build();
    }

    /*package*/ Uri buildUrl(
            final String path,
            final Map<String, String> queryParameters
    ) {
        final Uri.Builder uriBuilder = Uri.parse(path).buildUpon();
        for (final Map.Entry<String, String> parameterPair : queryParameters.entrySet()) {
            uriBuilder.appendQueryParameter(parameterPair.getKey(), parameterPair.getValue());
        }
        return uriBuilder.build();
    }

    private RequestBody createRequestBody(final Map<String, String> headers, final byte[] body) {
        final String contentType = headers.get(HEADER_CONTENT_TYPE);
        // MediaType.parse yields null for an unparseable value, which leaves the body with no
        // media type.
        final MediaType mediaType = contentType != null ? MediaType.parse(contentType) : null;
        // A null body becomes zero bytes, so POST, PUT and PATCH still get a non-null body.
        final byte[] nonNullBody = body == null ? new byte[]{} : body;
        return RequestBody.create(mediaType, nonNullBody);
    }

}
