/*
 * Turns a configuration stream into an SdkConfiguration in one pass. parse reads every byte
 * through StreamUtils, decodes them as UTF-8 and builds a JSONObject. It then pulls each
 * constructor argument from that object in order, handing the pin array, the entitlements object
 * and the purchase modes object to three private helpers. Required values use the throwing get
 * methods, so a missing required key fails the whole parse with a JSONException and no partial
 * configuration is returned. Flags use optBoolean, so an absent flag reads as false. The only
 * state is the StreamUtils given to the constructor.
 */
package com.belsavik.talrovo.sdk.internal.models.config;

import com.belsavik.talrovo.sdk.helpers.StreamUtils;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an {@link SdkConfiguration} from a brand's configuration file, a UTF-8 JSON object:
 * <pre>
 * {"brandId": "...", "brandName": "...", "environment": "...", "hostname": "host[:port]",
 *  "certificatePins": ["base64 sha256", ...], "timeZone": "Europe/London", "payzoneIIN": "..." or null,
 *  "errorLoggingEnabled": false,
 *  "apiEntitlements": {"accountBasedTicketing": .., "dataMigration": .., "geolocation": .., "retailAccess": ..,
 *                      "storedValueAccount": .., "ticketDetails": .., "ticketValidation": .., "universalTicket": ..,
 *                      "soleSalesChannel": ..},
 *  "purchaseModes": {"sdk": .., "externalMPG": .., "externalProvisioning": ..}}
 * </pre>
 * The strings, the pin list and both objects are required; payzoneIIN may be null or absent, and a flag that is
 * absent is false. The stream is read to its end and left open.
 */
public class SdkConfigurationParser {

    /**
     * JSON key names, in three groups: the top level, the apiEntitlements object and the
     * purchaseModes object. Renaming a constant changes which key is read from every configuration
     * file.
     */
    static final String KEY_BRAND_ID = "brandId";
    static final String KEY_BRAND_NAME = "brandName";
    static final String KEY_ENVIRONMENT = "environment";
    static final String KEY_HOSTNAME = "hostname";
    static final String KEY_CERTIFICATE_PINS = "certificatePins";
    static final String KEY_TIME_ZONE = "timeZone";
    static final String KEY_PAYZONE_IIN = "payzoneIIN";
    static final String KEY_ERROR_LOGGING_ENABLED = "errorLoggingEnabled";

    static final String KEY_API_ENTITLEMENTS = "apiEntitlements";
    static final String KEY_ACCOUNT_BASED_TICKETING = "accountBasedTicketing";
    static final String KEY_DATA_MIGRATION = "dataMigration";
    static final String KEY_GEOLOCATION = "geolocation";
    static final String KEY_RETAIL_ACCESS = "retailAccess";
    static final String KEY_STORED_VALUE_ACCOUNT = "storedValueAccount";
    static final String KEY_TICKET_DETAILS = "ticketDetails";
    static final String KEY_TICKET_VALIDATION = "ticketValidation";
    static final String KEY_UNIVERSAL_TICKET = "universalTicket";
    static final String KEY_SOLE_SALES_CHANNEL = "soleSalesChannel";
    /**
     * Read as the tenth entitlement flag, after soleSalesChannel; like the others it is false when
     * the key is absent.
     */
    static final String KEY_DEVICE_RESET = "deviceReset";

    static final String KEY_PURCHASE_MODES = "purchaseModes";
    static final String KEY_SDK = "sdk";
    static final String KEY_EXTERNAL_MPG = "externalMPG";
    static final String KEY_EXTERNAL_PROVISIONING = "externalProvisioning";

    @Nonnull
    private final StreamUtils streamUtils;

    public SdkConfigurationParser(@Nonnull final StreamUtils streamUtils) {
        this.streamUtils = streamUtils;
    }

    /**
     * @throws IOException   when the stream can't be read.
     * @throws JSONException when the content is not a JSON object or misses a required value.
     */
    @Nonnull
    public SdkConfiguration parse(@Nonnull final InputStream inputStream) throws IOException, JSONException {
        // Decoding is fixed to UTF-8 instead of the platform default, so non-ASCII names parse the
        // same on every device. An empty stream gives an empty string, which the JSONObject
        // constructor rejects with a JSONException.
        final String json = new String(streamUtils.read(inputStream), StandardCharsets.UTF_8);
        final JSONObject jsonObject = new JSONObject(json);

        // Arguments are positional and must follow the SdkConfiguration constructor order.
        // payzoneIIN goes through isNull, which is true for both an absent key and a JSON null, so
        // either gives null. The nested objects use getJSONObject, so a missing apiEntitlements or
        // purchaseModes fails even though every flag inside could default.
        return new SdkConfiguration(
                jsonObject.getString(KEY_BRAND_ID),
                jsonObject.getString(KEY_BRAND_NAME),
                jsonObject.getString(KEY_ENVIRONMENT),
                jsonObject.getString(KEY_HOSTNAME),
                getStringList(jsonObject.getJSONArray(KEY_CERTIFICATE_PINS)),
                jsonObject.getString(KEY_TIME_ZONE),
                jsonObject.isNull(KEY_PAYZONE_IIN) ? null : jsonObject.getString(KEY_PAYZONE_IIN),
                jsonObject.optBoolean(KEY_ERROR_LOGGING_ENABLED),
                getApiEntitlements(jsonObject.getJSONObject(KEY_API_ENTITLEMENTS)),
                getPurchaseModes(jsonObject.getJSONObject(KEY_PURCHASE_MODES)));
    }

    @Nonnull
    private List<String> getStringList(@Nonnull final JSONArray jsonArray) throws JSONException {
        // Pins are copied in array order; an empty array gives an empty list and is accepted here.
        final List<String> list = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.getString(i));
        }
        // Wrapped unmodifiable so holders of the configuration can't add or remove pins after
        // parsing.
        return Collections.unmodifiableList(list);
    }

    @Nonnull
    private ApiEntitlements getApiEntitlements(@Nonnull final JSONObject jsonObject) {
        // Each flag uses optBoolean, so {"geolocation": true} yields geolocation true and the
        // other nine false. Arguments are positional and must keep the ApiEntitlements constructor
        // order.
        return new ApiEntitlements(
                jsonObject.optBoolean(KEY_ACCOUNT_BASED_TICKETING),
                jsonObject.optBoolean(KEY_DATA_MIGRATION),
                jsonObject.optBoolean(KEY_GEOLOCATION),
                jsonObject.optBoolean(KEY_RETAIL_ACCESS),
                jsonObject.optBoolean(KEY_STORED_VALUE_ACCOUNT),
                jsonObject.optBoolean(KEY_TICKET_DETAILS),
                jsonObject.optBoolean(KEY_TICKET_VALIDATION),
                jsonObject.optBoolean(KEY_UNIVERSAL_TICKET),
                jsonObject.optBoolean(KEY_SOLE_SALES_CHANNEL),
                jsonObject.optBoolean(KEY_DEVICE_RESET));
    }

    @Nonnull
    private PurchaseModes getPurchaseModes(@Nonnull final JSONObject jsonObject) {
        // As with the entitlements, an empty purchaseModes object {} gives all three modes false
        // rather than an error.
        return new PurchaseModes(
                jsonObject.optBoolean(KEY_SDK),
                jsonObject.optBoolean(KEY_EXTERNAL_MPG),
                jsonObject.optBoolean(KEY_EXTERNAL_PROVISIONING));
    }
}
