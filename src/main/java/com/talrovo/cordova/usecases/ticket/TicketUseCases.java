/*
 * Maps a ticket method name from the Cordova bridge to a use-case object. That object carries the
 * shared executor, SDK handle and JSON converter, plus the call's own callback context. The class
 * holds only those three collaborators, set once in the constructor, and creates a fresh use case
 * on each lookup; the caller then runs it with execute().
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class TicketUseCases {
    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;

    public TicketUseCases(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Returns null for any name not listed, so callers must check before executing. A null method
     * throws NullPointerException from the string switch. Six of the seven cases pass the raw
     * argument array on; refund confirmation is built without it, so its arguments are not
     * forwarded.
     */
    public BaseUseCase getUseCase(String method, JSONArray cordovaArguments, CallbackContext callbackContext) {
        switch (method) {
            case "ticketDetails":
                return new GetTicketDetailsUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, cordovaArguments);
            case "ticketVisualValidationColours":
                return new GetVisualValidationColoursGeneratorUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, cordovaArguments);
            case "ticketBarcode":
                return new GetBarcodeGeneratorUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, cordovaArguments);
            case "ticketActivate":
                return new ActivateTicketUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, cordovaArguments);
            case "requestTicketReceipt":
                return new RequestTicketReceiptUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, cordovaArguments);
            case "viewRefundPreview":
                return new RequestTicketRefundPreviewUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, cordovaArguments);
            case "confirmTicketRefund":
                return new ConfirmTicketRefundUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
        }
        return null;
    }
}
