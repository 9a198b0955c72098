/*
 * Cancels a token entitlement through the SDK. A JSON object at index 0 is first converted into an
 * EntitlementSummary by SdkObjectBuilder. The conversion happens before dispatch, so a missing or
 * malformed argument is reported immediately as a read error. The SDK result is handed to
 * CancelTokenEntitlementUseCaseCallback, which returns the resulting summary as JSON.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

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

public class CancelTokenEntitlementUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public CancelTokenEntitlementUseCase(UseCaseExecutor useCaseExecutor,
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
            // JSONArray.getJSONObject throws JSONException when index 0 is missing or is not a
            // JSON object, for example a plain string.
            JSONObject entitlementJson = args.getJSONObject(0);
            // The summary is built outside the lambda, so any JSONException from this conversion
            // is caught here rather than inside the executor.
            EntitlementSummary entitlementSummary = SdkObjectBuilder.buildEntitlementSummary(entitlementJson);

            // The lambda captures the already-built summary; the SDK is called only when the
            // executor runs it.
            useCaseExecutor.execute(
                    () -> sdkInstance.getAccountBasedTicketingUseCases().cancelTokenEntitlement(
                            entitlementSummary
                    ),
                    new CancelTokenEntitlementUseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            // The reply uses the read-error constant, distinct from the create-error constant the
            // callback sends.
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

}
