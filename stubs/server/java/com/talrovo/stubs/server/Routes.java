// Part of the stand-in for the Talrovo servers: the route table of the stand-in server.
package com.talrovo.stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * The routes of the {@link StandInServer}: an HTTP method and a path pattern, whose segments are either literal or
 * a {@code {name}} that matches any one segment (read with {@link Call#pathParameter(String)}), and the handler
 * that answers. The first route that matches answers; a request none matches gets a 404.
 */
public final class Routes {

    /** Answers a request. */
    public interface Handler {
        MockResponse handle(Call call) throws Exception;
    }

    private final List<Route> routes = new ArrayList<>();

    public void add(final String method, final String pathPattern, final Handler handler) {
        routes.add(new Route(method, pathPattern.split("/", -1), handler));
    }

    MockResponse dispatch(final Call call) {
        final String[] segments = call.path().split("/", -1);
        for (final Route route : routes) {
            if (!route.method.equalsIgnoreCase(call.method())) {
                continue;
            }
            final Map<String, String> parameters = route.match(segments);
            if (parameters == null) {
                continue;
            }
            call.setPathParameters(parameters);
            try {
                return route.handler.handle(call);
            } catch (final Exception e) {
                return new MockResponse()
                        .setResponseCode(500)
                        .setHeader("Content-Type", "text/plain")
                        .setBody(e.toString());
            }
        }
        return new MockResponse()
                .setResponseCode(404)
                .setHeader("Content-Type", "text/plain")
                .setBody("No stand-in endpoint for " + call.method() + " " + call.path());
    }

    private static final class Route {
        private final String method;
        private final String[] pattern;
        private final Handler handler;

        private Route(final String method, final String[] pattern, final Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }

        private Map<String, String> match(final String[] segments) {
            if (segments.length != pattern.length) {
                return null;
            }
            final Map<String, String> parameters = new HashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    parameters.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else if (!pattern[i].equals(segments[i])) {
                    return null;
                }
            }
            return parameters;
        }
    }
}
