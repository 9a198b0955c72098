/*
 * Maps the Cordova action name for a purchase step to a ready-to-run use case. Each use case
 * shares the same executor, SDK instance and converter, and gets the request's callbackContext.
 * The steps share state through ObjectStorage: create-order results are cached and then read by
 * product removal and finalisation. The finalised order is in turn read by stored-value payment.
 * Because of this, callers need to create and finalise an order before completing a stored-value
 * payment.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class PurchaseUseCases {

    /**
     * Fixed for this object's lifetime and handed to every use case it builds.
     */
    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;

    public PurchaseUseCases(
            UseCaseExecutor useCaseExecutor,
            AndroidTalroVoSdk sdkInstance,
            JsonConverter jsonConverter
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds but never runs the use case; the caller must call execute. Names are matched exactly
     * and case-sensitively, so "purchaseCreateOrder" matches but "PurchaseCreateOrder" reaches the
     * default. Every named case builds a new object each call, so no request state leaks between
     * calls.
     */
    public BaseUseCase getUseCase(String useCaseName, JSONArray args, CallbackContext callbackContext) {
        switch (useCaseName) {
            // Three create-order forms follow: no arguments, selection keys, or origin and
            // destination stations. Each one is answered by the same caching callback.
            case "purchaseCreateOrder": {
                return new CreateOrderUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            }
            case "purchaseCreateOrderWithSelectionKeys": {
                return new CreateOrderWithSelectionKeysUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            }
            case "purchaseCreateOrderWithStations": {
                return new CreateOrderWithStationsUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            }

            // Editing products in an order; the remove path reads the cached order summary.
            case "purchaseRemoveProduct": {
                return new RemoveProductFromOrderUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            }
            case "purchaseAddProduct": {
                return new AddProductToOrderUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            }
            // Uses the cached summary, so a create-order call must have succeeded earlier.
            case "purchaseFinaliseOrder": {
                return new FinaliseOrderUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            }

            // Saved-card management. GetSavedCardsUseCase is the only case built without a
            // JsonConverter, because its callback uses static mappers.
            case "purchaseGetSavedCards": {
                return new GetSavedCardsUseCase(useCaseExecutor, sdkInstance, callbackContext);
            }
            case "purchaseUpdateCard": {
                return new UpdateSavedCardUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            }
            case "purchaseDeleteCard": {
                return new RemoveSavedCardUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            }

            case "purchaseGetPayzoneBarcode": {
                return new GetPayzoneBarcodeUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            }

            // Payment completion. Most forms take the Cordova args; the stored-value form does
            // not, because it pays for the cached finalised order.
            case "purchaseCompletePurchaseWithNewCard": {
                return new CompletePurchaseWithNewCardUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            }
            case "purchaseCompletePurchaseWithSavedCard": {
                return new CompletePurchaseWithSavedCardUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            }
            case "purchaseComplete3DsPaymentWithNewCard": {
                return new Complete3DSPurchaseWithNewCardUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            }
            case "purchaseComplete3DsPaymentWithSavedCard": {
                return new Complete3DSPurchaseWithSavedCardUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            }
            case "purchaseCompletePurchaseWithStoredValue": {
                return new CompletePurchaseWithStoredValueUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            }
            case "purchaseCompletePurchaseWithSplitPayment": {
                return new CompletePurchaseWithSplitPaymentUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            }
            case "purchaseCompleteGooglePay": {
                return new CompletePurchaseWithGooglePayUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            }

            // An unknown name yields null instead of throwing, so the caller has to check for it
            // before calling execute.
            default: {
                return null;
            }
        }
    }
}
