/*
 * Maps PaymentOption to and from a JSON object with seventeen keys. Reading uses the BaseConverter
 * helpers, passing an empty list as the fallback for each list field and Boolean.TRUE.equals for
 * the two flags, and reads type with JSONObject.getString, so a missing type fails. The
 * countriesRequiringState object, country code to an array of state codes, gets its own loop in
 * each direction because it is a map of lists rather than a list of models.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.StoredValuePots;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a payment option (new cards, tokenized cards, stored value, web payments, split payment, Google Pay,
 * cash, ...) to and from JSON. The countries requiring a state are an object of country code to state codes.
 */
public class PaymentOptionConverter extends BaseConverter<PaymentOption> {

    /**
     * Each key is used once when reading and once when writing; renaming one changes both
     * directions.
     */
    private static final String ABLE_TO_SAVE = "ableToSave";
    private static final String SUPPORTS3DS = "supports3ds";
    private static final String CARDS = "cards";
    private static final String COUNTRIES_REQUIRING_STATE = "countriesRequiringState";
    private static final String ITEMS = "items";
    private static final String PROVIDERS = "providers";
    private static final String REQUIRED_FIELDS = "requiredFields";
    private static final String EDITABLE_FIELDS = "editableFields";
    private static final String TYPE = "type";
    private static final String STORED_VALUE_POTS = "storedValuePots";
    private static final String STORED_VALUE_HEALTH_STATUS = "storedValueHealthStatus";
    private static final String LEDGER_POSITION = "ledgerPosition";
    private static final String MIN_SPLIT_AMOUNT = "minSplitAmount";
    private static final String NETWORKS = "networks";
    private static final String GATEWAY = "gateway";
    private static final String GATEWAY_MERCHANT_ID = "gatewayMerchantId";
    private static final String METHODS = "methods";

    public PaymentOptionConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, PaymentOption.class);
    }

    @Override
    @Nonnull
    protected PaymentOption convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments must follow the PaymentOption constructor's order. Several Strings sit close
        // together (type, health status, ledger position, then gateway and merchant id), so a swap
        // would compile and silently mix fields up. Boolean.TRUE.equals turns anything but a
        // Boolean true into false. Each list is read with the getJSONArray overload that takes an
        // empty list as its fourth argument. type uses JSONObject.getString, which throws
        // JSONException when the key is missing, so a payment option without a type fails to
        // convert.
        return new PaymentOption(
                Boolean.TRUE.equals(getBoolean(jsonObject, ABLE_TO_SAVE)),
                Boolean.TRUE.equals(getBoolean(jsonObject, SUPPORTS3DS)),
                getJSONArray(jsonObject, CARDS, CardInternal.class, Collections.<CardInternal>emptyList()),
                getCountriesRequiringState(jsonObject),
                getJSONArray(jsonObject, ITEMS, PaymentOptionSubitem.class,
                        Collections.<PaymentOptionSubitem>emptyList()),
                getJSONArray(jsonObject, PROVIDERS, PaymentProvider.class, Collections.<PaymentProvider>emptyList()),
                getJSONArray(jsonObject, REQUIRED_FIELDS, String.class, Collections.<String>emptyList()),
                getJSONArray(jsonObject, EDITABLE_FIELDS, String.class, Collections.<String>emptyList()),
                jsonObject.getString(TYPE),
                getJSONObject(jsonObject, STORED_VALUE_POTS, StoredValuePots.class),
                getString(jsonObject, STORED_VALUE_HEALTH_STATUS),
                getString(jsonObject, LEDGER_POSITION),
                getLong(jsonObject, MIN_SPLIT_AMOUNT),
                getJSONArray(jsonObject, NETWORKS, String.class, Collections.<String>emptyList()),
                getString(jsonObject, GATEWAY),
                getString(jsonObject, GATEWAY_MERCHANT_ID),
                getJSONArray(jsonObject, METHODS, String.class, Collections.<String>emptyList()));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentOption paymentOption) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putBoolean(jsonObject, ABLE_TO_SAVE, paymentOption.isAbleToSave());
        putBoolean(jsonObject, SUPPORTS3DS, paymentOption.supports3ds());
        putJSONArray(jsonObject, CARDS, paymentOption.getCards());
        // The map has no helper, so it is rebuilt by hand: one key per country code, each holding
        // a JSONArray of its state codes; for example an entry US mapped to [CA, NY] becomes "US":
        // ["CA", "NY"].
        final JSONObject countriesRequiringState = new JSONObject();
        // The model's map is iterated without a null check, so it must be non-null;
        // getCountriesRequiringState below builds one on every successful read.
        for (final Map.Entry<String, List<String>> country : paymentOption.getCountriesRequiringState().entrySet()) {
            // The JSONArray takes the list's state codes in their order.
            countriesRequiringState.put(country.getKey(), new JSONArray(country.getValue()));
        }
        // Put even when the map is empty, giving {}, which reads back as an empty map.
        jsonObject.put(COUNTRIES_REQUIRING_STATE, countriesRequiringState);
        putJSONArray(jsonObject, ITEMS, paymentOption.getItems());
        putJSONArray(jsonObject, PROVIDERS, paymentOption.getProviders());
        putJSONArray(jsonObject, REQUIRED_FIELDS, paymentOption.getRequiredFields());
        putJSONArray(jsonObject, EDITABLE_FIELDS, paymentOption.getEditableFields());
        // Written with putString but read back with a getter that throws when the key is absent,
        // so a null type here would not survive a round trip unless putString writes the key.
        putString(jsonObject, TYPE, paymentOption.getType());
        putJSONObject(jsonObject, STORED_VALUE_POTS, paymentOption.getStoredValuePots());
        putString(jsonObject, STORED_VALUE_HEALTH_STATUS, paymentOption.getStoredValueHealthStatus());
        putString(jsonObject, LEDGER_POSITION, paymentOption.getLedgerPosition());
        putLong(jsonObject, MIN_SPLIT_AMOUNT, paymentOption.getMinSplitAmount());
        putJSONArray(jsonObject, NETWORKS, paymentOption.getNetworks());
        putString(jsonObject, GATEWAY, paymentOption.getGateway());
        putString(jsonObject, GATEWAY_MERCHANT_ID, paymentOption.getGatewayMerchantId());
        putJSONArray(jsonObject, METHODS, paymentOption.getMethods());
        return jsonObject;
    }

    /**
     * Builds a new HashMap on each call and never returns null: a missing or non-object
     * countriesRequiringState gives an empty map, so the constructor's caller needs no null check.
     */
    @Nonnull
    private Map<String, List<String>> getCountriesRequiringState(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        final Map<String, List<String>> countriesRequiringState = new HashMap<>();
        // optJSONObject returns null both for a missing key and for a value that is not an object,
        // so either case ends in an empty map.
        final JSONObject countries = jsonObject.optJSONObject(COUNTRIES_REQUIRING_STATE);
        if (countries == null) {
            return countriesRequiringState;
        }
        // Keys come in JSONObject's iteration order, which the HashMap result does not keep
        // anyway.
        final Iterator<String> countryCodes = countries.keys();
        while (countryCodes.hasNext()) {
            final String countryCode = countryCodes.next();
            // getJSONArray throws JSONException when a country's value is not an array, so one
            // malformed entry fails the whole payment option.
            final JSONArray stateCodes = countries.getJSONArray(countryCode);
            // Sized to the array length, so it never has to grow while filling.
            final List<String> states = new ArrayList<>(stateCodes.length());
            for (int i = 0; i < stateCodes.length(); i++) {
                // Entries keep their array order; for example ["CA", "NY"] gives a list CA then
                // NY.
                states.add(stateCodes.getString(i));
            }
            // JSONObject keys are unique, so each country code is put once with its own list.
            countriesRequiringState.put(countryCode, states);
        }
        return countriesRequiringState;
    }
}
