/*
 * Turns the SDK's barcode generator into a barcode for the Cordova caller in two checked stages:
 * first the generator request itself, then generation of the primary barcode. A failure at either
 * stage sends that stage's error as JSON. Only when both stages succeed is the barcode converted
 * and sent.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeGenerationResult;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeGenerator;
import com.belsavik.talrovo.sdk.models.ticket.Barcode;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetBarcodeGeneratorUseCaseCallback implements UseCaseExecutor.Callback<BarcodeGenerator> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;

    public GetBarcodeGeneratorUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void execute(UseCaseResult<BarcodeGenerator> useCaseResult) {
        try {
            if (useCaseResult.hasFailed()) {
                this.callbackContext.error(jsonConverter.errorToJson(useCaseResult.getError()));
            } else {
                onSuccess(useCaseResult.getResponse());
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

    /**
     * Declares JSONException instead of catching it, so a conversion failure here falls into
     * execute's catch and becomes the fixed creation error.
     */
    private void onSuccess(BarcodeGenerator response) throws JSONException {
        // Only the primary barcode is requested; hasFailed decides whether its error or its
        // barcode is read next.
        final BarcodeGenerationResult barcodeGenerationResult = response.getPrimaryBarcode();

        if (barcodeGenerationResult.hasFailed()) {
            callbackContext.error(jsonConverter.errorToJson(barcodeGenerationResult.getError()));
        } else {
            final Barcode barcode = barcodeGenerationResult.getBarcode();
            callbackContext.success(jsonConverter.barcodeToJson(barcode));
        }
    }
}
