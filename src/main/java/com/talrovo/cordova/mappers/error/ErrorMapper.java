/*
 * Converts an SDK error into JSON and recurses on its underlying error, so a chain of causes
 * becomes nested "underlyingError" objects, ending at the first error whose underlying error is
 * null.
 */
package com.talrovo.cordova.mappers.error;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMapper {

  public static JSONObject toJson(com.belsavik.talrovo.sdk.error.Error error) throws JSONException {
    JSONObject jsonObject = new JSONObject();

    jsonObject.put("code", error.getCode());
    jsonObject.put("description", error.getDescription());
    jsonObject.put("domain", error.getDomain());
    jsonObject.put("fullDescription", error.getRecursiveErrorDescription());
    jsonObject.put("isNetworkConnectivityError", error.isNetworkConnectivityError());

    if(error.getUnderlyingError() != null) {
      jsonObject.put("underlyingError", ErrorMapper.toJson(error.getUnderlyingError()));
    }

    return jsonObject;
  }
}
