// Stands in for the Talrovo error log: keeps the errors the SDK and the app report.
package com.talrovo.stubs.server;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The error log's {@code POST /edge/v2/<base>/logging/error} ({@code {"errors": [...]}}): keeps each error in
 * {@link Log} and answers 204.
 */
public final class ErrorLogEndpoints implements Endpoints {

    @Override
    public void register(final Routes routes) {
        routes.add("POST", "/edge/v2/{base}/logging/error", call -> {
            final JSONArray errors = call.json().optJSONArray("errors");
            final Log log = call.state(Log.class);
            for (int i = 0; errors != null && i < errors.length(); i++) {
                log.errors.add(errors.getJSONObject(i));
            }
            return new MockResponse().setResponseCode(204);
        });
    }

    /** The errors logged, oldest first. */
    public static final class Log {
        public final List<JSONObject> errors = new ArrayList<>();
    }
}
