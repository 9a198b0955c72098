/*
 * Maps an AccountStatus to and from a flat JSON object of six fields, using the BaseConverter
 * helpers to read and write each key. Reading is lenient. Each array read is given a fresh empty
 * ArrayList as its fallback. A flag that reads as null counts as false. A count that reads as null
 * becomes 0. The result is always a complete model. Writing puts the same six keys back under the
 * same names, so the output can be read again by this converter.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.abt.AccountStatus;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the {@link AccountStatus} part of a {@link GetTokensResponse} to and from JSON.
 */
public class AccountStatusConverter extends BaseConverter<AccountStatus> {

    private static final String AVAILABLE_HIERARCHY_TYPES = "availableHierarchyTypes";
    private static final String USED_LABELS = "usedLabels";
    private static final String CAN_ENROL_BARCODE = "canEnrolBarcode";
    private static final String IS_LABEL_REQUIRED = "isLabelRequired";
    private static final String REMAINING_SECONDARY_TOKENS = "remainingSecondaryTokens";
    private static final String MAXIMUM_SECONDARY_TOKENS = "maximumSecondaryTokens";

    public AccountStatusConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, AccountStatus.class);
    }

    @Nonnull
    @Override
    protected AccountStatus convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Both counts are read as nullable Integers first, so that a null can be swapped for 0
        // below instead of failing on unboxing.
        final Integer remainingSecondaryTokens = getInteger(jsonObject, REMAINING_SECONDARY_TOKENS);
        final Integer maximumSecondaryTokens = getInteger(jsonObject, MAXIMUM_SECONDARY_TOKENS);
        // Boolean.TRUE.equals treats both null and false as false. For example, a JSON object
        // without canEnrolBarcode yields a status that cannot enrol. Each array gets its own new
        // ArrayList fallback, so two models never share one default list.
        return new AccountStatus(
                getJSONArray(jsonObject, AVAILABLE_HIERARCHY_TYPES, String.class, new ArrayList<>()),
                getJSONArray(jsonObject, USED_LABELS, String.class, new ArrayList<>()),
                Boolean.TRUE.equals(getBoolean(jsonObject, CAN_ENROL_BARCODE)),
                Boolean.TRUE.equals(getBoolean(jsonObject, IS_LABEL_REQUIRED)),
                remainingSecondaryTokens == null ? 0 : remainingSecondaryTokens,
                maximumSecondaryTokens == null ? 0 : maximumSecondaryTokens);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AccountStatus accountStatus) throws JSONException {
        // Every field of the model is passed to a put helper, including default values such as 0
        // counts that came from sparse input.
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, AVAILABLE_HIERARCHY_TYPES, accountStatus.getAvailableHierarchyTypes());
        putJSONArray(jsonObject, USED_LABELS, accountStatus.getUsedLabels());
        putBoolean(jsonObject, CAN_ENROL_BARCODE, accountStatus.canEnrolBarcode());
        putBoolean(jsonObject, IS_LABEL_REQUIRED, accountStatus.isLabelRequired());
        putInteger(jsonObject, REMAINING_SECONDARY_TOKENS, accountStatus.getRemainingSecondaryTokens());
        putInteger(jsonObject, MAXIMUM_SECONDARY_TOKENS, accountStatus.getMaximumSecondaryTokens());
        return jsonObject;
    }
}
