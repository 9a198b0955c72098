/*
 * Sends the origin-stations result back over Cordova. A failure is converted with errorToJson and
 * sent as an error, and a success sends the station list as JSON. A JSONException from either
 * conversion is replaced by the fixed ERROR_CREATING_JSON message, so the caller still gets one
 * reply.
 */
package com.talrovo.cordova.usecases.branddata;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetOriginStationsUseCaseCallback implements UseCaseExecutor.Callback<List<Station>> {
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetOriginStationsUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<List<Station>> useCaseResult) {
        try {
            // The failure branch is tested before the response is touched, so getResponse is used
            // only on success.
            if (useCaseResult.hasFailed()) {
                callbackContext.error(jsonConverter.errorToJson(useCaseResult.getError()));
            } else {
                List<Station> response = useCaseResult.getResponse();
                callbackContext.success(jsonConverter.stationListToJson(response));
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
