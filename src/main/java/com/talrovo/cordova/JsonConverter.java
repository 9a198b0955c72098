/*
 * Converts SDK model objects for accounts, login, wallet contents, tickets, orders, payments,
 * stations and errors into org.json objects and arrays, and turns two kinds of incoming JSON
 * arrays back into Java lists. Public entry points build one object each and hand nested values to
 * shared helpers such as priceToJson, stationToJson, productSummaryToJson and dateToLong. The
 * results nest into one tree. The class holds no fields, so output depends only on the arguments
 * and one instance can serve any number of calls. Null handling differs by helper: some return
 * null, list converters return an empty array, and others read the argument without a check. Dates
 * are written as milliseconds since the epoch.
 */
package com.talrovo.cordova;

import com.talrovo.cordova.mappers.common.MoneyMapper;
import com.talrovo.cordova.mappers.purchase.CardMapper;
import com.talrovo.cordova.mappers.purchase.GooglePayPaymentOptionMapper;
import com.talrovo.cordova.mappers.purchase.NewCardPaymentOptionMapper;
import com.talrovo.cordova.mappers.purchase.WebPaymentOptionMapper;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.DeviceSwitchInformation;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;
import com.belsavik.talrovo.sdk.models.account.LoginResult;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.PaymentOptions;
import com.belsavik.talrovo.sdk.models.purchase.PaymentResponse;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.talrovo.sdk.models.purchase.StoredValuePaymentResponse;
import com.belsavik.talrovo.sdk.models.purchase.ThreeDS1Challenge;
import com.belsavik.talrovo.sdk.models.purchase.ThreeDSBrowserChallenge;
import com.belsavik.talrovo.sdk.models.storedvalue.InCommBarcode;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;
import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;
import com.belsavik.talrovo.sdk.models.ticket.Barcode;
import com.belsavik.talrovo.sdk.models.ticket.BarcodeSummary;
import com.belsavik.talrovo.sdk.models.ticket.CompositeProductDetails;
import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundAdjustment;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.models.ticket.ValidationMethod;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.models.wallet.WalletContents;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains all the Java -> JSON SDK object translation logic.
 */
public class JsonConverter {

  /**
   * Builds an array with one entry per restriction, in list order. A null list gives an empty
   * array, not null. A null element becomes a null entry, because productRestrictionToJson returns
   * null for it.
   */
  public JSONArray productRestrictionListToJson(final List<ProductRestriction> productRestrictions)
      throws JSONException {
    JSONArray jsonArray = new JSONArray();
    if (productRestrictions != null) {
      for (ProductRestriction productRestriction : productRestrictions) {
        jsonArray.put(productRestrictionToJson(productRestriction));
      }
    }
    return jsonArray;
  }

  /**
   * Represent a ProductRestriction object as a JavaScript object
   *
   * @param productRestriction The ProductRestriction to translate
   * @return {JSONObject} The JavaScript object or null if productRestriction is null
   */
  public JSONObject productRestrictionToJson(final ProductRestriction productRestriction)
      throws JSONException {
    // A null restriction yields null rather than an empty object, so the list converter above
    // passes the null straight into its array.
    if (productRestriction == null) {
      return null;
    }

    JSONObject jsonObject = new JSONObject();
    // The two flags are always written. The id, names, duration and description below are added
    // only when non-null, so the JSON side sees a missing key rather than a null value.
    jsonObject.put("isSelfServiceSignUpPermitted", productRestriction.isSelfServiceSignUpPermitted());
    jsonObject.put("isProofRequired", productRestriction.isProofRequired());

    if (productRestriction.getProductRestrictionId() != null) {
      jsonObject.put("productRestrictionId", productRestriction.getProductRestrictionId());
    }

    if (productRestriction.getDisplayName() != null) {
      jsonObject.put("displayName", productRestriction.getDisplayName());
    }

    if (productRestriction.getEntitlementDurationDays() != null) {
      jsonObject.put("entitlementDurationDays", productRestriction.getEntitlementDurationDays());
    }

    if (productRestriction.getName() != null) {
      jsonObject.put("name", productRestriction.getName());
    }

    if (productRestriction.getProductRestrictionDescription() != null) {
      jsonObject.put("productRestrictionDescription", productRestriction.getProductRestrictionDescription());
    }

    return jsonObject;
  }

  /**
   * Represent a BarcodeToken object as a JavaScript object
   *
   * @param barcodeToken The BarcodeToken to translate
   * @return {Object} The JavaScript object or null if barcodeToken is null
   */
  public JSONObject barcodeTokenToJson(final BarcodeToken barcodeToken) throws JSONException {
    // Returns null for a null token instead of an empty object.
    if (barcodeToken == null) {
      return null;
    }

    JSONObject jsonObject = new JSONObject();
    // With org.json, putting a null value removes the key, so a token whose id, eligibility or
    // label is null yields an object without that key rather than a JSON null.
    jsonObject.put("tokenId", barcodeToken.getTokenId());
    jsonObject.put("travelEligibility", barcodeToken.getTravelEligibility());
    // Always reported as linked to stored value
    jsonObject.put("linkedToStoredValue", true);
    // mediaType is a fixed literal and is not read from the token, so every token converted here
    // reports "BARCODE".
    jsonObject.put("mediaType", "BARCODE");
    jsonObject.put("label", barcodeToken.getLabel());
    return jsonObject;
  }

  /**
   * Represent a LoginStatus object as a JavaScript object
   *
   * @param loginStatus The LoginStatus to translate
   * @return {Object} The JavaScript object
   */
  public JSONObject loginStatusToJson(final LoginStatus loginStatus) throws JSONException {
    // loginStatus is read without a null check, so callers must pass a non-null status.
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("loggedIn", loginStatus.isLoggedIn());
    // When there is no account, userAccountToJson returns null and the put drops "userAccount", so
    // the JSON side sees the key missing rather than null.
    jsonObject.put("userAccount", userAccountToJson(loginStatus.getUserAccount()));
    return jsonObject;
  }

  /**
   * Represent a UserAccount object as a JavaScript object
   *
   * @param userAccount The UserAccount to translate
   * @return {Object} The JavaScript object, or null if userAccount is null
   */
  public JSONObject userAccountToJson(final UserAccount userAccount) throws JSONException {
    // A null account converts to null, which lets loginStatusToJson and loginResponseToJson leave
    // the key out.
    if (userAccount == null) {
      return null;
    }

    JSONObject jsonObject = new JSONObject();
    jsonObject.put("accountId", userAccount.getAccountId());
    jsonObject.put("username", userAccount.getUsername());

    // emailAddress is therefore present whenever username is. For example, an account with
    // username "rider01" and no e-mail yields both "username" and "emailAddress" set to "rider01".
    if (userAccount.getEmailAddress() == null) {
      // Fall back to the username when no e-mail address is set
      jsonObject.put("emailAddress", userAccount.getUsername());
    } else {
      jsonObject.put("emailAddress", userAccount.getEmailAddress());
    }

    return jsonObject;
  }

  /**
   * Represent a LoginResponse object as a JavaScript object
   *
   * @param loginResponse The LoginResponse to translate
   * @return {Object} The JavaScript object
   */
  public JSONObject loginResponseToJson(final LoginResponse loginResponse) throws JSONException {
    // loginResponse must be non-null. Its three parts are converted independently, and the two
    // nested objects disappear from the output when their source is null.
    JSONObject jsonObject = new JSONObject();
    // The enum is reduced to one of three fixed strings. Any value that is neither SUCCESS nor
    // FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE, including null, becomes "FAILED".
    jsonObject.put("loginResult", loginResultToString(loginResponse.getLoginResult()));
    jsonObject.put("deviceSwitchInformation", deviceSwitchInformationToJson(loginResponse.getDeviceSwitchInformation()));
    jsonObject.put("userAccount", userAccountToJson(loginResponse.getUserAccount()));
    return jsonObject;
  }

  /**
   * Represent a WalletStatus object as a JavaScript object
   *
   * @param walletStatus The WalletStatus to translate
   * @return {Object} The JavaScript object
   */
  public JSONObject walletStatusToJson(final WalletStatus walletStatus) throws JSONException {
    // Copies the five status values exactly as the getters return them. walletStatus must be
    // non-null.
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("active", walletStatus.getActive());
    jsonObject.put("finalState", walletStatus.getFinalState());
    jsonObject.put("inactive", walletStatus.getInactive());
    jsonObject.put("notYetValid", walletStatus.getNotYetValid());
    jsonObject.put("unsupported", walletStatus.getUnsupported());
    return jsonObject;
  }

  /**
   * Represent a WalletContents object as a JavaScript object
   *
   * @param walletContents The WalletContents to translate
   * @return {Object} The JavaScript object
   */
  public JSONObject walletContentsToJson(final WalletContents walletContents) throws JSONException {
    // Each of the four ticket buckets goes through ticketSummaryListToJson, so a null bucket
    // becomes an empty array and the JSON side always gets all four keys as arrays.
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("active", ticketSummaryListToJson(walletContents.getActive()));
    jsonObject.put("inactive", ticketSummaryListToJson(walletContents.getInactive()));
    jsonObject.put("notYetValid", ticketSummaryListToJson(walletContents.getNotYetValid()));
    jsonObject.put("finalState", ticketSummaryListToJson(walletContents.getFinalState()));
    return jsonObject;
  }

  /**
   * Create the base JavaScript object for an initialisation result
   *
   * @return {Object} An empty JavaScript object
   */
  public JSONObject initialisationToJson() {
    // Returns a fresh empty object on every call. The two migration variants extend it with a
    // "migration" key, and one caller's additions never reach another's result.
    JSONObject jsonObject = new JSONObject();
    return jsonObject;
  }

  /**
   * Represent a MigrationData object as a JavaScript object (Failed Migration)
   *
   * @param e Exception during the migration
   * @return {Object} The JavaScript object
   */
  public JSONObject initialisationWithMigrationErrorToJson(Exception e) throws JSONException {
    // Failure shape: success is false and error holds the exception message. e must be non-null. A
    // null message drops the "error" key, because org.json removes keys put with null.
    JSONObject migration = new JSONObject();
    migration.put("success", false);
    migration.put("error", e.getMessage());

    JSONObject jsonObject = initialisationToJson();
    jsonObject.put("migration", migration);

    return jsonObject;
  }

  /**
   * Represent a MigrationData object as a JavaScript object
   *
   * @param migrationData The MigrationData to translate
   * @return {Object} The JavaScript object
   */
  public JSONObject initialisationWithMigrationToJson(MigrationData migrationData) throws JSONException {
    // Success shape: success is true and appId comes from the device account, which must be
    // non-null. accountId is added only when the migration carried a user account, so a
    // device-only migration yields {"migration":{"success":true,"appId":...}}.
    JSONObject migration = new JSONObject();
    migration.put("success", true);
    migration.put("appId", migrationData.getDeviceAccount().getAppId());
    UserAccount userAccount = migrationData.getUserAccount();
    if (userAccount != null) {
      migration.put("accountId", userAccount.getAccountId());
    }

    JSONObject jsonObject = initialisationToJson();
    jsonObject.put("migration", migration);

    return jsonObject;
  }

  /**
   * Represent an Error object as a JavaScript object
   *
   * @param error The Error to translate
   * @return {Object} The JavaScript object
   */
  public JSONObject errorToJson(final com.belsavik.talrovo.sdk.error.Error error) throws JSONException {
    // error must be non-null. Each field is copied as returned, and isNetworkConnectivityError is
    // always present.
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("code", error.getCode());
    jsonObject.put("description", error.getDescription());
    jsonObject.put("domain", error.getDomain());
    // Includes the descriptions of all underlying errors
    jsonObject.put("fullDescription", error.getRecursiveErrorDescription());
    jsonObject.put("isNetworkConnectivityError", error.isNetworkConnectivityError());
    // Recursion nests each underlying error under "underlyingError", so a chain of three errors
    // produces three levels. The recursion stops at the first error with no underlying one.
    if (error.getUnderlyingError() != null) {
      jsonObject.put("underlyingError", errorToJson(error.getUnderlyingError()));
    }
    return jsonObject;
  }

  /**
   * Represent a list of Station objects as a JavaScript object
   *
   * @param stations The Stations to translate
   * @return {Object} The JavaScript object
   */
  public JSONArray stationListToJson(final List<Station> stations) throws JSONException {
    // A null list gives an empty array. A null station inside the list becomes a null entry,
    // because stationToJson returns null for it.
    JSONArray jsonArray = new JSONArray();
    if (stations != null) {
      for (Station station : stations) {
        jsonArray.put(stationToJson(station));
      }
    }
    return jsonArray;
  }

  /**
   * Represent a LocalEnvironmentInfo object as a JavaScript object
   *
   * @param localEnvironmentInfo The LocalEnvironmentInfo to translate
   * @return {Object} The JavaScript object
   */
  public JSONObject localEnvironmentInfoToJson(final LocalEnvironmentInfo localEnvironmentInfo) throws JSONException {
    // localEnvironmentInfo must be non-null. The JSON key "buildNumber" is fed by
    // getAppBuildNumber; the other keys match their getter names.
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("appId", localEnvironmentInfo.getAppId());
    jsonObject.put("buildNumber", localEnvironmentInfo.getAppBuildNumber());
    jsonObject.put("appVersion", localEnvironmentInfo.getAppVersion());
    jsonObject.put("brandId", localEnvironmentInfo.getBrandId());
    jsonObject.put("buildStage", localEnvironmentInfo.getBuildStage());
    jsonObject.put("clientId", localEnvironmentInfo.getClientId());
    jsonObject.put("deviceDate", localEnvironmentInfo.getDeviceDate());
    jsonObject.put("deviceModel", localEnvironmentInfo.getDeviceModel());
    jsonObject.put("deviceTimeZone", localEnvironmentInfo.getDeviceTimeZone());
    jsonObject.put("locale", localEnvironmentInfo.getLocale());
    jsonObject.put("platformName", localEnvironmentInfo.getPlatformName());
    jsonObject.put("sdkVersion", localEnvironmentInfo.getSdkVersion());
    jsonObject.put("userAgent", localEnvironmentInfo.getUserAgent());
    return jsonObject;
  }

  /**
   * Represent a OrderSummary object as a JavaScript object
   *
   * @param orderSummary The OrderSummary to translate
   * @return {Object} The JavaScript object
   */
  public JSONObject orderSummaryToJson(final OrderSummary orderSummary) throws JSONException {
    // orderSummary must be non-null. Nested lists become empty arrays when null, while a null
    // total price or station drops its key, because priceToJson and stationToJson return null and
    // org.json removes keys put with null.
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("orderId", orderSummary.getOrderId());
    jsonObject.put("availableProducts", productSummaryListToJson(orderSummary.getAvailableProducts()));
    jsonObject.put("totalPrice", priceToJson(orderSummary.getTotalPrice()));
    jsonObject.put("lineItems", lineItemListToJson(orderSummary.getLineItems()));
    jsonObject.put("unsupportedProductsCount", orderSummary.getUnsupportedProductsCount());
    jsonObject.put("originStation", stationToJson(orderSummary.getOriginStation()));
    jsonObject.put("destinationStation", stationToJson(orderSummary.getDestinationStation()));
    jsonObject.put("mayHaveTransactionFee", orderSummary.mayHaveTransactionFee());
    return jsonObject;
  }

  /**
   * Represent a list of TicketDetails objects as a JavaScript object
   *
   * @param ticketDetailsList List of TicketDetails to translate
   * @return {Object} The JavaScript object
   */
  public JSONArray ticketDetailsListToJson(final List<TicketDetails> ticketDetailsList) throws JSONException {
    // A null list gives an empty array. ticketDetailsToJson reads its argument without a null
    // check, so each element must be non-null.
    JSONArray jsonArray = new JSONArray();
    if (ticketDetailsList != null) {
      for (TicketDetails ticketDetails : ticketDetailsList) {
        jsonArray.put(ticketDetailsToJson(ticketDetails));
      }
    }
    return jsonArray;
  }

  /**
   * Represent a TicketDetails object as a JavaScript object
   *
   * @param ticketDetails The TicketDetails object to translate
   * @return {Object} The JavaScript object
   */
  public JSONObject ticketDetailsToJson(final TicketDetails ticketDetails) throws JSONException {
    // Only finalisationDate is guarded. validFrom, validTo, expectedFinalisationDate and
    // purchasedDate go straight into dateToLong, which calls getTime, so these four dates must be
    // non-null or a NullPointerException escapes.
    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("fareType", ticketDetails.getFareType());

    // finalisationDate is written only when set, so the key is absent rather than null for tickets
    // without one.
    if (ticketDetails.getFinalisationDate() != null) {
      jsonObject.put("finalisationDate", dateToLong(ticketDetails.getFinalisationDate()));
    }

    jsonObject.put("productName", ticketDetails.getProductName());
    jsonObject.put("state", ticketDetails.getState());
    jsonObject.put("ticketId", ticketDetails.getTicketId());
    jsonObject.put("validFrom", dateToLong(ticketDetails.getValidFrom()));
    jsonObject.put("validTo", dateToLong(ticketDetails.getValidTo()));
    jsonObject.put("expectedFinalisationDate", dateToLong(ticketDetails.getExpectedFinalisationDate()));
    jsonObject.put("productDisplayName", ticketDetails.getProductDisplayName());
    jsonObject.put("purchasedDate", dateToLong(ticketDetails.getPurchasedDate()));
    // activationSummaryToJson, compositeProductDetailsToJson, stationToJson and priceToJson return
    // null for null input, so the matching keys drop out of the object instead of holding null.
    jsonObject.put("activationSummary", activationSummaryToJson(ticketDetails.getActivationSummary()));
    jsonObject.put("origin", stationToJson(ticketDetails.getOrigin()));
    jsonObject.put("viaStations", stationListToJson(ticketDetails.getViaStations()));
    jsonObject.put("destination", stationToJson(ticketDetails.getDestination()));
    jsonObject.put("compositeProduct", compositeProductDetailsToJson(ticketDetails.getCompositeProduct()));
    jsonObject.put("price", priceToJson(ticketDetails.getPrice()));
    jsonObject.put("formattedPrice", ticketDetails.getFormattedPrice());
    // List-valued fields go through arrayToJsonArray. A null list becomes an empty array, and each
    // element is stored unchanged.
    jsonObject.put("requiresFeatures", arrayToJsonArray(ticketDetails.getRequiresFeatures()));
    jsonObject.put("ticketStrapline", ticketDetails.getTicketStrapline());
    jsonObject.put("regulations", ticketDetails.getRegulations());
    jsonObject.put("proofOfEntitlement", ticketDetails.getProofOfEntitlement());
    jsonObject.put("paymentDetails", paymentDetailsToJson(ticketDetails.getPaymentDetails()));
    jsonObject.put("subBrandId", ticketDetails.getSubBrandId());
    jsonObject.put("ticketSymbols", arrayToJsonArray(ticketDetails.getTicketSymbols()));
    // The validation method is reduced to two strings. Anything other than BARCODE, including
    // null, becomes "VISUAL".
    jsonObject.put("defaultValidationMethod", defaultValidationMethodToString(ticketDetails.getDefaultValidationMethod()));
    jsonObject.put("riderType", ticketDetails.getRiderType());
    jsonObject.put("transportModes", arrayToJsonArray(ticketDetails.getTransportModes()));
    jsonObject.put("availableTransferModes", arrayToJsonArray(ticketDetails.getAvailableTransferModes()));
    jsonObject.put("groupId", ticketDetails.getGroupId());
    jsonObject.put("groupSortIndex", ticketDetails.getGroupSortIndex());
    jsonObject.put("selfServiceRefundEnabled", ticketDetails.isSelfServiceRefundEnabled());
    // barcodeSummariesToJson tolerates a null list, which becomes an empty array.
    jsonObject.put("barcodeSummaries", barcodeSummariesToJson(ticketDetails.getBarcodeSummaries()));
    jsonObject.put("isSelectedForValidation", ticketDetails.isSelectedForValidation());
    // Stores the hashCode as a decimal string, so a hashCode of -1234 becomes "-1234". The value
    // changes whenever TicketDetails.hashCode returns something different.
    jsonObject.put("__hash", Integer.toString(ticketDetails.hashCode()));
    // usagePeriodInfoToJson reads its argument without a null check, so every ticket passed here
    // must carry usage period info.
    jsonObject.put("usagePeriodInfo", usagePeriodInfoToJson(ticketDetails.getUsagePeriodInfo()));

    return jsonObject;
  }

  public JSONObject usagePeriodInfoToJson(UsagePeriodInfo usagePeriodInfo) throws JSONException {
    // usagePeriodInfo must be non-null. effectiveDuration takes the value of
    // getEffectiveDurationMillis unchanged, and expiryDate goes through dateToLong, so it must be
    // non-null.
    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("isUsagePeriodTicket", usagePeriodInfo.isUsagePeriodTicket());
    jsonObject.put("isInUsagePeriod", usagePeriodInfo.isInUsagePeriod());
    jsonObject.put("effectiveDuration", usagePeriodInfo.getEffectiveDurationMillis());
    jsonObject.put("expiryDate", dateToLong(usagePeriodInfo.getExpiryDate()));
    jsonObject.put("isDurationWarningNeeded", usagePeriodInfo.isDurationWarningNeeded());
    jsonObject.put("isUseItOrLoseItWarningNeeded", usagePeriodInfo.isUseItOrLoseItWarningNeeded());

    return jsonObject;
  }

  /**
   * Represent list of visual validation colors as a JavaScript object
   *
   * @param visualValidationColourList Colors list to translate
   * @return {Object} The JavaScript object
   */
  public JSONArray visualValidationColoursToJson(final List<Integer> visualValidationColourList) {
    // A null list gives an empty array. Each colour is an Integer and is unboxed by the mask
    // below, so a null element throws NullPointerException.
    final JSONArray visualValidationColors = new JSONArray();
    if (visualValidationColourList != null) {
      for (Integer visualValidationColour : visualValidationColourList) {
        // The mask keeps the low 24 bits and the format prints them as six uppercase hex digits.
        // For example, 0xFF112233 (the int -15654349) masks to 0x112233 and is printed as
        // "#112233". Negative ints are handled because the high byte is discarded.
        visualValidationColors.put(String.format("#%06X", (0xFFFFFF & visualValidationColour)));
      }
    }
    return visualValidationColors;
  }

  /**
   * Represent barcode object as a JavaScript object
   *
   * @param barcode The Barcode to translate
   * @return {Object} The JavaScript object
   * @throws JSONException
   */
  public JSONObject barcodeToJson(final Barcode barcode) throws JSONException {
    // barcode must be non-null. Its seven fields are copied verbatim; null string values drop
    // their keys.
    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("name", barcode.getName());
    jsonObject.put("encodingFormat", barcode.getEncodingFormat());
    jsonObject.put("encodingType", barcode.getEncodingType());
    jsonObject.put("isDynamic", barcode.isDynamic());
    jsonObject.put("isPrimary", barcode.isPrimary());
    jsonObject.put("payload", barcode.getPayload());
    jsonObject.put("symbology", barcode.getSymbology());

    return jsonObject;
  }

  /**
   * Represent a JSONArray object as a list of String
   *
   * @param query A JSONArray
   * @return {List<String>} The list of String
   * @throws JSONException
   */
  public List<String> jsonArrayToList(final JSONArray query) throws JSONException {
    // A null array gives an empty list. Output order follows array index order.
    List<String> queryList = new ArrayList<>();

    if (query != null) {
      int length = query.length();
      for (int i = 0; i < length; i++) {
        // Every element is converted with toString, so [1, "a", true] becomes ["1", "a", "true"].
        // A JSON null element becomes the string "null".
        queryList.add(query.get(i).toString());
      }
    }

    return queryList;
  }

  /**
   * Represent a JSONArray of JSONObject as a list of TicketDetailsForShortcut
   *
   * @param query A JSONArray of JSONObject
   * @return {List<TicketDetailsForShortcut>} The list of TicketDetailsForShortcut
   * @throws JSONException
   */
  public List<TicketDetailsForShortcut> ticketDetailsJsonArrayToTicketDetailsForShortcutList(final JSONArray query) throws JSONException {
    // Rebuilds shortcut entries from the objects that ticketDetailsToJson produced. A null array
    // gives an empty list.
    List<TicketDetailsForShortcut> queryList = new ArrayList<>();

    if (query != null) {
      int length = query.length();
      for (int i = 0; i < length; i++) {
        // getJSONObject sits outside the try, so an element that is not an object throws
        // JSONException out of the method and no list is returned.
        JSONObject object = query.getJSONObject(i);

        try {
          // expectedFinalisationDate is read as a long and wrapped in a Date, the inverse of the
          // dateToLong value written by ticketDetailsToJson. An element missing any of the four
          // keys, or holding a wrong type, throws here and is skipped while the others are kept.
          queryList.add(new TicketDetailsForShortcut(
              new Date(object.getLong("expectedFinalisationDate")),
              object.getString("productName"),
              object.getString("state"),
              object.getString("ticketId")));
        } catch (JSONException e) {
          // skip if there's format problems in data passed in
        }
      }
    }

    return queryList;
  }

  /**
   * Translates the given RefundPreview object to a JSONObject.
   *
   * @param refundPreview The RefundPreview to translate
   * @return A JSONObject representing the passed in RefundPreview.
   */
  public JSONObject refundPreviewToJson(final RefundPreview refundPreview) throws JSONException {
    // refundPreview must be non-null. Prices become null and drop out when absent, the ticket id
    // lists become empty arrays when null, and the adjustments list must be non-null.
    JSONObject jsonObject = new JSONObject();

    jsonObject.put("purchasePrice", priceToJson(refundPreview.getPurchasePrice()));
    jsonObject.put("groupId", refundPreview.getGroupId());
    jsonObject.put("refundAmount", priceToJson(refundPreview.getRefundAmount()));
    jsonObject.put("refundAdjustments", refundAdjustmentsToJson(refundPreview.getRefundAdjustments()));
    jsonObject.put("refundableTicketIds", arrayToJsonArray(refundPreview.getRefundableTicketIds()));
    jsonObject.put("nonRefundableTicketIds", arrayToJsonArray(refundPreview.getNonRefundableTicketIds()));

    return jsonObject;
  }

  private JSONArray refundAdjustmentsToJson(final List<RefundAdjustment> refundAdjustments) throws JSONException {
    // Each adjustment becomes {reason, amount}, with amount built by priceToJson. The list is
    // iterated without a null check, so it must be non-null.
    final JSONArray jsonArray = new JSONArray();

    for (RefundAdjustment refundAdjustment : refundAdjustments) {
      JSONObject jsonObject = new JSONObject();

      jsonObject.put("reason", refundAdjustment.getReason());
      jsonObject.put("amount", priceToJson(refundAdjustment.getAmount()));

      jsonArray.put(jsonObject);
    }

    return jsonArray;
  }

  /**
   * A null list gives an empty array. productSummaryToJson has no null guard, so every element
   * must be non-null.
   */
  private JSONArray productSummaryListToJson(final List<ProductSummary> list) throws JSONException {
    final JSONArray jsonArray = new JSONArray();

    if (list != null) {
      for (ProductSummary productSummary : list) {
        JSONObject jsonObject = productSummaryToJson(productSummary);
        jsonArray.put(jsonObject);
      }
    }

    return jsonArray;
  }

  private JSONObject productSummaryToJson(final ProductSummary productSummary) throws JSONException {
    final JSONObject jsonObject = new JSONObject();

    // productSummary must be non-null. Plain fields are copied as returned, and price goes through
    // priceToJson, so a null price drops the key.
    jsonObject.put("productId", productSummary.getProductId());
    jsonObject.put("name", productSummary.getName());
    jsonObject.put("fareType", productSummary.getFareType());
    jsonObject.put("price", priceToJson(productSummary.getPrice()));
    jsonObject.put("maxQuantity", productSummary.getMaxQuantity());
    jsonObject.put("accountRequired", productSummary.isAccountRequired());
    // helpText and purchaseDisclaimer are guarded because textBlockToJson reads its argument
    // without a check.
    if (productSummary.getHelpText() != null) {
      jsonObject.put("helpText", textBlockToJson(productSummary.getHelpText()));
    }
    if (productSummary.getPurchaseDisclaimer() != null) {
      jsonObject.put("purchaseDisclaimer", textBlockToJson(productSummary.getPurchaseDisclaimer()));
    }
    jsonObject.put("journeyId", productSummary.getJourneyId());
    jsonObject.put("externalProductReference", productSummary.getExternalProductReference());
    jsonObject.put("subBrandId", productSummary.getSubBrandId());
    // The strapline is added only when non-null.
    if (productSummary.getProductStrapline() != null) {
      jsonObject.put("productStrapline", productSummary.getProductStrapline());
    }
    // Symbol and transport mode lists become empty arrays when null; the via stations go through
    // stationListToJson with the same rule.
    jsonObject.put("ticketSymbols", arrayToJsonArray(productSummary.getTicketSymbols()));
    jsonObject.put("availableViaStations", stationListToJson(productSummary.getAvailableViaStations()));
    jsonObject.put("transportModes", arrayToJsonArray(productSummary.getTransportModes()));

    return jsonObject;
  }

  /**
   * Used by orderSummaryToJson. A null list gives an empty array, and each item goes through
   * lineItemToJson.
   */
  private JSONArray lineItemListToJson(final List<LineItem> list) throws JSONException {
    final JSONArray jsonArray = new JSONArray();

    if (list != null) {
      for (LineItem lineItem : list) {
        jsonArray.put(lineItemToJson(lineItem));
      }
    }

    return jsonArray;
  }

  private JSONObject lineItemToJson(final LineItem lineItem) throws JSONException {
    // lineItem and its product must be non-null, because productSummaryToJson has no guard. The
    // subtotal drops its key when null.
    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("product", productSummaryToJson(lineItem.getProduct()));
    jsonObject.put("quantity", lineItem.getQuantity());
    jsonObject.put("subTotal", priceToJson(lineItem.getSubTotal()));

    return jsonObject;
  }

  private JSONObject textBlockToJson(final TextBlock textBlock) throws JSONException {
    // textBlock must be non-null. Callers in this class check for null before calling.
    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("title", textBlock.getTitle());
    jsonObject.put("body", textBlock.getBody());

    return jsonObject;
  }

  /**
   * A null list gives an empty array. Each summary must be non-null, because ticketSummaryToJson
   * reads it directly.
   */
  private JSONArray ticketSummaryListToJson(final List<TicketSummary> ticketSummaries) throws JSONException {
    JSONArray jsonArray = new JSONArray();

    if (ticketSummaries != null) {
      for (TicketSummary ticketSummary : ticketSummaries) {
        JSONObject jsonObject = ticketSummaryToJson(ticketSummary);
        jsonArray.put(jsonObject);
      }
    }

    return jsonArray;
  }

  /**
   * Represent TicketSummary as a JavaScript object
   *
   * @param ticketSummary TicketSummary to translate
   * @return {Object} JavaScript representation of Ticket Summary
   */
  public JSONObject ticketSummaryToJson(final TicketSummary ticketSummary) throws JSONException {
    // validFrom, validTo and purchasedDate go through dateToLong without a check and must be
    // non-null. finalisationDate and the two activation dates are written only when present.
    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("fareType", ticketSummary.getFareType());

    if (ticketSummary.getFinalisationDate() != null) {
      jsonObject.put("finalisationDate", dateToLong(ticketSummary.getFinalisationDate()));
    }

    jsonObject.put("productName", ticketSummary.getProductName());
    jsonObject.put("state", ticketSummary.getState());
    jsonObject.put("ticketId", ticketSummary.getTicketId());
    jsonObject.put("validFrom", dateToLong(ticketSummary.getValidFrom()));
    jsonObject.put("validTo", dateToLong(ticketSummary.getValidTo()));
    jsonObject.put("productDisplayName", ticketSummary.getProductDisplayName());
    jsonObject.put("purchasedDate", dateToLong(ticketSummary.getPurchasedDate()));
    if (ticketSummary.getActivationStartDate() != null) {
      jsonObject.put("activationStartDate", dateToLong(ticketSummary.getActivationStartDate()));
    }
    if (ticketSummary.getActivationEndDate() != null) {
      jsonObject.put("activationEndDate", dateToLong(ticketSummary.getActivationEndDate()));
    }
    jsonObject.put("origin", stationToJson(ticketSummary.getOrigin()));
    jsonObject.put("viaStations", stationListToJson(ticketSummary.getViaStations()));
    jsonObject.put("destination", stationToJson(ticketSummary.getDestination()));
    jsonObject.put("compositeFareType", ticketSummary.getCompositeFareType());
    jsonObject.put("price", priceToJson(ticketSummary.getPrice()));
    jsonObject.put("maxActivations", ticketSummary.getMaxActivations());
    jsonObject.put("activationsUsed", ticketSummary.getActivationsUsed());
    jsonObject.put("ticketStrapline", ticketSummary.getTicketStrapline());

    return jsonObject;
  }


  /**
   * A null list gives an empty array. Null elements become null entries, because
   * barcodeSummaryToJson returns null for them.
   */
  private JSONArray barcodeSummariesToJson(final List<BarcodeSummary> barcodeSummaries) throws JSONException {
    final JSONArray jsonArray = new JSONArray();
    if (barcodeSummaries != null) {
      for (BarcodeSummary barcodeSummary : barcodeSummaries) {
        jsonArray.put(barcodeSummaryToJson(barcodeSummary));
      }
    }
    return jsonArray;
  }

  private JSONObject barcodeSummaryToJson(final BarcodeSummary barcodeSummary) throws JSONException {

    // Returns null for a null summary; otherwise only name, symbology and the dynamic flag are
    // copied.
    if (barcodeSummary == null) {
      return null;
    }

    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("name", barcodeSummary.getName());
    jsonObject.put("symbology", barcodeSummary.getSymbology());
    jsonObject.put("isDynamic", barcodeSummary.isDynamic());

    return jsonObject;
  }

  private JSONObject activationSummaryToJson(final ActivationSummary activationSummary) throws JSONException {

    // A null summary yields null, so ticketDetailsToJson drops its "activationSummary" key.
    if (activationSummary == null) {
      return null;
    }

    final JSONObject jsonObject = new JSONObject();

    // The counts, duration and implicit-activation flag are always written. The three dates are
    // written only when set, and the disclaimer appears under the key "disclaimer".
    jsonObject.put("activationsUsed", activationSummary.getActivationsUsed());
    jsonObject.put("maxActivations", activationSummary.getMaxActivations());
    jsonObject.put("activationDuration", activationSummary.getActivationDuration());
    jsonObject.put("isEligibleForImplicitActivation", activationSummary.isEligibleForImplicitActivation());

    if (activationSummary.getFirstActivated() != null) {
      jsonObject.put("firstActivated", dateToLong(activationSummary.getFirstActivated()));
    }
    if (activationSummary.getActivationStart() != null) {
      jsonObject.put("activationStart", dateToLong(activationSummary.getActivationStart()));
    }
    if (activationSummary.getActivationEnd() != null) {
      jsonObject.put("activationEnd", dateToLong(activationSummary.getActivationEnd()));
    }
    if (activationSummary.getActivationDisclaimer() != null) {
      jsonObject.put("disclaimer", textBlockToJson(activationSummary.getActivationDisclaimer()));
    }

    return jsonObject;
  }

  private JSONObject compositeProductDetailsToJson(final CompositeProductDetails compositeProductDetails) throws JSONException {
    // Returns null for a null argument; otherwise four fields are copied as returned.
    if (compositeProductDetails == null) {
      return null;
    }

    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("fareType", compositeProductDetails.getFareType());
    jsonObject.put("name", compositeProductDetails.getName());
    jsonObject.put("productStrapline", compositeProductDetails.getProductStrapline());
    jsonObject.put("size", compositeProductDetails.getSize());

    return jsonObject;
  }

  /**
   * A null list gives an empty array. Each card info element is read without a check and must be
   * non-null.
   */
  private JSONArray paymentDetailsToJson(final List<PaymentCardInfo> paymentDetails) throws JSONException {
    final JSONArray jsonArray = new JSONArray();

    if (paymentDetails != null) {
      for (PaymentCardInfo paymentCardInfo : paymentDetails) {
        jsonArray.put(paymentDetailToJson(paymentCardInfo));
      }
    }

    return jsonArray;
  }

  /**
   * Only the masked PAN and card type are copied.
   */
  private JSONObject paymentDetailToJson(final PaymentCardInfo paymentCardInfo) throws JSONException {
    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("maskedPan", paymentCardInfo.getMaskedPan());
    jsonObject.put("paymentCardType", paymentCardInfo.getPaymentCardType());

    return jsonObject;
  }

  /**
   * Equality compares enum constants, so only BARCODE maps to "BARCODE" and everything else, null
   * included, maps to "VISUAL".
   */
  private String defaultValidationMethodToString(final ValidationMethod method) {
    return method == ValidationMethod.BARCODE ? "BARCODE" : "VISUAL";
  }

  /**
   * Returns getTime unchanged, milliseconds since the epoch; new Date(1000L) gives 1000. A null
   * date throws NullPointerException, which is why optional dates are checked before they reach
   * this method.
   */
  private long dateToLong(final Date date) {
    return date.getTime();
  }

  /**
   * Returns null for a null price, so callers' puts drop the key. Otherwise the currency code and
   * amount are copied as the getters return them.
   */
  private JSONObject priceToJson(final Price price) throws JSONException {
    if (price == null) {
      return null;
    }

    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("currencyCode", price.getCurrencyCode());
    jsonObject.put("amount", price.getAmount());

    return jsonObject;
  }

  /**
   * Represent a Station object as a JavaScript object
   *
   * @param station The Station to translate
   * @return {Object} The JavaScript object
   */
  public JSONObject stationToJson(final Station station) throws JSONException {
    // A null station yields null. Otherwise all ten fields are copied, and null string values drop
    // their keys.
    if (station == null) {
      return null;
    }

    JSONObject jsonObject = new JSONObject();

    jsonObject.put("stationId", station.getStationId());
    jsonObject.put("name", station.getName());
    jsonObject.put("shortName", station.getShortName());
    jsonObject.put("longName", station.getLongName());
    jsonObject.put("zoneId", station.getZoneId());
    jsonObject.put("lat", station.getLat());
    jsonObject.put("lon", station.getLon());
    jsonObject.put("hidden", station.isHidden());
    jsonObject.put("important", station.isImportant());
    jsonObject.put("subBrand", station.getSubBrand());

    return jsonObject;
  }

  /**
   * Represent a StoredValuePaymentResponse object as a JavaScript object
   *
   * @param storedValuePaymentResponse The StoredValuePaymentResponse to translate
   * @return {Object} The JavaScript object
   */
  public JSONObject storedValuePaymentResponseToJson(final StoredValuePaymentResponse storedValuePaymentResponse) throws JSONException {
    // Returns null for a null response; otherwise only the purchase id is copied.
    if (storedValuePaymentResponse == null) {
      return null;
    }

    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("purchaseId", storedValuePaymentResponse.getPurchaseId());

    return jsonObject;
  }

  /**
   * Translates a given LoginResult to a string
   *
   * @param loginResult LoginResult to translate
   * @return String: {"SUCCESS", "FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE", "FAILED"}
   */
  private String loginResultToString(final LoginResult loginResult) {
    // Checks the two named results in order and treats every other value, including null, as a
    // failure.
    if (loginResult == LoginResult.SUCCESS) {
      return "SUCCESS";
    } else if (loginResult == LoginResult.FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE) {
      return "FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE";
    } else {
      return "FAILED";
    }
  }

  /**
   * Represent a DeviceSwitchInformation object as a JavaScript object
   *
   * @param deviceSwitchInformation The DeviceSwitchInformation to translate
   * @return {Object} The JavaScript object, or null if deviceSwitchInformation is null
   */
  private JSONObject deviceSwitchInformationToJson(final DeviceSwitchInformation deviceSwitchInformation) throws JSONException {
    // The JSON key "assignDeviceName" is fed by getAssignedDeviceName, so the JSON side must read
    // that key name.
    if (deviceSwitchInformation == null) {
      return null;
    }

    final JSONObject jsonObject = new JSONObject();
    jsonObject.put("remainingChanges", deviceSwitchInformation.getRemainingChanges());
    jsonObject.put("assignDeviceName", deviceSwitchInformation.getAssignedDeviceName());
    jsonObject.put("nextChangeAvailableInDays", deviceSwitchInformation.getNextChangeAvailableInDays());

    return jsonObject;
  }

  /**
   * finalisedOrder must be non-null. paymentOptionsToJson and lineItemsListToJSON both read their
   * arguments without a null check, so payment options and line items must be present. The prices
   * and stations drop out when null.
   */
  public JSONObject finalisedOrderToJson(final FinalisedOrder finalisedOrder) throws JSONException {
    JSONObject jsonObject = new JSONObject();

    jsonObject.put("finalisedOrderId", finalisedOrder.getFinalisedOrderId());
    jsonObject.put("paymentDue", priceToJson(finalisedOrder.getPaymentDue()));
    jsonObject.put("totalPrice", priceToJson(finalisedOrder.getTotalPrice()));
    jsonObject.put("transactionFee", priceToJson(finalisedOrder.getTransactionFee()));
    jsonObject.put("availablePaymentOptions", paymentOptionsToJson(finalisedOrder.getAvailablePaymentOptions()));
    jsonObject.put("destinationStation", stationToJson(finalisedOrder.getDestinationStation()));
    jsonObject.put("originStation", stationToJson(finalisedOrder.getOriginStation()));
    jsonObject.put("lineItems", lineItemsListToJSON(finalisedOrder.getLineItems()));

    return jsonObject;
  }

  /**
   * Saved cards, new card, web and Google Pay options are built by the mapper classes. Split
   * payment, stored value, new card and Google Pay keys are added only when present, while the
   * three support flags and canSave are always written.
   */
  private JSONObject paymentOptionsToJson(final PaymentOptions paymentOptions) throws JSONException {
    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("canSave", paymentOptions.canSave());
    jsonObject.put("savedCards", CardMapper.toJson(paymentOptions.getSavedCards()));
    if (paymentOptions.getNewCardPaymentOption() != null) {
      jsonObject.put("newCardPaymentOption", NewCardPaymentOptionMapper.toJson(paymentOptions.getNewCardPaymentOption()));
    }
    if (paymentOptions.getSplitPaymentOptions() != null) {
      jsonObject.put("splitPaymentOptions", splitPaymentOptionsToJson(paymentOptions.getSplitPaymentOptions()));
    }
    if (paymentOptions.getStoredValueInfo() != null) {
      jsonObject.put("storedValueInfo", storedValueInfoToJson(paymentOptions.getStoredValueInfo()));
    }
    jsonObject.put("supports3ds", paymentOptions.supports3ds());
    jsonObject.put("supportsNewCards", paymentOptions.supportsNewCards());
    jsonObject.put("supportsStoredValue", paymentOptions.supportsStoredValue());
    jsonObject.put("webPaymentOptions", WebPaymentOptionMapper.toJson(paymentOptions.getWebPaymentOptions()));
    // This value is a fixed false and is not read from paymentOptions.
    jsonObject.put("isApplePayAvailable", false);
    if (paymentOptions.getGooglePayPaymentOption() != null) {
      jsonObject.put("googlePayPaymentOption", GooglePayPaymentOptionMapper.toJson(paymentOptions.getGooglePayPaymentOption()));
    }

    return jsonObject;
  }

  /**
   * Only the minimum split payment amount is copied, as returned by its getter.
   */
  private JSONObject splitPaymentOptionsToJson(final SplitPaymentOptions splitPaymentOptions) throws JSONException {
    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("minimumSplitPaymentAmount", splitPaymentOptions.getMinimumSplitPaymentAmount());

    return jsonObject;
  }

  /**
   * Builds the same {product, quantity, subTotal} shape as lineItemToJson, but the list is
   * iterated without a null check, so it must be non-null.
   */
  private JSONArray lineItemsListToJSON(final List<LineItem> lineItems) throws JSONException {
    final JSONArray jsonArray = new JSONArray();

    for (final LineItem item : lineItems) {
      final JSONObject jsonObject = new JSONObject();

      jsonObject.put("product", productSummaryToJson(item.getProduct()));
      jsonObject.put("quantity", item.getQuantity());
      jsonObject.put("subTotal", priceToJson(item.getSubTotal()));

      jsonArray.put(jsonObject);
    }

    return jsonArray;
  }

  /**
   * result is always written. purchaseId, merchantReference and each challenge appear only when
   * non-null, and both challenge keys can appear together if the response carries both.
   */
  public JSONObject paymentResponseToJson(final PaymentResponse paymentResponse) throws JSONException {
    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("result", paymentResponse.getResult());
    if (paymentResponse.getPurchaseId() != null) {
      jsonObject.put("purchaseId", paymentResponse.getPurchaseId());
    }

    if (paymentResponse.getMerchantReference() != null) {
      jsonObject.put("merchantReference", paymentResponse.getMerchantReference());
    }

    if (paymentResponse.getThreeDS1Challenge() != null) {
      jsonObject.put("threeDS1Challenge", threeDS1ChallengeToJson(paymentResponse.getThreeDS1Challenge()));
    }
    if (paymentResponse.getThreeDSBrowserChallenge() != null) {
      jsonObject.put("threeDSBrowserChallenge", threeDSBrowserChallengeToJson(paymentResponse.getThreeDSBrowserChallenge()));
    }
    return jsonObject;
  }

  /**
   * Copies the four browser challenge values; a null value drops its key.
   */
  private JSONObject threeDSBrowserChallengeToJson(final ThreeDSBrowserChallenge threeDSBrowserChallenge) throws JSONException {
    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("challengeHTML", threeDSBrowserChallenge.getChallengeHTML());
    jsonObject.put("challengeURL", threeDSBrowserChallenge.getChallengeURL());
    jsonObject.put("authenticationScript", threeDSBrowserChallenge.getAuthenticationScript());
    jsonObject.put("signature", threeDSBrowserChallenge.getSignature());

    return jsonObject;
  }

  /**
   * Copies the five 3DS1 challenge values; a null value drops its key.
   */
  private JSONObject threeDS1ChallengeToJson(final ThreeDS1Challenge threeDS1Challenge) throws JSONException {
    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("issuerURL", threeDS1Challenge.getIssuerURL());
    jsonObject.put("paReq", threeDS1Challenge.getPaReq());
    jsonObject.put("md", threeDS1Challenge.getMd());
    jsonObject.put("termURL", threeDS1Challenge.getTermURL());
    jsonObject.put("challengeHTML", threeDS1Challenge.getChallengeHTML());

    return jsonObject;
  }

  /**
   * storedValueInfo must be non-null. The balance is built by MoneyMapper rather than priceToJson,
   * so its shape is the one that mapper defines.
   */
  public JSONObject storedValueInfoToJson(final StoredValueInfo storedValueInfo) throws JSONException {
    final JSONObject jsonObject = new JSONObject();

    jsonObject.put("balance", MoneyMapper.toJson(storedValueInfo.getBalance()));
    jsonObject.put("healthStatus", storedValueInfo.getHealthStatus());

    return jsonObject;
  }

  /**
   * Returns null for a null barcode. The expiration date goes through dateToLong and must be
   * non-null.
   */
  public JSONObject inCommResponseToJson(final InCommBarcode inCommBarcode) throws JSONException {
    if (inCommBarcode == null) {
      return null;
    }

    final JSONObject jsonObject = new JSONObject();
    jsonObject.put("payload", inCommBarcode.getPayload());
    jsonObject.put("expirationDate", dateToLong(inCommBarcode.getExpirationDate()));

    return jsonObject;
  }

  /**
   * A null list gives an empty array. Elements are put without conversion, so strings stay strings
   * and numbers stay numbers in the output, in list order.
   */
  private <T> JSONArray arrayToJsonArray(final List<T> list) {
    final JSONArray jsonArray = new JSONArray();

    if (list != null) {
      for (final T obj : list) {
        jsonArray.put(obj);
      }
    }

    return jsonArray;
  }
}
