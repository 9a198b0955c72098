/*
 * Forwards each session-expired event to a Cordova JavaScript callback as a JSON message of type
 * sessionexpired carrying the user account converted by JsonConverter.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.EventCallback;
import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionExpiredEventCallback implements EventCallback<SessionExpiredEvent> {

    private CallbackContext callbackContext;
    private JsonConverter jsonConverter;

    public SessionExpiredEventCallback(final CallbackContext callbackContext, final JsonConverter jsonConverter){
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void onEvent(final SessionExpiredEvent event) {
        try {
            final JSONObject userAccount = jsonConverter.userAccountToJson(event.getUserAccount());

            final JSONObject eventData = new JSONObject();

            eventData.put("type", "sessionexpired");
            eventData.put("data", userAccount);
            
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, eventData);
            // keepCallback leaves the JavaScript callback registered so later events reach it;
            // without it Cordova would drop the callback after the first message.
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
        }catch(JSONException ex) {
            // The error result does not keep the callback, so after a JSON failure no further
            // events reach JavaScript.
            callbackContext.error("SessionExpiredEventCallback: Error creating JSON:" + ex.getMessage());
        }
    }
}
