/*
 * Renames an account token using two positional JavaScript arguments: the new label string at
 * index 0 and the account token object at index 1. execute reads both and rebuilds the token with
 * SdkObjectBuilder. It then gives the UseCaseExecutor the deferred updateTokenLabel call and an
 * UpdateTokenLabelUseCaseCallback. Parsing errors end the call at once with a reading error.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.SdkObjectBuilder;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTokenLabelUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public UpdateTokenLabelUseCase(
            UseCaseExecutor useCaseExecutor,
            AndroidTalroVoSdk sdkInstance,
            CallbackContext callbackContext,
            JsonConverter jsonConverter,
            JSONArray args
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            // The label comes first here but is passed second to updateTokenLabel, so the
            // JavaScript argument order differs from the SDK parameter order.
            String travelTokenLabel = args.getString(0);
            JSONObject accountTokenJson = args.getJSONObject(1);

            // The token object must carry whatever fields SdkObjectBuilder needs; it is built
            // before execution so shape errors surface here.
            AccountToken accountToken = SdkObjectBuilder.buildAccountToken(accountTokenJson);
            useCaseExecutor.execute(
                    () -> sdkInstance.getAccountBasedTicketingUseCases().updateTokenLabel(accountToken, travelTokenLabel),
                    new UpdateTokenLabelUseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException exception) {
            // Raised only when the arguments cannot be read; SDK failures arrive through the
            // callback.
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
