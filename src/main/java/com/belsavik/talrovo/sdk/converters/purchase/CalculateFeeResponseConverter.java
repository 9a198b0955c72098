/*
 * Converts the body of a CalculateFeeResponse, which holds a single Price under transactionFee.
 * Like the request side, it extends a broker base class, BrokerResponseConverter, and overloads
 * convertBody by parameter type for the two directions.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeResponse;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculateFeeResponseConverter extends BrokerResponseConverter<CalculateFeeResponse> {
    private static final String TRANSACTION_FEE = "transactionFee";

    CalculateFeeResponseConverter(@Nonnull JsonConverter jsonConverter) {
        super(jsonConverter, CalculateFeeResponse.class);
    }

    @Nonnull
    @Override
    protected CalculateFeeResponse convertBody(@Nonnull JSONObject jsonObject) throws JSONException {
        // Price.class is passed so the nested transactionFee object is read as a Price, the same
        // type Auth3DSRequest uses for its amount.
        return new CalculateFeeResponse(
                getJSONObject(jsonObject, TRANSACTION_FEE, Price.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull CalculateFeeResponse calculateFeeResponse) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, TRANSACTION_FEE, calculateFeeResponse.getTransactionFee());
        return jsonObject;
    }
}
