/*
 * Maps a Cordova action name to the storage use case that handles it. It passes along the shared
 * executor, SDK instance and converter together with the call's arguments and callback context.
 */
package com.talrovo.cordova.usecases.storage;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class StorageUseCases {
    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;

    public StorageUseCases(
            final UseCaseExecutor useCaseExecutor,
            final AndroidTalroVoSdk sdkInstance,
            final JsonConverter jsonConverter)
    {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Creates a new, unstarted use case per call, so the caller must invoke execute on it. Any
     * other action name returns null, which the caller has to check first.
     */
    public BaseUseCase getUseCase(final String action, JSONArray args, CallbackContext callbackContext) {
        switch (action) {
            case "storageSaveData":
                return new SaveDataUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "storageGetData":
                return new GetDataUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            default:
                return null;
        }
    }
}
