/*
 * Pays for the cached finalised order using stored value. The SDK call is handed to the shared
 * executor, and CompletePurchaseWithStoredValueUseCaseCallback reports the outcome. The lambda
 * reads ObjectStorage.finalisedOrder when the executor runs it, not when execute is called. So
 * FinaliseOrderUseCaseCallback must have stored an order before that moment.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import org.apache.cordova.CallbackContext;

public class CompletePurchaseWithStoredValueUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;

    protected AndroidTalroVoSdk sdkInstance;

    protected CallbackContext callbackContext;

    protected JsonConverter jsonConverter;

    public CompletePurchaseWithStoredValueUseCase(
            UseCaseExecutor useCaseExecutor,
            AndroidTalroVoSdk sdkInstance,
            CallbackContext callbackContext,
            JsonConverter jsonConverter
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute() {
        // Options are default-constructed and passed unchanged; no field is set on them here.
        PurchaseOptions options = new PurchaseOptions();
        useCaseExecutor.execute(
                () -> sdkInstance.getPurchaseUseCases().completePaymentWithStoredValue(ObjectStorage.finalisedOrder, options),
                new CompletePurchaseWithStoredValueUseCaseCallback(callbackContext, jsonConverter)
        );
    }
}
