/*
 * Reports a blocked event to a Cordova callback as an OK result shaped {type: "blocked", data:
 * error JSON}. The error is taken from the event and converted by the JsonConverter.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.BlockedEvent;
import com.belsavik.talrovo.sdk.platform.events.EventCallback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockedEventCallback implements EventCallback<BlockedEvent> {
    private CallbackContext callbackContext;

    private JsonConverter jsonConverter;

    public BlockedEventCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void onEvent(BlockedEvent event) {
        try {
            JSONObject jsonError = jsonConverter.errorToJson(event.getError());
            JSONObject jsonData = new JSONObject();
            jsonData.put("type", "blocked");
            jsonData.put("data", jsonError);

            PluginResult result = new PluginResult(PluginResult.Status.OK, jsonData);
            // Keeping the callback lets every later blocked event reuse the same JavaScript
            // handler.
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);

        } catch (JSONException e) {
            // On a JSON failure the handler receives an error string in place of the payload, sent
            // without the keep flag.
            callbackContext.error(
                "BlockedEventCallback: Error creating JSON:" + e.getMessage()
            );
        }
    }
}
