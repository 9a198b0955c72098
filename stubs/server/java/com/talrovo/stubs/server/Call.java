// Part of the stand-in for the Talrovo servers: one request to the stand-in server, as its handlers read it.
package com.talrovo.stubs.server;

import java.util.Collections;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the {@link StandInServer}: method, path and its parameters, query, headers and body, and the
 * server's state.
 */
public final class Call {

    private final RecordedRequest request;
    private final State state;
    private final String body;
    private Map<String, String> pathParameters = Collections.emptyMap();

    Call(final RecordedRequest request, final State state) {
        this.request = request;
        this.state = state;
        this.body = request.getBody().readUtf8();
    }

    public String method() {
        return request.getMethod();
    }

    /** The path, without the query. */
    public String path() {
        final HttpUrl url = request.getRequestUrl();
        return url == null ? request.getPath() : url.encodedPath();
    }

    /** The value of a {@code {name}} segment of the route's path pattern. */
    public String pathParameter(final String name) {
        return pathParameters.get(name);
    }

    /** A query parameter, or null. */
    public String query(final String name) {
        final HttpUrl url = request.getRequestUrl();
        return url == null ? null : url.queryParameter(name);
    }

    /** A request header, or null. */
    public String header(final String name) {
        return request.getHeader(name);
    }

    public String body() {
        return body;
    }

    /** The body as a JSON object; an empty body is an empty object. */
    public JSONObject json() throws JSONException {
        return body.isEmpty() ? new JSONObject() : new JSONObject(body);
    }

    /** The server's state of the given kind. */
    public <T> T state(final Class<T> type) {
        return state.of(type);
    }

    void setPathParameters(final Map<String, String> pathParameters) {
        this.pathParameters = pathParameters;
    }
}
