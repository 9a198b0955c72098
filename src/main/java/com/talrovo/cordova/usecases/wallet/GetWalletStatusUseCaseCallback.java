/*
 * Converts a wallet status result into one Cordova reply: an error built from the SDK error if the
 * result failed, otherwise the status as JSON. It serves both the status lookup and the wallet
 * sync, so both return the same JSON shape.
 */
package com.talrovo.cordova.usecases.wallet;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetWalletStatusUseCaseCallback implements UseCaseExecutor.Callback<WalletStatus> {
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetWalletStatusUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<WalletStatus> result) {
        try {
            if (result.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                WalletStatus response = result.getResponse();
                callbackContext.success(jsonConverter.walletStatusToJson(response));
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
