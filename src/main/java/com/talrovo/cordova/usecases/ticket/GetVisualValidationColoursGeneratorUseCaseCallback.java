/*
 * Answers a colours generator request by computing the colours right away with calculateColours
 * and sending them as JSON, so the Cordova caller receives the computed colours rather than the
 * generator. A failed request sends the SDK error as JSON instead.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetVisualValidationColoursGeneratorUseCaseCallback implements UseCaseExecutor.Callback<VisualValidationColoursGenerator> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetVisualValidationColoursGeneratorUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<VisualValidationColoursGenerator> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                this.callbackContext.error(jsonConverter.errorToJson(useCaseResult.getError()));
            } else {
                // The generator itself is not kept; calculateColours runs once here, and only its
                // output leaves this class.
                final VisualValidationColoursGenerator response = useCaseResult.getResponse();
                callbackContext.success(
                        this.jsonConverter.visualValidationColoursToJson(response.calculateColours())
                );
            }
        } catch (JSONException e) {
            // Also covers a JSONException thrown while converting the computed colours.
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
