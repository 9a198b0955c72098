// Stands in for the Talrovo broker's common part: its devices and sessions, the session token check and the JSON envelope of its answers.
package com.talrovo.stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The broker's common part. The SDK sends broker requests to {@code /edge/broker/v1/<brand><endpoint path>} (split
 * requests to {@code /edge/broker/v2/...}) as {@code {"body": {...}}}, with the session token in the
 * {@value #HEADER_SESSION_TOKEN} header. The broker answers HTTP 200 with
 * {@code {"header": {"sessionToken", "sessionTokenExpiry"}, "body": {...}}}, or with
 * {@code {"errorList": [{"domain", "code", "description"}]}} when it refuses the request.
 */
public final class Broker {

    public static final String HEADER_SESSION_TOKEN = "X-Session-Token";

    public static final String USER_SERVICE_ERROR = "UserServiceError";
    public static final int CODE_INVALID_APP_ID = 1;
    public static final int CODE_BLOCKED = 7;
    public static final int CODE_LOGIN_FAILED = 11;
    public static final int CODE_SESSION_EXPIRED = 18;

    private Broker() {
    }

    /** The route pattern of a broker endpoint path, e.g. {@code path("/device/login")}. */
    public static String path(final String endpointPath) {
        return "/edge/broker/v1/{brand}" + endpointPath;
    }

    /** The route pattern of a split broker endpoint path, e.g. {@code splitPath("/entitlements")}. */
    public static String splitPath(final String endpointPath) {
        return "/edge/broker/v2/{brand}" + endpointPath;
    }

    /** Answers a broker request that needs a session. */
    public interface SessionHandler {
        MockResponse handle(Call call, Session session) throws Exception;
    }

    /**
     * A handler that answers only in a live session (the {@value #HEADER_SESSION_TOKEN} header names one that has
     * not expired); any other request gets the "session expired" error.
     */
    public static Routes.Handler withSession(final SessionHandler handler) {
        return call -> {
            final Session session = call.state(Sessions.class).find(call.header(HEADER_SESSION_TOKEN));
            if (session == null) {
                return error(USER_SERVICE_ERROR, CODE_SESSION_EXPIRED, "Session expired");
            }
            return handler.handle(call, session);
        };
    }

    /** The body of the broker request's envelope (an empty object when absent). */
    public static JSONObject body(final Call call) throws JSONException {
        final JSONObject body = call.json().optJSONObject("body");
        return body == null ? new JSONObject() : body;
    }

    /** The answer in a session: renews the session and sends its token and new expiry with the body. */
    public static MockResponse answer(final Call call, final Session session, final JSONObject body)
            throws JSONException {
        session.expiry = System.currentTimeMillis() + call.state(Sessions.class).lifetimeMillis;
        final JSONObject header = new JSONObject()
                .put("sessionToken", session.token)
                .put("sessionTokenExpiry", session.expiry);
        return json(new JSONObject().put("header", header).put("body", body));
    }

    /** The broker's refusal: HTTP 200 with one error in the error list. */
    public static MockResponse error(final String domain, final int code, final String description)
            throws JSONException {
        final JSONObject error = new JSONObject()
                .put("domain", domain)
                .put("code", code)
                .put("description", description);
        return json(new JSONObject().put("errorList", new JSONArray().put(error)));
    }

    /** A 200 answer with a JSON body. */
    public static MockResponse json(final JSONObject json) {
        return new MockResponse()
                .setResponseCode(200)
                .setHeader("Content-Type", "application/json")
                .setBody(json.toString());
    }

    /** A device installed at the broker. */
    public static final class Device {
        public final String appId;
        public final String password;
        public boolean blocked;

        Device(final String appId, final String password) {
            this.appId = appId;
            this.password = password;
        }
    }

    /** A broker session: of a device, and of an account when one signed in in it. */
    public static final class Session {
        public final String token;
        public final String appId;
        public String accountId;
        public long expiry;

        Session(final String token, final String appId, final long expiry) {
            this.token = token;
            this.appId = appId;
            this.expiry = expiry;
        }
    }

    /** The broker's devices and sessions. */
    public static final class Sessions {
        private final Map<String, Device> devices = new ConcurrentHashMap<>();
        private final Map<String, Session> sessions = new HashMap<>();
        private long lifetimeMillis = 30 * 60 * 1000L;

        /** Installs a new device with the given password and returns it. */
        public Device install(final String password) {
            final Device device = new Device(UUID.randomUUID().toString(), password);
            devices.put(device.appId, device);
            return device;
        }

        /** The devices installed so far: for tests' own calls. */
        public List<Device> devices() {
            return new ArrayList<>(devices.values());
        }

        public Device device(final String appId) {
            return appId == null ? null : devices.get(appId);
        }

        /** Opens a new session of a device. */
        public Session open(final String appId) {
            final Session session = new Session(
                    UUID.randomUUID().toString(), appId, System.currentTimeMillis() + lifetimeMillis);
            sessions.put(session.token, session);
            return session;
        }

        /** The live session with this token, or null (unknown or expired). */
        public Session find(final String token) {
            final Session session = token == null ? null : sessions.get(token);
            return session == null || session.expiry < System.currentTimeMillis() ? null : session;
        }

        /** How long a session lives after its last answer: for tests' own calls (30 minutes by default). */
        public void setLifetimeMillis(final long lifetimeMillis) {
            this.lifetimeMillis = lifetimeMillis;
        }

        /** Ends every session now: for tests' own calls. */
        public void expireAll() {
            for (final Session session : sessions.values()) {
                session.expiry = 0;
            }
        }
    }
}
