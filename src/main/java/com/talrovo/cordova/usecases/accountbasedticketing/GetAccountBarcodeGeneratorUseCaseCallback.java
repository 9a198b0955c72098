/*
 * Receives the result of the account barcode generator lookup and reports it two ways. The
 * generator object itself goes to a Java-side AccountBarcodeGeneratorCallback. The Cordova
 * CallbackContext only gets a bare success or an error JSON. In each branch the Java-side callback
 * is told first. It gets null whenever the lookup failed or its error could not be turned into
 * JSON, so whoever consumes it must expect a null generator.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class GetAccountBarcodeGeneratorUseCaseCallback implements UseCaseExecutor.Callback<AccountBarcodeGenerator> {

    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    /**
     * Receives the generator object, which is never sent through callbackContext; JavaScript only
     * learns whether the lookup succeeded.
     */
    private GetAccountBarcodeGeneratorUseCase.AccountBarcodeGeneratorCallback callback;

    public GetAccountBarcodeGeneratorUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter, GetAccountBarcodeGeneratorUseCase.AccountBarcodeGeneratorCallback callback) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.callback = callback;
    }

    @Override
    public void execute(UseCaseResult<AccountBarcodeGenerator> result) {

        try {
            if (result.hasFailed()) {
                callback.result(null);
                callbackContext.error(jsonConverter.errorToJson(result.getError()));
            } else {
                AccountBarcodeGenerator response = result.getResponse();
                callback.result(response);
                callbackContext.success();
            }
        } catch (JSONException exception) {
            callback.result(null);
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }
}
