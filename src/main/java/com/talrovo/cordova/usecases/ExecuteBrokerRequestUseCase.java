/*
 * Forwards a raw broker request from JavaScript to the SDK. execute reads the HTTP method,
 * endpoint and request body from the first argument object. It then hands the SDK call to the
 * UseCaseExecutor, together with a callback that reports the outcome to the Cordova callback
 * context.
 */
package com.talrovo.cordova.usecases;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExecuteBrokerRequestUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public ExecuteBrokerRequestUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext, JsonConverter jsonConverter, JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            // All three keys are required: getString throws if any is missing, and in that case
            // the request is never submitted.
            JSONObject obj = args.getJSONObject(0);
            String httpMethod = obj.getString("httpMethod");
            String pathSegments = obj.getString("endpoint");
            String body = obj.getString("requestBody");

            this.useCaseExecutor.execute(() -> {
                return sdkInstance.executeBrokerRequest(httpMethod, pathSegments, body);
            }, new ExecuteBrokerRequestUseCaseCallback(callbackContext, jsonConverter));
        } catch (JSONException e) {
            // Only argument-parsing failures reach here; SDK errors arrive through the callback
            // instead.
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
