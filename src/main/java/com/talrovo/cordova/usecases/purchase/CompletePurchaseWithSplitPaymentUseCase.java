/*
 * Completes the stored finalised order with two payments. args is positional: [payment0, amount0,
 * payment1, amount1], with the amounts in minor currency units. Each payment object becomes
 * new-card data when its "token" is missing or empty, and saved-card data otherwise. Both payments
 * and their amounts go with empty PurchaseOptions to the SDK's split completePurchase, reported
 * through CompletePurchaseUseCaseCallback.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.builders.purchase.NewCardPaymentDataBuilder;
import com.talrovo.cordova.builders.purchase.SavedCardPaymentDataBuilder;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletePurchaseWithSplitPaymentUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;


    public CompletePurchaseWithSplitPaymentUseCase(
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
            PurchaseOptions purchaseOptions = new PurchaseOptions();

            // Example: [{...card...}, 1500, {"token": "t"}, 500] charges 1500 minor units to a new
            // card and 500 to the saved one, which is 15.00 and 5.00 in a two-decimal currency.
            int firstPaymentAmountInMinorCurrency = args.getInt(1);
            int secondPaymentAmountInMinorCurrency = args.getInt(3);
            // All four arguments are read before anything is queued, so a bad index or value stops
            // the call with ERROR_READING_JSON and no SDK request.
            PaymentData firstPaymentData = getFirstPaymentData(args);
            PaymentData secondPaymentData = getSecondPaymentData(args);

            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases().completePurchase(ObjectStorage.finalisedOrder,
                            firstPaymentData,
                            firstPaymentAmountInMinorCurrency,
                            secondPaymentData,
                            secondPaymentAmountInMinorCurrency,
                            purchaseOptions),
                    new CompletePurchaseUseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

    private PaymentData getFirstPaymentData(JSONArray args) throws JSONException {
        JSONObject jPaymentData = args.getJSONObject(0);

        // optString returns "" for a missing key, so an absent or empty token both take the
        // new-card branch; any non-empty token selects saved-card data.
        if (jPaymentData.optString("token").isEmpty()){
            return NewCardPaymentDataBuilder.build(jPaymentData);
        }

        return SavedCardPaymentDataBuilder.build(jPaymentData);
    }

    /**
     * Same token rule as getFirstPaymentData, applied to the payment object at index 2.
     */
    private PaymentData getSecondPaymentData(JSONArray args) throws JSONException {
        JSONObject jPaymentData = args.getJSONObject(2);

        if (jPaymentData.optString("token").isEmpty()){
            return NewCardPaymentDataBuilder.build(jPaymentData);
        }

        return SavedCardPaymentDataBuilder.build(jPaymentData);
    }
}
