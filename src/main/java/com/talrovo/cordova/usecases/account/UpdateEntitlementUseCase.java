/*
 * Updates one entitlement. The first argument is an object that SdkObjectBuilder turns into an
 * EntitlementSummary, the second is the entitlement id, and both go to the SDK through the
 * executor. UpdateEntitlementUseCaseCallback sends the updated summary or the error back to
 * JavaScript.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.SdkObjectBuilder;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEntitlementUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public UpdateEntitlementUseCase(UseCaseExecutor useCaseExecutor,
                                    AndroidTalroVoSdk sdkInstance,
                                    CallbackContext callbackContext,
                                    JsonConverter jsonConverter,
                                    JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            JSONObject jsonObject = args.getJSONObject(0);
            // Input comes from two positions: index 0 must be an object and index 1 the id. A call
            // with only one argument therefore throws and is reported as ERROR_READING_JSON.
            String entitlementId = args.getString(1);
            // The summary is built before the executor is called, so a JSONException from the
            // builder stops the update before any SDK call.
            EntitlementSummary summary = SdkObjectBuilder.buildEntitlementSummary(jsonObject);

            useCaseExecutor.execute(
                    () -> sdkInstance.getAccountUseCases().updateEntitlement(summary, entitlementId),
                    new UpdateEntitlementUseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

}
