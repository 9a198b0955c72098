/*
 * Forwards each barcode token update from the SDK to a Cordova JavaScript callback. The token is
 * converted by the JsonConverter, wrapped under a "barcodeToken" key and sent as an OK result. The
 * callback is kept open so that later updates reach the same handler.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent;
import com.belsavik.talrovo.sdk.platform.events.EventCallback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeTokenUpdatedEventCallback implements EventCallback<BarcodeTokenUpdatedEvent> {
    private CallbackContext callbackContext;

    private JsonConverter jsonConverter;

    public BarcodeTokenUpdatedEventCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void onEvent(BarcodeTokenUpdatedEvent event) {
        try {
            JSONObject jsonToken = jsonConverter.barcodeTokenToJson(event.getBarcodeToken());
            JSONObject jsonData = new JSONObject();
            jsonData.put("barcodeToken", jsonToken);

            PluginResult result = new PluginResult(PluginResult.Status.OK, jsonData);
            // Without keepCallback, Cordova releases the callback after this first result and
            // later updates would not be delivered.
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);

        } catch (JSONException e) {
            // A conversion failure is sent through error() instead of a kept result, so this
            // report is not flagged to keep the callback open.
            callbackContext.error(
                "BarcodeTokenUpdatedCallback: Error creating JSON:" + e.getMessage()
            );
        }
    }
}
