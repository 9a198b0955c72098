/*
 * Creates an entitlement on an account token through the SDK. It takes a token JSON object at
 * index 0, a product restriction JSON object at index 1 and an optional profile name string at
 * index 2. Both objects are converted to SDK types with SdkObjectBuilder before the executor is
 * involved, so any argument error is reported at once as ERROR_READING_JSON. The SDK's
 * EntitlementSummary result is returned as JSON by CreateTokenEntitlementUseCaseCallback.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.SdkObjectBuilder;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateTokenEntitlementUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public CreateTokenEntitlementUseCase(UseCaseExecutor useCaseExecutor,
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
            // Both indexes 0 and 1 must hold JSON objects; a missing one or a non-object makes
            // getJSONObject throw, and the SDK is never called.
            JSONObject accountTokenJson = args.getJSONObject(0);
            JSONObject restrictionJson = args.getJSONObject(1);
            // Only the profile name is optional; it is read through JsonHelper.getStringOrNull
            // rather than getString.
            String clientProductProfileName = JsonHelper.getStringOrNull(args, 2);
            // Conversion runs here, outside the lambda, so a JSONException from building either
            // SDK object lands in this method's catch.
            AccountToken accountToken = SdkObjectBuilder.buildAccountToken(accountTokenJson);
            ProductRestriction restriction = SdkObjectBuilder.buildProductRestriction(restrictionJson);

            // The three values passed to the SDK are the locals computed above, in the same order
            // they were read.
            useCaseExecutor.execute(
                    () -> sdkInstance.getAccountBasedTicketingUseCases().createTokenEntitlement(
                            accountToken,
                            restriction,
                            clientProductProfileName
                    ),
                    new CreateTokenEntitlementUseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            // Covers every argument-reading and conversion failure before dispatch; errors from
            // the SDK call itself arrive through the callback.
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

}
