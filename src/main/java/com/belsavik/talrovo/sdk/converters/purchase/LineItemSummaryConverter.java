/*
 * Maps a LineItemSummary, a product id and a quantity, to and from a JSON object with two integer
 * keys. CalculateFeeRequest holds a list of these under products. Its constructor is public,
 * unlike most converters in this package, so it can also be created from outside the package.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.LineItemSummary;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class LineItemSummaryConverter extends BaseConverter<LineItemSummary> {
    private static final String PRODUCT_ID = "productId";
    private static final String QUANTITY = "quantity";

    public LineItemSummaryConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, LineItemSummary.class);
    }

    @Nonnull
    @Override
    protected LineItemSummary convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        // Both values are integers passed by position, product id first; swapping them would
        // compile and mix the two fields.
        return new LineItemSummary(
                getInteger(jsonObject, PRODUCT_ID),
                getInteger(jsonObject, QUANTITY)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull LineItemSummary lineItemSummary) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putInteger(jsonObject, PRODUCT_ID, lineItemSummary.getProductId());
        putInteger(jsonObject, QUANTITY, lineItemSummary.getQuantity());
        return jsonObject;
    }
}
