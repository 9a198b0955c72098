/*
 * Obtains an AccountBarcodeGenerator from the SDK and routes it through
 * GetAccountBarcodeGeneratorUseCaseCallback. That callback also receives the CallbackContext,
 * converter and the generator hook given at construction. No arguments are read, so the use case
 * has no parsing step. The nested callback interface is the type the factory adapts its own hook
 * to with a method reference.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;

import org.apache.cordova.CallbackContext;

public class GetAccountBarcodeGeneratorUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    /**
     * The hook that receives the generator. It is handed to the result callback rather than called
     * directly here, so it is invoked only from within that callback.
     */
    private AccountBarcodeGeneratorCallback callback;

    public GetAccountBarcodeGeneratorUseCase(UseCaseExecutor useCaseExecutor,
                                             AndroidTalroVoSdk sdkInstance,
                                             CallbackContext callbackContext,
                                             JsonConverter jsonConverter,
                                             AccountBarcodeGeneratorCallback generatorCallback) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.callback = generatorCallback;
    }

    @Override
    public void execute() {
        // The SDK call is deferred inside the lambda; the executor runs it and passes its result
        // to a callback built with this use case's context, converter and hook.
        useCaseExecutor.execute(
                () -> sdkInstance.getAccountBasedTicketingUseCases().getAccountBarcodeGenerator(),
                new GetAccountBarcodeGeneratorUseCaseCallback(callbackContext, jsonConverter, callback)
        );
    }

    /**
     * A separate type from AccountBasedTicketingUseCases.AccountBarcodeGeneratorCallback despite
     * the identical method, which is why the factory passes a method reference instead of its own
     * field.
     */
    public interface AccountBarcodeGeneratorCallback {
        void result(AccountBarcodeGenerator generator);
    }

}
