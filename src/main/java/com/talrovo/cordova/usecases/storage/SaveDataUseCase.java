/*
 * Stores a string under a key in the SDK's storage. execute pulls storageKey and storageValue from
 * the first argument and converts the value to bytes. It then hands the SDK saveData call to the
 * executor with a SaveDataUseCaseCallback, which reports success or the error.
 */
package com.talrovo.cordova.usecases.storage;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveDataUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public SaveDataUseCase(
            final UseCaseExecutor useCaseExecutor,
            final AndroidTalroVoSdk sdkInstance,
            final CallbackContext callbackContext,
            final JsonConverter jsonConverter,
            final JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            JSONObject jsonObject = args.getJSONObject(0);
            String storageKey = jsonObject.getString("storageKey");
            // Encoded with the platform default charset; GetDataUseCaseCallback decodes with the
            // same default, so the two must change together.
            byte[] storageValue = jsonObject.getString("storageValue").getBytes();

            // Both values are read before anything is scheduled, so malformed input is rejected
            // before it reaches storage.
            useCaseExecutor.execute(
                    () -> sdkInstance.getStorageUseCases().saveData(storageKey, storageValue),
                    new SaveDataUseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
