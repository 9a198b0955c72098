/*
 * Converts SDK passes into JSON; the list overload maps each pass in order and the single overload
 * copies the text fields and writes both dates as numbers.
 */
package com.talrovo.cordova.mappers.accountbasedticketing;

import com.belsavik.talrovo.sdk.models.abt.Pass;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassMapper {

  public static JSONArray toJson(List<Pass> passes) throws JSONException {
    JSONArray jsonArray = new JSONArray();
    if (passes != null) {
      for (Pass pass : passes) {
        jsonArray.put(toJson(pass));
      }
    }
    return jsonArray;
  }

  public static JSONObject toJson(Pass pass) throws JSONException {
    JSONObject passJson = new JSONObject();

    passJson.put("name", pass.getName());
    passJson.put("creationReason", pass.getCreationReason());
    passJson.put("partnerName", pass.getPartnerName());
    passJson.put("startDate", dateToLong(pass.getStartDate()));
    passJson.put("endDate", dateToLong(pass.getEndDate()));

    return passJson;
  }

  /**
   * Returns Date.getTime(), milliseconds since the epoch, so a date one second after it becomes
   * 1000; a null date throws, so every pass needs both dates.
   */
  private static long dateToLong(Date date) {
    return date.getTime();
  }
}
