/*
 * Converts between a CreateEntitlementRequest and a broker body in which the details sit one level
 * down, under the entitlement key. Reading takes that inner object apart into a
 * CreateEntitlementRequestDetails filled through its setters. Writing builds the inner object
 * first and then wraps it.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.network.BrokerRequestConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a {@link CreateEntitlementRequest} (with its {@link CreateEntitlementRequestDetails}) to and from its
 * broker JSON body.
 */
public class CreateEntitlementRequestConverter extends BrokerRequestConverter<CreateEntitlementRequest> {

    /**
     * ENTITLEMENT names the wrapper key; the other three are keys inside the wrapped object.
     */
    private static final String ENTITLEMENT = "entitlement";
    private static final String PRODUCT_RESTRICTION_NAME = "productRestrictionName";
    private static final String RIDER_TYPE_RESTRICTION_ID = "riderTypeRestrictionId";
    private static final String PROOF_ID = "proofId";

    public CreateEntitlementRequestConverter(@Nonnull final JsonConverter jsonConverter) {
        super(jsonConverter, CreateEntitlementRequest.class);
    }

    @Nonnull
    @Override
    protected CreateEntitlementRequest convertBody(@Nonnull final JSONObject body) throws JSONException {
        // org.json's getJSONObject throws JSONException when the entitlement key is missing or not
        // an object, so the wrapper is required even though each field inside it goes through the
        // base helpers.
        final JSONObject detailsJson = body.getJSONObject(ENTITLEMENT);
        final CreateEntitlementRequestDetails details = new CreateEntitlementRequestDetails();
        details.setProductRestrictionName(getString(detailsJson, PRODUCT_RESTRICTION_NAME));
        // riderTypeRestrictionId is an Integer field, so it goes through the integer helper,
        // unlike its two string neighbours.
        details.setRiderTypeRestrictionId(getInteger(detailsJson, RIDER_TYPE_RESTRICTION_ID));
        details.setProofId(getString(detailsJson, PROOF_ID));
        return new CreateEntitlementRequest(details);
    }

    @Nonnull
    @Override
    protected JSONObject convertBody(@Nonnull final CreateEntitlementRequest request) throws JSONException {
        final CreateEntitlementRequestDetails details = request.getEntitlement();
        final JSONObject detailsJson = new JSONObject();
        putString(detailsJson, PRODUCT_RESTRICTION_NAME, details.getProductRestrictionName());
        putInteger(detailsJson, RIDER_TYPE_RESTRICTION_ID, details.getRiderTypeRestrictionId());
        putString(detailsJson, PROOF_ID, details.getProofId());

        // The outer body gets one key, entitlement, whose value is the details object built above.
        final JSONObject body = new JSONObject();
        body.put(ENTITLEMENT, detailsJson);
        return body;
    }
}
