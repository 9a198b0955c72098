/*
 * Converts a Product, the element type of the lookupData array in a product lookup response,
 * between model and JSONObject. It covers twenty properties: a flag and numbers such as
 * accountRequired, id, maxQuantity, riderType, tariffVersion and transactionFee; strings such as
 * name and fareType; TextBlock help and disclaimer text; a Price; and lists of station ids,
 * transport modes, required features, ticket symbols and required identity information. Reads go
 * through the BaseConverter helpers except the external product reference, which is read straight
 * from the JSONObject.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a fare product of the product lookup to and from JSON.
 */
public class ProductConverter extends BaseConverter<Product> {

    /**
     * Twenty keys, one per Product property; the read and write methods list them in this declared
     * order, and the last four sit after the alphabetical block.
     */
    private static final String ACCOUNT_REQUIRED = "accountRequired";
    private static final String AVAILABLE_VIA_STATION_IDS = "availableViaStationIds";
    private static final String EXTERNAL_PRODUCT_REFERENCE = "externalProductReference";
    private static final String FARE_TYPE = "fareType";
    private static final String HELP_TEXT = "helpText";
    private static final String ID = "id";
    private static final String JOURNEY_ID = "journeyId";
    private static final String MAX_QUANTITY = "maxQuantity";
    private static final String NAME = "name";
    private static final String PRICE = "price";
    private static final String PURCHASE_DISCLAIMER = "purchaseDisclaimer";
    private static final String REQUIRED_IDENTITY_INFORMATION = "requiredIdentityInformation";
    private static final String RIDER_TYPE = "riderType";
    private static final String SUB_BRAND_ID = "subBrandId";
    private static final String TARIFF_VERSION = "tariffVersion";
    private static final String TRANSACTION_FEE = "transactionFee";
    private static final String REQUIRES_FEATURE = "requiresFeature";
    private static final String PRODUCT_STRAPLINE = "productStrapline";
    private static final String TICKET_SYMBOLS = "ticketSymbols";
    private static final String TRANSPORT_MODES = "transportModes";

    public ProductConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, Product.class);
    }

    @Override
    @Nonnull
    protected Product convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments are positional against the Product constructor. Station ids and transport
        // modes are read as Integer lists, required features and ticket symbols as String lists,
        // and identity needs as RequiredIdentityInformation objects. The external product
        // reference is the one value read with JSONObject.getString, which in org.json throws
        // JSONException when the key is absent. A product without it therefore fails the whole
        // conversion instead of going through a helper.
        return new Product(
                getBoolean(jsonObject, ACCOUNT_REQUIRED),
                getJSONArray(jsonObject, AVAILABLE_VIA_STATION_IDS, Integer.class),
                jsonObject.getString(EXTERNAL_PRODUCT_REFERENCE),
                getString(jsonObject, FARE_TYPE),
                getJSONObject(jsonObject, HELP_TEXT, TextBlock.class),
                getInteger(jsonObject, ID),
                getString(jsonObject, JOURNEY_ID),
                getInteger(jsonObject, MAX_QUANTITY),
                getString(jsonObject, NAME),
                getJSONObject(jsonObject, PRICE, Price.class),
                getJSONObject(jsonObject, PURCHASE_DISCLAIMER, TextBlock.class),
                getJSONArray(jsonObject, REQUIRED_IDENTITY_INFORMATION, RequiredIdentityInformation.class),
                getInteger(jsonObject, RIDER_TYPE),
                getString(jsonObject, SUB_BRAND_ID),
                getInteger(jsonObject, TARIFF_VERSION),
                getInteger(jsonObject, TRANSACTION_FEE),
                getJSONArray(jsonObject, REQUIRES_FEATURE, String.class),
                getString(jsonObject, PRODUCT_STRAPLINE),
                getJSONArray(jsonObject, TICKET_SYMBOLS, String.class),
                getJSONArray(jsonObject, TRANSPORT_MODES, Integer.class));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final Product product) throws JSONException {
        // Every property is written, including the external product reference through putString,
        // under the same keys the read method uses.
        final JSONObject jsonObject = new JSONObject();
        // accountRequired is the only boolean property, so it is the only use of putBoolean.
        putBoolean(jsonObject, ACCOUNT_REQUIRED, product.isAccountRequired());
        putJSONArray(jsonObject, AVAILABLE_VIA_STATION_IDS, product.getAvailableViaStationIds());
        putString(jsonObject, EXTERNAL_PRODUCT_REFERENCE, product.getExternalProductReference());
        putString(jsonObject, FARE_TYPE, product.getFareType());
        putJSONObject(jsonObject, HELP_TEXT, product.getHelpText());
        putInteger(jsonObject, ID, product.getId());
        putString(jsonObject, JOURNEY_ID, product.getJourneyId());
        putInteger(jsonObject, MAX_QUANTITY, product.getMaxQuantity());
        putString(jsonObject, NAME, product.getName());
        putJSONObject(jsonObject, PRICE, product.getPrice());
        putJSONObject(jsonObject, PURCHASE_DISCLAIMER, product.getPurchaseDisclaimer());
        putJSONArray(jsonObject, REQUIRED_IDENTITY_INFORMATION, product.getRequiredIdentityInformation());
        putInteger(jsonObject, RIDER_TYPE, product.getRiderType());
        putString(jsonObject, SUB_BRAND_ID, product.getSubBrandId());
        putInteger(jsonObject, TARIFF_VERSION, product.getTariffVersion());
        putInteger(jsonObject, TRANSACTION_FEE, product.getTransactionFee());
        putJSONArray(jsonObject, REQUIRES_FEATURE, product.getRequiresFeature());
        putString(jsonObject, PRODUCT_STRAPLINE, product.getProductStrapline());
        putJSONArray(jsonObject, TICKET_SYMBOLS, product.getTicketSymbols());
        putJSONArray(jsonObject, TRANSPORT_MODES, product.getTransportModes());
        return jsonObject;
    }
}
