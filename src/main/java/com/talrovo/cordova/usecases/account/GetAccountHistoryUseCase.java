/*
 * Reads a history query from the first argument object, then hands the SDK history call to the
 * executor together with a callback that forwards the result to JavaScript. All parsing runs
 * synchronously before the executor is involved. Malformed input is therefore answered at once
 * with ERROR_READING_JSON and never reaches the SDK.
 */
package com.talrovo.cordova.usecases.account;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;

import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountHistoryUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;

    public GetAccountHistoryUseCase(UseCaseExecutor useCaseExecutor,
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
            JSONObject jsonObject = args.getJSONObject(0);
            // The timestamps are read as milliseconds since the Unix epoch: a startDate of
            // 86400000 becomes a Date one day after it. A missing or non-numeric key throws and
            // lands in the catch.
            Date startDate = new Date(jsonObject.getLong("startDate"));
            Date endDate = new Date(jsonObject.getLong("endDate"));
            int size = jsonObject.getInt("size");
            // isNull is true both when pageId is absent and when it is JSON null, so either case
            // passes null to the SDK; any other value is read as a string.
            String pageId = jsonObject.isNull("pageId") ? null : jsonObject.optString("pageId", null);

            useCaseExecutor.execute(
                    () -> sdkInstance.getAccountUseCases().getAccountHistory(size, pageId, startDate, endDate),
                    new GetAccountHistoryUseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

}
