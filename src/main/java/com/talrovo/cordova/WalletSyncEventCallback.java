/*
 * Relays each wallet sync event to a Cordova callback, wrapping the wallet status JSON from
 * JsonConverter in a message of type walletsync.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.EventCallback;
import com.belsavik.talrovo.sdk.platform.events.WalletSyncEvent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletSyncEventCallback implements EventCallback<WalletSyncEvent> {

    private CallbackContext callbackContext;
    private JsonConverter jsonConverter;

    public WalletSyncEventCallback(final CallbackContext callbackContext, final JsonConverter jsonConverter){
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void onEvent(final WalletSyncEvent event) {
        try {
            final JSONObject walletStatus = jsonConverter.walletStatusToJson(event.getWalletStatus());

            final JSONObject message = new JSONObject();
            // The message has the form {"type":"walletsync","data":<wallet status JSON>}.
            message.put("type", "walletsync");
            message.put("data", walletStatus);

            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,message);
            // Keeping the callback lets one JavaScript callback receive every later sync event
            // instead of only the first.
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
        }catch(JSONException ex) {
            // Sends an error result, which finishes the callback, so this listener stops receiving
            // events.
            callbackContext.error("WalletSyncCallback: Error creating JSON:" + ex.getMessage());
        }
    }
}
