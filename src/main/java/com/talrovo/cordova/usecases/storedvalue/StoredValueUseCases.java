/*
 * Maps Cordova action names for stored-value features to the use case object that serves each one.
 * It holds the executor, the SDK instance and the JSON converter, and it hands each of them only
 * to the use cases that take it. The caller supplies the raw args and the callback context for
 * each call and then runs the returned use case.
 */
package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class StoredValueUseCases {

    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;

    public StoredValueUseCases(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Only builds the object; nothing runs until execute is called on the result. Names are
     * matched exactly and case-sensitively, so getIncommBarcode matches but getInCommBarcode does
     * not.
     */
    public BaseUseCase getUseCase(String useCaseName, JSONArray args, CallbackContext callbackContext) {
        switch (useCaseName) {
            case "svaGetStoredValueInfo":
                return new GetStoredValueInfoUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            // The names that say add funds map to the top-up classes. The arguments are ignored
            // for this action and for the one above.
            case "svaGetAddFundsInfo":
                return new GetTopUpInfoUseCase(useCaseExecutor, sdkInstance, callbackContext);
            case "svaCompleteAddFundsWithNewCard":
                return new CompleteTopUpWithNewCardUseCase(useCaseExecutor, sdkInstance, callbackContext, args);
            case "svaCompleteAddFundsWithSavedCard":
                return new CompleteTopUpWithSavedCardUseCase(useCaseExecutor, sdkInstance, callbackContext, args);
            case "svaCompleteAddFundsWithGooglePay":
                return new CompleteTopUpWithGooglePayUseCase(useCaseExecutor, sdkInstance, callbackContext, args);
            case "getIncommBarcode":
                return new GetInCommBarcodeUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "getGooglePayPaymentOptionForTopUp":
                return new GetGooglePayPaymentForTopUpUseCase(useCaseExecutor, sdkInstance, callbackContext, args);
            // Any other name returns null, so the caller must check for null before calling
            // execute.
            default:
                return null;
        }
    }
}
