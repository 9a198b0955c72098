/*
 * Converts the body of a CalculateFeeRequest, which is a list of LineItemSummary entries stored
 * under the products key. It extends BrokerRequestConverter and supplies the two convertBody
 * overloads, one per direction, told apart by parameter type. A JSONObject argument builds the
 * model, and a CalculateFeeRequest argument builds the JSON.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.LineItemSummary;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculateFeeRequestConverter extends BrokerRequestConverter<CalculateFeeRequest> {
    private static final String PRODUCTS = "products";

    CalculateFeeRequestConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, CalculateFeeRequest.class);
    }

    @Nonnull
    @Override
    protected CalculateFeeRequest convertBody(@Nonnull JSONObject jsonObject) throws JSONException {
        // LineItemSummary.class sets the element type, the same type LineItemSummaryConverter maps
        // from productId and quantity.
        return new CalculateFeeRequest(
                getJSONArray(jsonObject,PRODUCTS,LineItemSummary.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull CalculateFeeRequest calculateFeeRequest) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, PRODUCTS,calculateFeeRequest.getLineItemSummaries());
        return jsonObject;
    }
}
