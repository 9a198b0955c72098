/*
 * Looks up one station by an external identifier and its type, both read from the plugin
 * arguments, by running the SDK query through the shared executor. The single-station result goes
 * to GetStationWithExternalIdUseCaseCallback for the reply. Both strings are read before
 * submission, so a malformed request fails with ERROR_READING_JSON and the SDK is not called.
 */
package com.talrovo.cordova.usecases.branddata;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStationWithExternalIdUseCase implements BaseUseCase {
    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public GetStationWithExternalIdUseCase(UseCaseExecutor useCaseExecutor,
                                         AndroidTalroVoSdk sdkInstance,
                                         CallbackContext callbackContext,
                                         JsonConverter jsonConverter,
                                         JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            // Expects an object at index 0 holding both keys, for example [{"externalId": "A1",
            // "externalIdType": "code"}]. If either key is absent, getString throws JSONException
            // and neither value is used.
            JSONObject jsonObject = args.getJSONObject(0);

            final String externalId = jsonObject.getString("externalId");
            final String externalIdType = jsonObject.getString("externalIdType");

            // Both strings were copied into final locals for lambda capture. The executor performs
            // the SDK call and hands the result to the callback, which sends the response.
            useCaseExecutor.execute(() -> sdkInstance.getBrandDataUseCases().getStationWithExternalId(externalId, externalIdType),
                    new GetStationWithExternalIdUseCaseCallback(callbackContext, jsonConverter));
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
