/*
 * Maps a wallet method name from the Cordova bridge to a new use-case object. Each object shares
 * the executor, SDK handle and JSON converter given once to the constructor. None of the wallet
 * methods take arguments, so only the callback context varies per call; the caller runs the
 * returned object with execute().
 */
package com.talrovo.cordova.usecases.wallet;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;

public class WalletUseCases {
    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;

    public WalletUseCases(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Unknown names hit the default branch and return null, which callers must check. A null name
     * throws NullPointerException from the string switch. walletAllTickets is dispatched here
     * although it returns ticket details.
     */
    public BaseUseCase getUseCase(String method, CallbackContext callbackContext) {
        switch (method) {
            case "walletId":
                return new GetWalletIdUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            case "walletStatus":
                return new GetWalletStatusUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            case "walletSync":
                return new SyncWalletUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            case "walletContents":
                return new GetWalletContentsUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            case "walletAllTickets":
                return new GetTicketDetailsListUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            default:
                return null;
        }
    }
}
