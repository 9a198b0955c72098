/*
 * Adds a product to the order kept in ObjectStorage.orderSummary. execute reads productId and
 * quantity from the first argument object and finds the matching product among the order's
 * available products. It then runs the SDK's addProductToOrder on the executor, and the callback
 * stores the returned summary back into ObjectStorage, so an order summary must already be stored
 * before this runs.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddProductToOrderUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private JSONArray args;


    public AddProductToOrderUseCase(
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
            // Expects args[0] shaped like {"productId": 12, "quantity": 2}; a missing key or a
            // non-object element throws JSONException, and the client receives ERROR_READING_JSON.
            JSONObject jProductSummary = args.getJSONObject(0);
            int productId = jProductSummary.getInt("productId");
            int quantity = jProductSummary.getInt("quantity");

            // Captured in a local now, so the lambda works on this reference even if
            // ObjectStorage.orderSummary is replaced before the executor runs it.
            OrderSummary orderSummary = ObjectStorage.orderSummary;
            List<ProductSummary> availableProducts = orderSummary.getAvailableProducts();
            // When no available product has the id, productSummary is null and is passed to the
            // SDK as is.
            ProductSummary productSummary = selectProductById(productId, availableProducts);

            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases().addProductToOrder(orderSummary, productSummary, quantity),
                    new AddProductToOrderUseCaseCallback(callbackContext, jsonConverter)
            );
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }


    /**
     * Linear scan that returns the first product whose getProductId() equals the boxed id, or null
     * for an empty list or no match.
     */
    private ProductSummary selectProductById(Integer productId, List<ProductSummary> availableProducts) {
        for (ProductSummary productSummary : availableProducts) {
            if (productSummary.getProductId().equals(productId)) return productSummary;
        }
        return null;
    }

}
