/*
 * Removes a given quantity of one product from the cached order. The product id and quantity are
 * read from the first Cordova argument. The matching ProductSummary is then looked up among the
 * cached order's available products. Only if a match exists does the executor run the SDK's
 * removeProductFromOrder; the result is handled by AddProductToOrderUseCaseCallback, the same
 * callback type used for adding. Otherwise the caller gets an error naming the id.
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

public class RemoveProductFromOrderUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;

    protected AndroidTalroVoSdk sdkInstance;

    protected CallbackContext callbackContext;

    protected JsonConverter jsonConverter;

    private JSONArray args;

    public RemoveProductFromOrderUseCase(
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
            // A missing object, or a missing or non-integer "productId" or "quantity", throws
            // JSONException and is reported as ERROR_READING_JSON.
            JSONObject json = args.getJSONObject(0);
            int productId = json.getInt("productId");
            int quantity = json.getInt("quantity");

            // Read from the cache that CreateOrderUseCaseCallback fills, and captured by the
            // lambda so the SDK gets this same summary.
            OrderSummary orderSummary = ObjectStorage.orderSummary;
            List<ProductSummary> availableProducts = orderSummary.getAvailableProducts();

            ProductSummary summary = selectProductById(productId, availableProducts);

            // No SDK call is made for an unknown id, so the cached order is left unchanged.
            if (summary != null) {
                useCaseExecutor.execute(
                        () -> sdkInstance.getPurchaseUseCases().removeProductFromOrder(
                                orderSummary, summary, quantity
                        ),
                        new AddProductToOrderUseCaseCallback(callbackContext, jsonConverter)
                );
            } else {
                // For example, productId 7 with no matching product sends "Cannot remove the
                // product with id - 7".
                callbackContext.error("Cannot remove the product with id - " + productId);
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

    /**
     * Linear scan that returns the first product whose id equals productId, or null if none does.
     * For ids [3, 7, 7] and productId 7 it returns the first 7. An empty list returns null.
     */
    private ProductSummary selectProductById(Integer productId, List<ProductSummary> products) {
        for (ProductSummary summary : products) {
            if (summary.getProductId().equals(productId)) {
                return summary;
            }
        }

        return null;
    }
}
