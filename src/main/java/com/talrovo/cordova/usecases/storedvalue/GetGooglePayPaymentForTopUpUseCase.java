/*
 * Asks the SDK for the Google Pay payment option of a pending top-up. It reads a request id and an
 * amount from the first plugin argument and runs getGooglePayPaymentOptionForTopUp through the
 * executor. GetGooglePayPaymentForTopUpUseCaseCallback returns the result as JSON.
 */
package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGooglePayPaymentForTopUpUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    private final JSONArray args;

    public GetGooglePayPaymentForTopUpUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext, JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.args = args;
    }

    public void execute() {
        try {
            JSONObject callParamsObj = args.getJSONObject(0);
            // This flow reads the key topUpRequestId, while the completeTopUp flows read
            // addFundsRequestId, so JavaScript callers must send the key name that each action
            // expects.
            String topUpRequestId = callParamsObj.getString("topUpRequestId");
            long amount = callParamsObj.getLong("amount");
            useCaseExecutor.execute(
                    () -> sdkInstance.getStoredValueUseCases().getGooglePayPaymentOptionForTopUp(topUpRequestId, amount),
                    new GetGooglePayPaymentForTopUpUseCaseCallback(callbackContext)
            );
        } catch (JSONException e) {
            // A missing argument or a wrong type ends the call with the read-error message before
            // anything is queued.
            this.callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
