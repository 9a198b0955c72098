/*
 * Completes the purchase of ObjectStorage.finalisedOrder with a new card and no 3DS step. execute
 * builds the card data from args[0] and submits completePurchase to the executor with empty
 * options. The outcome is reported through CompletePurchaseUseCaseCallback, which sends no payload
 * on success.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.builders.purchase.NewCardPaymentDataBuilder;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class CompletePurchaseWithNewCardUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;


    public CompletePurchaseWithNewCardUseCase(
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
            // Here args[0] is the card data object itself, not wrapped under "newCardPaymentData"
            // as in the 3DS variant.
            NewCardPaymentData newCardPaymentData = NewCardPaymentDataBuilder.build(args.getJSONObject(0));
            // Left empty: no supported 3DS versions are set on this path.
            PurchaseOptions purchaseOptions = new PurchaseOptions();

            // finalisedOrder is read when the executor runs the lambda, so it must be stored by
            // then.
            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases().completePurchase(ObjectStorage.finalisedOrder, newCardPaymentData, purchaseOptions),
                    new CompletePurchaseUseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

}
