/*
 * Reads a token history query from the first JavaScript argument and runs it through the SDK.
 * execute parses a travel token object, a start and end time, a page size and an optional page id.
 * It rebuilds the token with SdkObjectBuilder, then hands the deferred getTokenHistory call to the
 * UseCaseExecutor with a GetTokenHistoryUseCaseCallback. If any required field is missing or has
 * the wrong type, the SDK is never called and an error is sent at once.
 */
package com.talrovo.cordova.usecases.accountbasedticketing;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.SdkObjectBuilder;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenHistoryUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public GetTokenHistoryUseCase(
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
            // All parameters live in one JSON object at index 0; a missing index 0 throws
            // JSONException here.
            JSONObject args = this.args.getJSONObject(0);
            JSONObject travelToken = args.getJSONObject("travelToken");
            // Both dates are read as epoch milliseconds, so startDate 0 means the start of 1970
            // UTC. getLong throws if the key is absent or not numeric.
            Date startDate = new Date(args.getLong("startDate"));
            Date endDate = new Date(args.getLong("endDate"));
            int size = args.getInt("size");
            // isNull is true both for a missing key and for JSON null, so either one yields a null
            // pageId. Any other value is read as a string.
            String pageId = args.isNull("pageId") ? null : args.optString("pageId", null);

            AccountToken accountToken = SdkObjectBuilder.buildAccountToken(travelToken);
            // The lambda captures the parsed values, so later changes to args cannot alter the
            // query.
            useCaseExecutor.execute(
                    () -> sdkInstance.getAccountBasedTicketingUseCases().getTokenHistory(accountToken, size, pageId, startDate,endDate),
                    new GetTokenHistoryUseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException exception) {
            // Sent only when reading the input fails; errors from the SDK call itself go through
            // the callback instead.
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }
}
