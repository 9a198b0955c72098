/*
 * Sends the top-up information result to the Cordova caller. An error is serialized with
 * ErrorMapper, and a TopUpInfo is serialized with TopUpInfoMapper.
 */
package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.storedvalue.TopUpInfoMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetTopUpInfoUseCaseCallback implements UseCaseExecutor.Callback<TopUpInfo> {
    protected CallbackContext callbackContext;

    public GetTopUpInfoUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public void execute(UseCaseResult<TopUpInfo> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                this.callbackContext.error(ErrorMapper.toJson(useCaseResult.getError()));
            } else {
                TopUpInfo response = useCaseResult.getResponse();
                this.callbackContext.success(TopUpInfoMapper.toJson(response));
            }
        } catch (JSONException e) {
            // If either mapper throws, the caller still receives one error reply with a fixed
            // message.
            this.callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
