/*
 * Copies an SDK AccountStatus into a flat JSON object: the two array-valued fields go through
 * JsonHelper.arrayToJsonArray and the flags and token counts are written as they are.
 */
package com.talrovo.cordova.mappers.accountbasedticketing;

import com.talrovo.cordova.JsonHelper;
import com.belsavik.talrovo.sdk.models.abt.AccountStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountStatusMapper {

  /**
   * The status is dereferenced without a null check, so callers such as AccountTokensInfoMapper
   * test it first.
   */
  public static JSONObject toJson(AccountStatus status) throws JSONException {
    JSONObject statusJson = new JSONObject();

    statusJson.put(
        "availableHierarchyTypes",
        JsonHelper.arrayToJsonArray(status.getAvailableHierarchyTypes()));
    statusJson.put("canEnrolBarcode", status.canEnrolBarcode());
    statusJson.put("isLabelRequired", status.isLabelRequired());
    statusJson.put("maximumSecondaryTokens", status.getMaximumSecondaryTokens());
    statusJson.put("remainingSecondaryTokens", status.getRemainingSecondaryTokens());
    statusJson.put("usedLabels", JsonHelper.arrayToJsonArray(status.getUsedLabels()));

    return statusJson;
  }
}
