/*
 * Lists the purchase-domain error codes, some paired with a fixed DESCRIPTION_ string, and three
 * constructors that chain into one another. The one-argument form supplies generic text that
 * points readers to the SDK's error-handling documentation. The two-argument form adds a null
 * cause, and the three-argument form hands everything to Error under the "purchase" domain. Codes
 * start at 100 and every constant here has a different value, so a code identifies exactly one
 * purchase case; a new code must take a value not already listed.
 */
package com.belsavik.talrovo.sdk.error.purchase;

import com.belsavik.talrovo.sdk.error.Error;

public class PurchaseError extends Error {
    public static final String DOMAIN_PURCHASE = "purchase";

    /**
     * Compare these boxed Integer constants with equals. Most values here exceed 127, which is
     * outside Java's Integer cache, so == can be false for equal codes.
     */
    public static final Integer CODE_NO_PRODUCTS_AVAILABLE = 100;

    public static final Integer CODE_NO_ORDER_FOUND_WITH_GIVEN_ID = 101;

    public static final Integer CODE_NO_PRODUCT_FOUND_WITH_GIVEN_ID = 102;

    public static final Integer CODE_EXCEEDS_MAX_PURCHASE_LIMIT = 103;

    public static final Integer CODE_QUANTITY_CANNOT_BE_NEGATIVE = 104;

    public static final Integer CODE_NO_PRODUCTS_SELECTED = 105;

    public static final Integer CODE_PRODUCTS_REQUIRE_USER_ACCOUNT = 106;

    public static final Integer CODE_NO_PAYMENT_OPTIONS_AVAILABLE = 107;

    public static final Integer CODE_FINALISE_ORDER_NOT_AVAILABLE = 108;

    /**
     * Only some codes have a DESCRIPTION_ constant; for the rest, a caller gets the one-argument
     * constructor's generic text unless it passes its own.
     */
    public static final Integer CODE_COULD_NOT_GET_TOKEN = 109;
    public static final String DESCRIPTION_COULD_NOT_GET_TOKEN = "Could not get token";

    public static final Integer CODE_FAILED_MAKING_PAYMENT = 111;
    public static final String DESCRIPTION_FAILED_MAKING_PAYMENT = "Failed making payment";

    /**
     * An email address is required to complete the purchase.
     */
    public static final Integer CODE_EMAIL_ADDRESS_REQUIRED = 112;
    public static final String DESCRIPTION_EMAIL_ADDRESS_REQUIRED = "Email address required to complete purchase.";

    public static final Integer CODE_PAN_INVALID = 113;

    /**
     * The security code is incorrect.
     */
    public static final Integer CODE_SECURITY_CODE_INCORRECT = 114;

    /**
     * The security code was the wrong length.
     */
    public static final Integer CODE_SECURITY_CODE_LENGTH_INCORRECT = 115;

    /**
     * The security code was in the wrong format.
     */
    public static final Integer CODE_SECURITY_CODE_FORMAT_INCORRECT = 116;

    /**
     * Completes the security-code group that starts at 114: an incorrect value, the wrong length,
     * the wrong format, and here no code supplied at all.
     */
    public static final Integer CODE_SECURITY_CODE_REQUIRED = 117;

    public static final Integer CODE_NO_FINALISED_ORDER_FOUND = 118;

    /**
     * Codes 120 to 125 each name one card or billing field the purchase cannot go ahead without;
     * 121 covers an expiry date that is present but badly formatted.
     */
    public static final Integer CODE_CARD_EXPIRY_DATE_REQUIRED = 120;

    public static final Integer CODE_CARD_EXPIRY_DATE_FORMAT_INCORRECT = 121;

    public static final Integer CODE_POSTAL_CODE_REQUIRED = 122;

    public static final Integer CODE_CARDHOLDER_NAME_REQUIRED = 123;

    public static final Integer CODE_SAVED_CARD_TOKEN_REQUIRED = 125;

    /**
     * Codes 126, 127 and 144 share the PURCHASE_MODE_NOT_FOUND suffix and differ only in which
     * purchase mode is absent.
     */
    public static final Integer CODE_EXTERNAL_PROVISIONING_PURCHASE_MODE_NOT_FOUND = 126;

    public static final Integer CODE_EXTERNAL_MPG_PURCHASE_MODE_NOT_FOUND = 127;

    public static final Integer CODE_NO_SUPPORTED_PRODUCTS = 130;

    /**
     * The origin and destination pair requested is not valid.
     */
    public static final Integer CODE_ORIGIN_AND_DESTINATION_DO_NOT_MATCH = 131;
    /**
     * Code 131 means the pair was checked and rejected; 132 means the check itself could not be
     * completed, so whether the pair is valid is unknown.
     */
    public static final String DESCRIPTION_ORIGIN_AND_DESTINATION_DO_NOT_MATCH = "The origin and destination pair provided is not valid";

    /**
     * There was an error checking the destination against the origin
     */
    public static final Integer CODE_COULD_NOT_CHECK_DESTINATION_AGAINST_ORIGIN = 132;
    public static final String DESCRIPTION_COULD_NOT_CHECK_DESTINATION_AGAINST_ORIGIN = "There was an issue checking that the destination matches the origin";

    /**
     * Guest users are required to submit an email address so that they can receive a purchase
     * receipt.
     */
    public static final Integer CODE_EMAIL_ADDRESS_REQUIRED_FOR_GUESTS = 133;
    public static final String DESCRIPTION_EMAIL_ADDRESS_REQUIRED_FOR_GUESTS = "An email address must be included when the user is on a guest account so that they can receive a purchase receipt";

    /**
     * The purchase for this order has already succeeded.
     */
    public static final Integer CODE_PURCHASE_ALREADY_SUCCEEDED = 134;
    /**
     * Codes 134, 135 and 136 separate a finished purchase, one still running, and a clash between
     * concurrent attempts on the same order.
     */
    public static final String DESCRIPTION_PURCHASE_ALREADY_SUCCEEDED = "The purchase for this order has already succeeded";

    /**
     * The purchase for this order is already in progress.
     */
    public static final Integer CODE_PURCHASE_ALREADY_IN_PROGRESS = 135;
    public static final String DESCRIPTION_PURCHASE_ALREADY_IN_PROGRESS = "The purchase for this order is already in progress";

    /**
     * Multiple concurrent purchases for the same order have conflicted.
     */
    public static final Integer CODE_CONCURRENT_PURCHASE_ERROR = 136;
    public static final String DESCRIPTION_CONCURRENT_PURCHASE_ERROR = "Multiple concurrent purchases for the same order have conflicted";

    /**
     * When making a purchase, you have specified an effective purchase date but your app needs the "effective-purchase-date" entitlement to do so
     */
    public static final Integer CODE_EFFECTIVE_PURCHASE_DATE_ENTITLEMENT_NEEDED = 137;
    public static final String DESCRIPTION_EFFECTIVE_PURCHASE_DATE_ENTITLEMENT_NEEDED = "The api entitlement effective-purchase-date is required to perform a purchase with a specified date";

    /**
     * Codes 138 to 141 come in pairs for each value. The NOT_FOUND codes tell the caller to run
     * the secure text view's setUp method first, while the FAILED_GETTING codes report that
     * retrieval itself went wrong.
     */
    public static final Integer CODE_PAN_NOT_FOUND = 138;
    public static final String DESCRIPTION_PAN_NOT_FOUND = "Card number not found for the selected finalised order. Ensure you have called the setUp method of the secure text view";
    public static final Integer CODE_SECURITY_CODE_NOT_FOUND = 139;
    public static final String DESCRIPTION_SECURITY_CODE_NOT_FOUND = "Security code not found for the selected finalised order. Ensure you have called the setUp method of the secure text view.";
    public static final Integer CODE_FAILED_GETTING_PAN = 140;
    public static final String DESCRIPTION_FAILED_GETTING_PAN = "Failed getting the card number for the selected finalised order.";
    public static final Integer CODE_FAILED_GETTING_SECURITY_CODE = 141;
    public static final String DESCRIPTION_FAILED_GETTING_SECURITY_CODE = "Failed getting the security code for the selected finalised order.";

    public static final Integer CODE_SDK_PURCHASE_MODE_NOT_FOUND = 144;

    public static final Integer CODE_TOP_UP_USER_NOT_LOGGED_IN = 147;

    public static final Integer CODE_TOP_UP_INFO_NOT_FOUND = 149;

    /**
     * Codes 150 and 151 bound an amount from above and below. Code 155 is separate and concerns
     * amounts beyond Integer.MAX_VALUE, 2147483647, which an int cannot hold.
     */
    public static final Integer CODE_AMOUNT_ABOVE_MAX = 150;

    public static final Integer CODE_AMOUNT_BELOW_MIN = 151;

    public static final Integer CODE_LOGGED_IN_USER_REQUIRED_FOR_STORE_VALUE_PAY = 152;

    public static final Integer CODE_INSUFFICIENT_FUNDS_IN_STORED_VALUE = 153;

    public static final Integer CODE_STORED_VALUE_ALTERED = 154;

    public static final Integer CODE_AMOUNT_ABOVE_INTEGER_MAX = 155;

    public static final Integer CODE_STORED_VALUE_ENTITLEMENT_REQUIRED = 156;

    /**
     * Codes 157 and 158 check split payments: each part must reach a minimum, and the parts must
     * add up to the amount due, for example 600 plus 400 for a due amount of 1000.
     */
    public static final Integer CODE_SPLIT_PAYMENT_AMOUNT_LESS_THAN_MIN_SPLIT_PAYMENT_AMOUNT = 157;

    public static final Integer CODE_SUM_OF_SPLIT_PAYMENT_AMOUNTS_NOT_EQUAL_TO_THE_PAYMENT_DUE = 158;

    public static final Integer CODE_CANNOT_VERIFY_PAYMENT_DATA_CLASS = 159;

    /**
     * Codes 160 and 161 are both preconditions for the payload generation their texts describe: an
     * IIN in sdkConfiguration and a logged-in user.
     */
    public static final Integer CODE_IIN_NOT_FOUND = 160;
    public static final String DESCRIPTION_IIN_NOT_FOUND = "No IIN could be found in sdkConfiguration which is required to generate Payzone payloads.";

    public static final Integer CODE_PAYZONE_USER_NOT_LOGGED_IN = 161;
    public static final String DESCRIPTION_PAYZONE_USER_NOT_LOGGED_IN = "User is not logged in which they must be to generate a Payzone payload.";

    public static final Integer CODE_NO_TOP_UP_INFO_FOUND = 163;

    /**
     * Codes 164 to 167 cover values that are null or empty, so an empty string counts as missing
     * just as an absent value does.
     */
    public static final Integer CODE_TOKEN_MISSING_OR_EMPTY = 164;

    public static final Integer CODE_CARDHOLDER_NAME_MISSING_OR_EMPTY = 165;

    public static final Integer CODE_POSTCODE_MISSING_OR_EMPTY = 166;

    public static final Integer CODE_EMAIL_ADDRESS_MISSING_OR_EMPTY = 167;

    public static final Integer CODE_SPLIT_PAYMENT_NOT_SUPPORTED = 168;

    public static final Integer CODE_NO_APPLE_PAY_AVAILABLE = 169;

    public static final Integer CODE_NO_GOOGLE_PAY_AVAILABLE = 170;

    public static final Integer CODE_NO_TRANSFER_AGENCY_IDS = 171;

    public static final Integer CODE_CANNOT_GET_MASKED_PAN_FROM_SECURITY_CODE = 172;

    public static final Integer CODE_ADDRESS_VERIFICATION_FAILED = 173;

    public static final Integer CODE_NEW_CARD_PAYMENT_NOT_SUPPORTED = 174;

    /**
     * Codes 175 to 182 validate billing address fields; 181 and 182 judge the state against the
     * country code given with it.
     */
    public static final Integer CODE_FIRST_NAME_REQUIRED = 175;

    public static final Integer CODE_LAST_NAME_REQUIRED = 176;

    public static final Integer CODE_CARD_NUMBER_REQUIRED = 177;

    public static final Integer CODE_ADDRESS_LINE_1_REQUIRED = 178;

    public static final Integer CODE_CITY_REQUIRED = 179;

    public static final Integer CODE_COUNTRY_CODE_REQUIRED = 180;

    public static final Integer CODE_STATE_REQUIRED_FOR_COUNTRY_CODE = 181;

    public static final Integer CODE_INVALID_STATE_FOR_COUNTRY_CODE = 182;

    public static final Integer CODE_ADDRESS_LINE_1_NOT_EDITABLE = 186;

    public static final Integer CODE_CARDHOLDER_NAME_NOT_EDITABLE = 187;

    public static final Integer CODE_CITY_NOT_EDITABLE = 188;

    public static final Integer CODE_CARD_EXPIRY_DATE_NOT_EDITABLE = 189;

    public static final Integer CODE_FIRST_NAME_NOT_EDITABLE = 190;

    public static final Integer CODE_LAST_NAME_NOT_EDITABLE = 191;

    public static final Integer CODE_POSTAL_CODE_NOT_EDITABLE = 192;

    public static final Integer CODE_COUNTRY_CODE_NOT_EDITABLE = 193;

    public static final Integer CODE_STATE_NOT_EDITABLE = 194;

    /**
     * When no description is given, a fixed generic text pointing to the SDK's error-handling
     * documentation is used. The call then falls through to the three-argument form with a null
     * cause.
     */
    public PurchaseError(
            Integer code
    ) {
        this(code, "See the 'Handling Errors from the SDK' page (https://wiki.example/x/handling-errors) for information about this error.");
    }

    public PurchaseError(
        Integer code,
        String description
    ) {
        this(code, description, null);
    }

    /**
     * All three constructors end here, so the domain is always "purchase" whatever code is given.
     */
    public PurchaseError(
        Integer code,
        String description,
        Error cause
    ) {
        super(DOMAIN_PURCHASE, code, description, cause);
    }
}
