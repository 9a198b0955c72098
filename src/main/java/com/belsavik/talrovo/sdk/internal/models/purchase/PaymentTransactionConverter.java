/*
 * Converts a PaymentTransaction, the element type of the transactions list in PurchaseResponseV2,
 * between model and JSONObject. Besides the amount and the merchant and PSP references, it carries
 * card type, funding source, bank account number, post code and status as strings. It also holds
 * three nested objects: the new-card and saved-card confirmations and a 3-D Secure challenge
 * response. Each key constant is used once in each direction, so the two methods must be edited
 * together.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a payment transaction of a 3-D Secure purchase, with its challenge, to and from JSON.
 */
public class PaymentTransactionConverter extends BaseConverter<PaymentTransaction> {

    /**
     * Keys are alphabetical; note the JSON key pay3dsChallengeResponse is all lower case after
     * pay, while the model type is Pay3DSChallengeResponse.
     */
    private static final String AMOUNT = "amount";
    private static final String BANK_ACCOUNT_NUMBER = "bankAccountNumber";
    private static final String CARD_TYPE = "cardType";
    private static final String FUNDING_SOURCE = "fundingSource";
    private static final String MERCHANT_REFERENCE = "merchantReference";
    private static final String NEW_CARD = "newCard";
    private static final String PAY3DS_CHALLENGE_RESPONSE = "pay3dsChallengeResponse";
    private static final String POST_CODE = "postCode";
    private static final String PSP_REFERENCE = "pspReference";
    private static final String PSP_TYPE = "pspType";
    private static final String SAVED_CARD = "savedCard";
    private static final String STATUS = "status";

    public PaymentTransactionConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, PaymentTransaction.class);
    }

    @Override
    @Nonnull
    protected PaymentTransaction convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The twelve arguments are positional and eight of them are strings, so the read order
        // must match the PaymentTransaction constructor exactly; any swap among the strings
        // compiles and puts data in the wrong field.
        return new PaymentTransaction(
                getJSONObject(jsonObject, AMOUNT, Price.class),
                getString(jsonObject, BANK_ACCOUNT_NUMBER),
                getString(jsonObject, CARD_TYPE),
                getString(jsonObject, FUNDING_SOURCE),
                getString(jsonObject, MERCHANT_REFERENCE),
                getJSONObject(jsonObject, NEW_CARD, NewCardConfirmation.class),
                getJSONObject(jsonObject, PAY3DS_CHALLENGE_RESPONSE, Pay3DSChallengeResponse.class),
                getString(jsonObject, POST_CODE),
                getString(jsonObject, PSP_REFERENCE),
                getString(jsonObject, PSP_TYPE),
                getJSONObject(jsonObject, SAVED_CARD, SavedCardConfirmation.class),
                getString(jsonObject, STATUS));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentTransaction paymentTransaction) throws JSONException {
        // Written in the same order as read; the bank account number comes from the model's
        // getBackAccountNumber accessor and is stored under bankAccountNumber.
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, AMOUNT, paymentTransaction.getAmount());
        putString(jsonObject, BANK_ACCOUNT_NUMBER, paymentTransaction.getBackAccountNumber());
        putString(jsonObject, CARD_TYPE, paymentTransaction.getCardType());
        putString(jsonObject, FUNDING_SOURCE, paymentTransaction.getFundingSource());
        putString(jsonObject, MERCHANT_REFERENCE, paymentTransaction.getMerchantReference());
        putJSONObject(jsonObject, NEW_CARD, paymentTransaction.getNewCard());
        putJSONObject(jsonObject, PAY3DS_CHALLENGE_RESPONSE, paymentTransaction.getPay3DSChallengeResponse());
        putString(jsonObject, POST_CODE, paymentTransaction.getPostCode());
        putString(jsonObject, PSP_REFERENCE, paymentTransaction.getPspReference());
        putString(jsonObject, PSP_TYPE, paymentTransaction.getPspType());
        putJSONObject(jsonObject, SAVED_CARD, paymentTransaction.getSavedCard());
        putString(jsonObject, STATUS, paymentTransaction.getStatus());
        return jsonObject;
    }
}
