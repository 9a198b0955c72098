/*
 * Starts a 3DS purchase of ObjectStorage.finalisedOrder paid with a new card. execute expects
 * args[0] to hold a "newCardPaymentData" object and a "supported3DSVersions" array. It builds the
 * card data with NewCardPaymentDataBuilder and a PurchaseOptions carrying the versions, then runs
 * complete3DSPurchase on the executor with Complete3DSPurchaseUseCaseCallback. A JSON read error
 * before submission ends the call with ERROR_READING_JSON and no SDK call.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.builders.purchase.NewCardPaymentDataBuilder;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Complete3DSPurchaseWithNewCardUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;


    public Complete3DSPurchaseWithNewCardUseCase(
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

            JSONObject jPaymentDetail = args.getJSONObject(0);
            JSONObject jNewCardPaymentData = jPaymentDetail.getJSONObject("newCardPaymentData");
            // The versions array sits beside the card object in the same top-level object, e.g.
            // {"newCardPaymentData": {...}, "supported3DSVersions": ["2.1.0"]}.
            PurchaseOptions purchaseOptions = getPurchaseOptions(jPaymentDetail);
            NewCardPaymentData newCardPaymentData = NewCardPaymentDataBuilder.build(jNewCardPaymentData);

            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases()
                            .complete3DSPurchase(ObjectStorage.finalisedOrder, newCardPaymentData, purchaseOptions),
                    new Complete3DSPurchaseUseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

    /**
     * Sets only supported3DSVersions on fresh options; the array is required, so a missing key
     * throws JSONException into execute's handler.
     */
    private PurchaseOptions getPurchaseOptions(JSONObject jInitVectors) throws JSONException {

        JSONArray jSupported3DSVersions = jInitVectors.getJSONArray("supported3DSVersions");
        List<String> supported3DSVersions = jsonConverter.jsonArrayToList(jSupported3DSVersions);

        PurchaseOptions purchaseOptions = new PurchaseOptions();
        purchaseOptions.setSupported3DSVersions(supported3DSVersions);

        return purchaseOptions;
    }

}
