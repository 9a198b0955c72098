/*
 * Sends the stored-value information result to the Cordova caller. A failure is serialized with
 * the converter's errorToJson, and a StoredValueInfo is serialized with storedValueInfoToJson.
 */
package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetStoredValueInfoUseCaseCallback implements UseCaseExecutor.Callback<StoredValueInfo> {
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetStoredValueInfoUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    public void execute(UseCaseResult<StoredValueInfo> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                this.callbackContext.error(this.jsonConverter.errorToJson(useCaseResult.getError()));
            } else {
                StoredValueInfo userInfo = useCaseResult.getResponse();
                this.callbackContext.success(this.jsonConverter.storedValueInfoToJson(userInfo));
            }
        } catch (JSONException e) {
            // A JSON-building failure in either branch still produces one error reply with a fixed
            // message, so the caller is always answered.
            this.callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
