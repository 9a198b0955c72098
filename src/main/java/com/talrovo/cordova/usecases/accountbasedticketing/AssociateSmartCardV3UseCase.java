/*
 * Associates a smart card with an account through the SDK's four-argument associateSmartCard call.
 * It reads card id and account number as required strings and holder name and existing token data
 * as optional strings. Parsing happens before dispatch, so a bad argument array fails with a read
 * error without touching the SDK. The outcome goes to AssociateSmartCardV3UseCaseCallback, which
 * reports only success or failure.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class AssociateSmartCardV3UseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public AssociateSmartCardV3UseCase(UseCaseExecutor useCaseExecutor,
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
            // Indexes 0 and 1 use getString, so a missing card id or account number throws
            // JSONException and the catch below reports ERROR_READING_JSON.
            String smartCardId = args.getString(0);
            String accountNumber = args.getString(1);
            String accountHolderName = JsonHelper.getStringOrNull(args, 2);
            String preExistingTokenData = JsonHelper.getStringOrNull(args, 3);

            // The JavaScript order is card, account, holder, token, but the SDK order is card,
            // token, account, holder. For args ["C1","A9","Pat",null], the call receives ("C1",
            // null, "A9", "Pat").
            useCaseExecutor.execute(
                    () -> sdkInstance.getAccountBasedTicketingUseCases().associateSmartCard(
                            smartCardId,
                            preExistingTokenData,
                            accountNumber,
                            accountHolderName
                    ),
                    new AssociateSmartCardV3UseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            // Only argument parsing errors reach this catch; failures inside the SDK call are
            // delivered to the callback instead.
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

}
