/*
 * Maps an action name from the Cordova bridge to a brand-data use case object that the caller then
 * runs. The executor, SDK instance and JSON converter are held once per instance and passed into
 * each use case built here, together with the per-call callback context. The raw argument array
 * goes only to use cases that read parameters, so the origin-stations case does not receive it.
 */
package com.talrovo.cordova.usecases.branddata;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class BrandDataUseCases {
    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;

    public BrandDataUseCases(UseCaseExecutor useCaseExecutor,
                             AndroidTalroVoSdk sdkInstance,
                             JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Returns null for any name other than the five listed, so callers must check before calling
     * execute. Matching is exact and case-sensitive, as with any String switch, and a null name
     * throws NullPointerException at the switch.
     */
    public BaseUseCase getUseCase(String useCaseName, JSONArray args, CallbackContext callbackContext) {
        switch (useCaseName) {
            case "brandDataGetOriginStations" :
                return new GetOriginStationsUseCase(useCaseExecutor, sdkInstance,
                        callbackContext, jsonConverter);
            case "brandDataSetInitialStations" :
                return new SetInitialStationsUseCase(useCaseExecutor, sdkInstance,
                        callbackContext, jsonConverter, args);
            case "brandDataGetStationWithExternalId" :
                return new GetStationWithExternalIdUseCase(useCaseExecutor, sdkInstance,
                        callbackContext, jsonConverter, args);
            case "brandDataGetStationWithInternalId" :
                return new GetStationWithInternalIdUseCase(useCaseExecutor, sdkInstance,
                        callbackContext, jsonConverter, args);
            case "brandDataGetDestinationStations" :
                return new GetDestinationStationsUseCase(useCaseExecutor, sdkInstance,
                        callbackContext, jsonConverter, args);
        }

        return null;
    }
}
