/*
 * Serialises account tokens into JSON, nesting each token's entitlements and passes by delegating
 * to EntitlementSummaryMapper and PassMapper; the list overload maps each token in order through
 * the single-token overload.
 */
package com.talrovo.cordova.mappers.accountbasedticketing;

import com.talrovo.cordova.mappers.account.EntitlementSummaryMapper;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountTokenMapper {

  public static JSONArray toJson(List<AccountToken> accountTokens) throws JSONException {
    JSONArray jsonArray = new JSONArray();
    // A null token list becomes an empty array rather than null.
    if (accountTokens != null) {
      for (AccountToken accountToken : accountTokens) {
        jsonArray.put(toJson(accountToken));
      }
    }
    return jsonArray;
  }

  public static JSONObject toJson(AccountToken accountToken) throws JSONException {
    // A null token maps to null rather than to an empty object.
    if (accountToken == null) {
      return null;
    }

    JSONObject tokenJson = new JSONObject();

    // Both nested lists go through list overloads that return an empty array for a null list, so
    // "entitlements" and "passes" are always present.
    tokenJson.put("entitlements", EntitlementSummaryMapper.toJson(accountToken.getEntitlements()));
    tokenJson.put("hierarchy", accountToken.getHierarchy());
    tokenJson.put("inventoryControlNumber", accountToken.getInventoryControlNumber());
    tokenJson.put("label", accountToken.getLabel());
    tokenJson.put("linkedToStoredValue", accountToken.isLinkedToStoredValue());
    tokenJson.put("mediaType", accountToken.getMediaType());
    tokenJson.put("primaryTapAndRideToken", accountToken.isPrimaryTapAndRideToken());
    tokenJson.put("tokenId", accountToken.getTokenId());
    tokenJson.put("travelEligibility", accountToken.getTravelEligibility());
    tokenJson.put("passes", PassMapper.toJson(accountToken.getPasses()));

    return tokenJson;
  }
}
