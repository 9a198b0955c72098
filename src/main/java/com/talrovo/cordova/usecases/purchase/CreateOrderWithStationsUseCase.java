/*
 * Creates an order for a journey between two stations sent from JavaScript. Both stations are
 * built from JSON before any SDK work is queued. The executor then runs createOrder(origin,
 * destination), and the shared CreateOrderUseCaseCallback caches and returns the summary. Any
 * JSONException raised while reading the arguments is reported as ERROR_READING_JSON, and no order
 * is requested.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.SdkObjectBuilder;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderWithStationsUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;

    protected AndroidTalroVoSdk sdkInstance;

    protected CallbackContext callbackContext;

    protected JsonConverter jsonConverter;

    /**
     * Expected to hold one object at index 0 that contains "origin" and "destination" objects.
     */
    private JSONArray args;

    public CreateOrderWithStationsUseCase(
            UseCaseExecutor useCaseExecutor,
            AndroidTalroVoSdk sdkInstance,
            CallbackContext callbackContext,
            JsonConverter jsonConverter,
            JSONArray args
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            // org.json throws JSONException if index 0 is absent or is not an object. The same
            // applies to a missing or non-object "origin" or "destination" key below, and each
            // case lands in the catch.
            JSONObject request = args.getJSONObject(0);
            JSONObject originJson = request.getJSONObject("origin");
            JSONObject destinationJson = request.getJSONObject("destination");

            // Both stations are built here, on the calling thread, so the lambda only captures
            // finished Station objects.
            Station originStation = SdkObjectBuilder.buildStation(originJson);
            Station destinationStation = SdkObjectBuilder.buildStation(destinationJson);

            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases().createOrder(originStation, destinationStation),
                    new CreateOrderUseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
