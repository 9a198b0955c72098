/*
 * Builds the top-level account tokens response: "accountStatus" is added only when the SDK
 * supplied one, while "tokens" is always written, as an empty array if the token list is null.
 */
package com.talrovo.cordova.mappers.accountbasedticketing;

import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountTokensInfoMapper {

  public static JSONObject toJson(AccountTokensInfo accountTokensInfo) throws JSONException {
    JSONObject jsonObject = new JSONObject();

    if (accountTokensInfo.getAccountStatus() != null) {
      jsonObject.put("accountStatus", AccountStatusMapper.toJson(accountTokensInfo.getAccountStatus()));
    }
    jsonObject.put("tokens", AccountTokenMapper.toJson(accountTokensInfo.getTokens()));

    return jsonObject;
  }
}
