/*
 * Serialises SDK entitlement summaries into JSON; the list overload walks the list and hands each
 * element to the single-object overload, which always writes four core fields and adds the
 * optional ones only when present.
 */
package com.talrovo.cordova.mappers.account;

import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementSummaryMapper {

  public static JSONArray toJson(List<EntitlementSummary> entitlementSummary) throws JSONException {
    JSONArray jsonArray = new JSONArray();
    // A null list yields an empty array rather than null, so callers can always iterate the
    // result.
    if (entitlementSummary != null) {
      for (EntitlementSummary summary : entitlementSummary) {
        jsonArray.put(toJson(summary));
      }
    }
    return jsonArray;
  }

  public static JSONObject toJson(EntitlementSummary entitlementSummary) throws JSONException {
    if (entitlementSummary == null) {
      return null;
    }

    JSONObject jsonObject = new JSONObject();

    jsonObject.put("entitlementId", entitlementSummary.getEntitlementId());
    jsonObject.put("productRestrictionName", entitlementSummary.getProductRestrictionName());
    // Status is sent as its toString text and must be non-null, since toString is called on it
    // directly.
    jsonObject.put("status", entitlementSummary.getStatus().toString());
    jsonObject.put("enabled", entitlementSummary.isEnabled());

    if (entitlementSummary.getProofId() != null) {
      jsonObject.put("proofId", entitlementSummary.getProofId());
    }
    if (entitlementSummary.getCreationDate() != null) {
      jsonObject.put("creationDate", entitlementSummary.getCreationDate().getTime());
    }
    if (entitlementSummary.getExpirationDate() != null) {
      jsonObject.put("expirationDate", entitlementSummary.getExpirationDate().getTime());
    }
    if (entitlementSummary.getDisplayName() != null) {
      jsonObject.put("displayName", entitlementSummary.getDisplayName());
    }

    return jsonObject;
  }
}
