/*
 * Enrols a barcode token with a caller-supplied label. The label is read from index 0 of the
 * argument array before dispatch. A missing label is reported as a read error without calling the
 * SDK. The enrolled token is returned as JSON by EnrolMobileBarcodeV2UseCaseCallback.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class EnrolMobileBarcodeV2UseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public EnrolMobileBarcodeV2UseCase(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, CallbackContext callbackContext, JsonConverter jsonConverter, JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            // The label is required: getString throws JSONException when index 0 has no value, so
            // the catch below runs instead of enrolment.
            String label = args.getString(0);

            // The label is captured by the lambda and passed to the one-argument enrolBarcodeToken
            // overload when the executor runs it.
            useCaseExecutor.execute(
                    () -> sdkInstance.getAccountBasedTicketingUseCases().enrolBarcodeToken(label),
                    new EnrolMobileBarcodeV2UseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            // Only argument reading can fail here; enrolment errors come back through the
            // callback.
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

}
