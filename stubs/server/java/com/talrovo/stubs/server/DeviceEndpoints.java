// Stands in for the Talrovo broker's device sign-in: device install (a new app id for the device's password) and device login.
package com.talrovo.stubs.server;

import org.json.JSONObject;

/**
 * The broker's {@code /device/install} ({@code {"password"}} gives a new app id and a session) and
 * {@code /device/login} ({@code {"appId", "password"}} of an installed device gives a new session; an unknown app id
 * is UserServiceError 1, a wrong password 11, a blocked device 7).
 */
public final class DeviceEndpoints implements Endpoints {

    @Override
    public void register(final Routes routes) {
        routes.add("POST", Broker.path("/device/install"), call -> {
            final JSONObject body = Broker.body(call);
            final Broker.Sessions sessions = call.state(Broker.Sessions.class);
            final Broker.Device device = sessions.install(body.optString("password", null));
            final Broker.Session session = sessions.open(device.appId);
            return Broker.answer(call, session, new JSONObject().put("appId", device.appId));
        });

        routes.add("POST", Broker.path("/device/login"), call -> {
            final JSONObject body = Broker.body(call);
            final Broker.Sessions sessions = call.state(Broker.Sessions.class);
            final Broker.Device device = sessions.device(body.optString("appId", null));
            if (device == null) {
                return Broker.error(Broker.USER_SERVICE_ERROR, Broker.CODE_INVALID_APP_ID, "Invalid app id");
            }
            if (device.password == null || !device.password.equals(body.optString("password", null))) {
                return Broker.error(Broker.USER_SERVICE_ERROR, Broker.CODE_LOGIN_FAILED, "Login failed");
            }
            if (device.blocked) {
                return Broker.error(Broker.USER_SERVICE_ERROR, Broker.CODE_BLOCKED, "Device blocked");
            }
            final Broker.Session session = sessions.open(device.appId);
            return Broker.answer(call, session, new JSONObject().put("appId", device.appId));
        });
    }
}
