/*
 * Maps Cordova action names from the JavaScript side to account-based ticketing use case objects,
 * each built with the same executor, SDK instance, JSON converter and the caller's
 * CallbackContext. Some use cases also receive the raw argument array. The generator use case
 * receives a hook that passes along the AccountBarcodeGenerator it yields. The caller asks
 * getUseCase for an action and then runs what it returns. An unrecognised action yields null
 * rather than an error, so the caller decides how to report it.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

/**
 * Holds the shared dependencies once, so every use case built by getUseCase receives the same
 * executor, SDK instance, converter and generator hook.
 */
public class AccountBasedTicketingUseCases {

    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;
    /**
     * Supplied once at construction and shared by every generator use case this factory creates,
     * so each generator result goes to the same receiver.
     */
    private final AccountBarcodeGeneratorCallback generatorCallback;

    public AccountBasedTicketingUseCases(UseCaseExecutor useCaseExecutor,
                                         AndroidTalroVoSdk sdkInstance,
                                         JsonConverter jsonConverter,
                                         AccountBarcodeGeneratorCallback generatorCallback) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
        this.generatorCallback = generatorCallback;
    }

    /**
     * Builds a new use case object on every call; nothing is cached or started here, and the
     * returned object does nothing until the caller runs it.
     */
    public BaseUseCase getUseCase(String action, JSONArray args, CallbackContext callbackContext) {

        // A null action makes the string switch throw NullPointerException before any case is
        // tested.
        switch (action) {
            case "createAccountBarcodeGenerator":
                // The method reference adapts this class's AccountBarcodeGeneratorCallback to the
                // separate nested interface GetAccountBarcodeGeneratorUseCase expects. The two
                // interfaces have the same shape but are distinct types, so the field itself can't
                // be passed.
                return new GetAccountBarcodeGeneratorUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter,
                        generatorCallback::result
                );
            case "accountTokensInfo":
                // The action "accountTokensInfo" maps to the V2 token use case and
                // "getTravelTokens" to V1, so JavaScript names don't follow the class version
                // numbers.
                return new GetAllAccountTokensV2UseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter
                );
            case "getTravelTokens":
                return new GetAllAccountTokensV1UseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter
                );
            case "getTokenHistory":
                return new GetTokenHistoryUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter,
                        args
                );
            case "createTokenEntitlement":
                return new CreateTokenEntitlementUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter,
                        args
                );
            case "registerSmartCard":
                // The action "registerSmartCard" goes to the V2 association class and
                // "associateSmartCard" to V3; the two read different argument layouts from args.
                return new AssociateSmartCardV2UseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter,
                        args
                );
            case "associateSmartCard":
                return new AssociateSmartCardV3UseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter,
                        args
                );
            case "getBarcodeToken":
                return new GetBarcodeTokenUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter
                );
            case "syncBarcodeToken":
                return new SyncBarcodeTokenUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter
                );
            case "enrolMobileBarcode":
                // The action "enrolMobileBarcode" takes no arguments, while
                // "enrolBarcodeTokenWithLabel" passes args so a label can be read from it.
                return new EnrolMobileBarcodeV1UseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter
                );
            case "enrolBarcodeTokenWithLabel":
                return new EnrolMobileBarcodeV2UseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter,
                        args
                );
            case "updateTokenLabel":
                return new UpdateTokenLabelUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter,
                        args
                );
            case "cancelTokenEntitlement":
                return new CancelTokenEntitlementUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter,
                        args
                );
            case "updateTokenEntitlement":
                return new UpdateTokenEntitlementUseCase(
                        useCaseExecutor,
                        sdkInstance,
                        callbackContext,
                        jsonConverter,
                        args
                );
            default:
                // Unknown actions return null, so callers must check for null before executing.
                return null;
        }
    }

    /**
     * Receives the AccountBarcodeGenerator produced by the "createAccountBarcodeGenerator" action.
     */
    public interface AccountBarcodeGeneratorCallback {
        void result(AccountBarcodeGenerator generator);
    }

}
