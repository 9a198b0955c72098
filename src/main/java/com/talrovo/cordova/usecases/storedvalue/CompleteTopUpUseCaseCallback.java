/*
 * Receives the result of a stored-value top-up that ran through the use case executor and answers
 * the Cordova caller exactly once. A failed result is sent as error JSON built by ErrorMapper, and
 * a successful TopUpResponse is sent as success JSON built by TopUpResponseMapper.
 */
package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.storedvalue.TopUpResponseMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpResponse;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class CompleteTopUpUseCaseCallback implements UseCaseExecutor.Callback<TopUpResponse> {
    protected CallbackContext callbackContext;

    public CompleteTopUpUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public void execute(UseCaseResult<TopUpResponse> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                this.callbackContext.error(ErrorMapper.toJson(useCaseResult.getError()));
            } else {
                TopUpResponse response = useCaseResult.getResponse();
                this.callbackContext.success(TopUpResponseMapper.toJson(response));
            }
        } catch (JSONException e) {
            // If either mapper throws while building JSON, the caller still gets an error reply
            // carrying a fixed message instead of receiving no answer.
            this.callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
