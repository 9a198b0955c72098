/*
 * Completes the purchase of ObjectStorage.finalisedOrder with Google Pay. execute reads args[0] as
 * a string, turns it into GooglePayPaymentData via fromPaymentData, runs the SDK's
 * completePurchase on the executor and reports through CompletePurchaseUseCaseCallback.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentData;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class CompletePurchaseWithGooglePayUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;


    public CompletePurchaseWithGooglePayUseCase(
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
            // The parsing happens here, before anything is queued, so a JSONException from reading
            // args (for example an empty args array) ends the call with ERROR_READING_JSON.
            GooglePayPaymentData googlePayPaymentData = GooglePayPaymentData.fromPaymentData(args.getString(0));
            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases().completePurchase(ObjectStorage.finalisedOrder, googlePayPaymentData, null),
                    new CompletePurchaseUseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

}
