/*
 * Starts a top-up paid with a card the user already saved. The first plugin argument supplies a
 * nested savedCardPaymentData object, which SavedCardPaymentDataBuilder turns into SDK payment
 * data, together with the amount and the add-funds request id. The completeTopUp call runs through
 * the executor with the same callback as the new-card and Google Pay flows, so all three return
 * the same response JSON.
 */
package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.builders.purchase.SavedCardPaymentDataBuilder;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteTopUpWithSavedCardUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    private final JSONArray args;

    public CompleteTopUpWithSavedCardUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext, JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.args = args;
    }

    public void execute() {
        try {
            JSONObject callParamsObj = args.getJSONObject(0);
            // The saved-card details must be a JSON object under this key. If the key is missing
            // or holds another type, JSONException is thrown and no SDK call is made.
            SavedCardPaymentData paymentData = SavedCardPaymentDataBuilder.build(callParamsObj.getJSONObject("savedCardPaymentData"));
            long amountInMinorUnits = callParamsObj.getLong("amount");
            String addFundsRequestId = callParamsObj.getString("addFundsRequestId");
            // A default PurchaseOptions is created on every call, matching the other two top-up
            // flows.
            PurchaseOptions purchaseOptions = new PurchaseOptions();
            useCaseExecutor.execute(
                    () -> sdkInstance.getStoredValueUseCases().completeTopUp(paymentData, amountInMinorUnits, addFundsRequestId, purchaseOptions),
                    new CompleteTopUpUseCaseCallback(callbackContext)
            );
        } catch (JSONException e) {
            // This branch handles only failures while reading the arguments; errors raised during
            // the SDK call come back through the callback.
            this.callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
