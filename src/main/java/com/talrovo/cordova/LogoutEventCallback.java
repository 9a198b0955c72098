/*
 * Forwards each logout event from the SDK notification service to a JavaScript callback as an OK
 * result {type: "logout", data: ...}. The callback is kept open so that later events can still
 * reach it.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.EventCallback;
import com.belsavik.talrovo.sdk.platform.events.LogoutEvent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoutEventCallback implements EventCallback<LogoutEvent> {
    private CallbackContext callbackContext;
    private JsonConverter jsonConverter;

    public LogoutEventCallback(
        CallbackContext callbackContext,
        JsonConverter jsonConverter
    ) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void onEvent(final LogoutEvent event) {
        try {
            // A logout event also carries a login status, converted by the same method as for
            // login events, so JavaScript receives one data shape under both types.
            JSONObject data = jsonConverter.loginStatusToJson(event.getLoginStatus());
            final JSONObject pluginResult = new JSONObject();
            pluginResult.put("type", "logout");
            pluginResult.put("data", data);

            PluginResult result = new PluginResult(PluginResult.Status.OK, pluginResult);
            // Without keep-callback, Cordova would release the shared callback after this result
            // and later notifications would not arrive.
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
        } catch (final JSONException e) {
            callbackContext.error("LogoutEventCallback: Error creating JSON:" + e.getMessage());
        }
    }
}
