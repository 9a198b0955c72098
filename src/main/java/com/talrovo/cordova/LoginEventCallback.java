/*
 * Forwards each login event from the SDK notification service to a JavaScript callback. The
 * event's login status goes through the shared JsonConverter and is wrapped as {type: "login",
 * data: ...}. It is then sent as an OK plugin result, so the one callback can tell this event from
 * the other events that share it.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.EventCallback;
import com.belsavik.talrovo.sdk.platform.events.LoginEvent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginEventCallback implements EventCallback<LoginEvent> {
    private CallbackContext callbackContext;
    private JsonConverter jsonConverter;

    public LoginEventCallback(
        CallbackContext callbackContext,
        JsonConverter jsonConverter
    ) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void onEvent(final LoginEvent event) {
        try {
            JSONObject data = jsonConverter.loginStatusToJson(event.getLoginStatus());
            final JSONObject pluginResult = new JSONObject();
            pluginResult.put("type", "login");
            pluginResult.put("data", data);

            PluginResult result = new PluginResult(PluginResult.Status.OK, pluginResult);
            // Keeping the callback lets Cordova deliver later events to the same JavaScript
            // callback; without it the callback would be released after this first event.
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
        } catch (final JSONException e) {
            callbackContext.error("LoginEventCallback: Error creating JSON:" + e.getMessage());
        }
    }
}
