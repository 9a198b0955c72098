/*
 * Associates a smart card through the SDK using a required card id at index 0 and an optional
 * token data string at index 1. Both values are read before anything is handed to the executor, so
 * malformed arguments fail at once with a read error. The result is reported through
 * GetAllAccountTokensV1UseCaseCallback.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class AssociateSmartCardV2UseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public AssociateSmartCardV2UseCase(UseCaseExecutor useCaseExecutor,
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
            // JSONArray.getString throws JSONException when index 0 has no value, which sends
            // ERROR_READING_JSON and skips the SDK call entirely.
            String cardId = args.getString(0);
            // Index 1 goes through JsonHelper.getStringOrNull, not getString, so a missing token
            // data value doesn't take the getString error path.
            String travelTokenData = JsonHelper.getStringOrNull(args, 1);

            // The SDK call sits inside the lambda, so it runs only when the executor invokes it.
            // The callback is the token-list callback class, not one specific to this use case.
            useCaseExecutor.execute(
                    () -> sdkInstance.getAccountBasedTicketingUseCases().associateSmartCard(
                            cardId,
                            travelTokenData
                    ),
                    new GetAllAccountTokensV1UseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

}
