/*
 * Builds SDK model objects from org.json objects, one static method per model type. Required
 * fields use JSONObject getters that throw JSONException when a key is missing; optional ones go
 * through JsonHelper or explicit has checks.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.account.EntitlementStatus;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkObjectBuilder {

    /**
     * Every field is read through JsonHelper's OrNull getters, so no key here is read with a
     * throwing JSONObject getter.
     */
    public static ProductRestriction buildProductRestriction(final JSONObject productRestrictionJson) throws JSONException {
        return new ProductRestriction(
                JsonHelper.getIntOrNull(productRestrictionJson, "productRestrictionId"),
                JsonHelper.getStringOrNull(productRestrictionJson, "name"),
                JsonHelper.getStringOrNull(productRestrictionJson, "displayName"),
                JsonHelper.getStringOrNull(productRestrictionJson, "productRestrictionDescription"),
                JsonHelper.getIntOrNull(productRestrictionJson, "entitlementDurationDays"),
                JsonHelper.getBooleanOrNull(productRestrictionJson, "isProofRequired"),
                JsonHelper.getBooleanOrNull(productRestrictionJson, "isSelfServiceSignUpPermitted")
        );
    }

    /**
     * entitlementId, enabled, productRestrictionName and status are required and throw
     * JSONException if missing; the status text is turned into an EntitlementStatus by its parse
     * method.
     */
    public static EntitlementSummary buildEntitlementSummary(final JSONObject entitlement) throws JSONException {
        return new EntitlementSummary(
                entitlement.getInt("entitlementId"),
                JsonHelper.getStringOrNull(entitlement, "proofId"),
                JsonHelper.getDateOrNull(entitlement,"creationDate"),
                JsonHelper.getDateOrNull(entitlement, "expirationDate"),
                entitlement.getBoolean("enabled"),
                entitlement.getString("productRestrictionName"),
                JsonHelper.getIntOrNull(entitlement, "productRestrictionId"),
                JsonHelper.getStringOrNull(entitlement, "displayName"),
                EntitlementStatus.parse(entitlement.getString("status")),
                JsonHelper.getStringOrNull(entitlement, "displayStyle")
        );
    }

    /**
     * A missing subBrand becomes an empty string and a missing lat or lon becomes null, while the
     * id, names, zoneId and the hidden and important flags are required; a missing one throws
     * JSONException.
     */
    public static Station buildStation(final JSONObject station) throws JSONException{
        return new Station.Builder(station.getInt("stationId"))
                .setName(station.getString("name"))
                .setShortName(station.getString("shortName"))
                .setLongName(station.getString("longName"))
                .setZoneId(station.getString("zoneId"))
                .setSubBrand(station.has("subBrand") ? station.getString("subBrand") : "")
                .setLat(station.has("lat") ? doubleToBigDecimal(station.getDouble("lat")) : null)
                .setLon(station.has("lon") ? doubleToBigDecimal(station.getDouble("lon")) : null)
                .setHidden(station.getBoolean("hidden"))
                .setImportant(station.getBoolean("important"))
                .build();

    }

    /**
     * Only tokenId is taken from the JSON; every other constructor argument is fixed to null or
     * false.
     */
    public static AccountToken buildAccountToken(final JSONObject accountToken) throws JSONException {
        return new AccountToken(
                accountToken.getString("tokenId"),
                null,
                null,
                null,
                false,
                false,
                null,
                null,
                null,
                null);
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so a latitude of 51.5 becomes exactly 51.5
     * and 0.1 stays 0.1 instead of its long binary expansion.
     */
    private static BigDecimal doubleToBigDecimal(Double value){
        return BigDecimal.valueOf(value);
    }
}
