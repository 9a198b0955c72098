/*
 * Maps an account action name sent from JavaScript to the use case object that performs it. The
 * executor, SDK instance and JSON converter given at construction are shared by every use case
 * created here, while the arguments and callback context belong to each call. Returned use cases
 * are not run here; the caller must invoke execute on them.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class AccountUseCases {
    private final UseCaseExecutor useCaseExecutor;
    private final AndroidTalroVoSdk sdkInstance;
    private final JsonConverter jsonConverter;

    public AccountUseCases(UseCaseExecutor useCaseExecutor, AndroidTalroVoSdk sdkInstance, JsonConverter jsonConverter) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Thirteen names are recognised, and they are matched exactly, including case. Entitlement and
     * product-restriction actions are grouped here with the login and password actions.
     */
    public BaseUseCase getUseCase(String name, JSONArray args, CallbackContext callbackContext) {
        switch (name) {
            case "accountLogin":
                return new LoginAccountUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "accountCreate":
                return new CreateAccountUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            // Login status, logout, product restrictions and account entitlements take no
            // arguments, so args is not passed to those four.
            case "accountLoginStatus":
                return new GetAccountLoginStatusUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            case "accountChangePassword":
                return new ChangeAccountPasswordUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "accountResetPassword":
                return new ResetAccountPasswordUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "accountLoginWithExternalToken":
                return new LoginWithExternalTokenUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "accountLogout":
                return new LogoutAccountUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            case "accountHistory":
                return new GetAccountHistoryUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "createEntitlement":
                return new CreateEntitlementUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "cancelEntitlement":
                return new CancelEntitlementUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
            case "getAvailableProductRestrictions":
                return new GetAvailableProductRestrictionsUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            case "getAccountEntitlements":
                return new GetAccountEntitlementsUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter);
            case "updateEntitlement":
                return new UpdateEntitlementUseCase(useCaseExecutor, sdkInstance, callbackContext, jsonConverter, args);
        }
        // An unknown name yields null, so the caller must check for null before calling execute. A
        // null name throws a NullPointerException from the switch itself.
        return null;
    }
}
