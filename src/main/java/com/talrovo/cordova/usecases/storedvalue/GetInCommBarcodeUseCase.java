/*
 * Fetches a barcode for a top-up request. It reads topUpRequestId from the first plugin argument
 * and runs getInCommBarcode through the executor. The shared JsonConverter is passed to the
 * callback, which serializes the result. Unlike the top-up and Google Pay flows, both the success
 * JSON and the error JSON here come from that converter rather than from the static mappers.
 */
package com.talrovo.cordova.usecases.storedvalue;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInCommBarcodeUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    /**
     * Used only by the callback, which this class builds with the converter handed over by
     * StoredValueUseCases.
     */
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public GetInCommBarcodeUseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext, JsonConverter jsonConverter, JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    public void execute() {
        try {
            JSONObject callParamsObj = args.getJSONObject(0);
            String topUpRequestId = callParamsObj.getString("topUpRequestId");
            useCaseExecutor.execute(
                    () -> sdkInstance.getStoredValueUseCases().getInCommBarcode(topUpRequestId),
                    new GetInCommBarcodeUseCaseCallback(this.callbackContext, this.jsonConverter)
            );
        } catch (JSONException e) {
            // A missing topUpRequestId or an empty args array ends the call with the read-error
            // message, and no SDK request is made.
            this.callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
