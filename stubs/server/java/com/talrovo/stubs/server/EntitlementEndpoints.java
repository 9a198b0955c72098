// Stands in for the Talrovo restricted products service (the split broker): the brand's product restrictions and the entitlements of accounts and their tokens.
package com.talrovo.stubs.server;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The split broker's restricted products endpoints, all in a session:
 * <ul>
 * <li>{@code /product-restrictions}: the brand's product restrictions ({@link ProductRestrictions}).</li>
 * <li>{@code /entitlements}: the entitlements of the session's account.</li>
 * <li>{@code /entitlements/create} and {@code /token/<token id>/entitlements/create}
 * ({@code {"entitlement": {"productRestrictionName", "riderTypeRestrictionId", "proofId"}}}): an entitlement of the
 * account, or of one of its tokens, for {@link ProductRestrictions#durationDays(JSONObject)} days. Refusals
 * (RestrictedProductServiceError): no account in the session 4010, an unknown restriction 4013, a missing proof id
 * where the restriction needs one 4016, an active entitlement to the restriction already there 4019, a restriction
 * not open to self-service 4023, a token that is not the account's 4039.</li>
 * <li>{@code /entitlements/update} ({@code {"entitlement": {"entitlementId", "enabled", "proofId"}}}): a new proof
 * id, or cancelled when not enabled. An entitlement the account (and its tokens) does not have is 4020, a
 * cancelled one 4035.</li>
 * </ul>
 * An entitlement's status is CANCELLED once cancelled, EXPIRED after its expiration date, ACTIVE otherwise.
 */
public final class EntitlementEndpoints implements Endpoints {

    static final String RESTRICTED_PRODUCT_SERVICE_ERROR = "RestrictedProductServiceError";
    static final int CODE_INVALID_ACCOUNT_ID = 4010;
    static final int CODE_NON_EXISTING_PRODUCT_RESTRICTION_NAME = 4013;
    static final int CODE_MISSING_REQUIRED_PROOF_ID = 4016;
    static final int CODE_ACTIVE_ENTITLEMENT_ALREADY_EXIST = 4019;
    static final int CODE_ENTITLEMENT_DOES_NOT_EXIST = 4020;
    static final int CODE_ENTITLEMENT_CREATION_PROHIBITED = 4023;
    static final int CODE_CANNOT_CHANGE_PREVIOUSLY_CANCELED_ITEM = 4035;
    static final int CODE_CANNOT_VERIFY_TOKEN_ASSOCIATION = 4039;

    static final String STATUS_ACTIVE = "ACTIVE";
    static final String STATUS_EXPIRED = "EXPIRED";
    static final String STATUS_CANCELLED = "CANCELLED";

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    @Override
    public void register(final Routes routes) {
        routes.add("POST", Broker.splitPath("/product-restrictions"), Broker.withSession((call, session) ->
                Broker.answer(call, session, new JSONObject()
                        .put("restrictions", new JSONArray(call.state(ProductRestrictions.class).all())))));

        routes.add("POST", Broker.splitPath("/entitlements"), Broker.withSession((call, session) -> {
            final AccountEndpoints.Account account = account(call, session);
            if (account == null) {
                return noAccount();
            }
            final JSONArray entitlements = new JSONArray();
            for (final JSONObject entitlement : account.entitlements) {
                entitlements.put(withStatus(entitlement));
            }
            return Broker.answer(call, session, new JSONObject().put("entitlements", entitlements));
        }));

        routes.add("POST", Broker.splitPath("/entitlements/create"), Broker.withSession((call, session) ->
                create(call, session, null)));
        routes.add("POST", Broker.splitPath("/token/{token}/entitlements/create"), Broker.withSession((call, session) ->
                create(call, session, call.pathParameter("token"))));

        routes.add("POST", Broker.splitPath("/entitlements/update"), Broker.withSession(EntitlementEndpoints::update));
    }

    private static MockResponse create(final Call call, final Broker.Session session, final String tokenId)
            throws JSONException {
        final AccountEndpoints.Account account = account(call, session);
        if (account == null) {
            return noAccount();
        }
        final List<JSONObject> entitlements;
        if (tokenId == null) {
            entitlements = account.entitlements;
        } else {
            final JSONObject token = AccountTokenEndpoints.token(account, tokenId);
            if (token == null) {
                return Broker.error(RESTRICTED_PRODUCT_SERVICE_ERROR, CODE_CANNOT_VERIFY_TOKEN_ASSOCIATION,
                        "The token is not associated with the account");
            }
            entitlements = account.tokenEntitlements(tokenId);
        }

        final JSONObject details = Broker.body(call).optJSONObject("entitlement");
        final String name = details == null ? null : details.optString("productRestrictionName", null);
        final String proofId = details == null || details.isNull("proofId") ? null : details.getString("proofId");
        final JSONObject restriction = call.state(ProductRestrictions.class).byName(name);
        if (restriction == null) {
            return Broker.error(RESTRICTED_PRODUCT_SERVICE_ERROR, CODE_NON_EXISTING_PRODUCT_RESTRICTION_NAME,
                    "Non-existing product restriction name");
        }
        if (!restriction.getBoolean("selfServiceSignUpPermitted")) {
            return Broker.error(RESTRICTED_PRODUCT_SERVICE_ERROR, CODE_ENTITLEMENT_CREATION_PROHIBITED,
                    "The restriction is not open to self-service");
        }
        if (restriction.getBoolean("proofRequired") && (proofId == null || proofId.isEmpty())) {
            return Broker.error(RESTRICTED_PRODUCT_SERVICE_ERROR, CODE_MISSING_REQUIRED_PROOF_ID,
                    "The restriction needs a proof id");
        }
        for (final JSONObject entitlement : entitlements) {
            if (name.equals(entitlement.getString("productRestrictionName"))
                    && STATUS_ACTIVE.equals(withStatus(entitlement).getString("status"))) {
                return Broker.error(RESTRICTED_PRODUCT_SERVICE_ERROR, CODE_ACTIVE_ENTITLEMENT_ALREADY_EXIST,
                        "An active entitlement to the restriction exists");
            }
        }

        final long now = System.currentTimeMillis();
        final JSONObject entitlement = new JSONObject()
                .put("id", call.state(ProductRestrictions.class).nextEntitlementId++)
                .put("creationDate", now)
                .put("expirationDate", now + ProductRestrictions.durationDays(restriction) * DAY_MILLIS)
                .put("enabled", true)
                .put("productRestrictionName", name)
                .put("riderTypeRestrictionId", restriction.getInt("id"))
                .put("displayName", restriction.getString("displayName"));
        if (proofId != null) {
            entitlement.put("proofId", proofId);
        }
        entitlements.add(entitlement);
        record(account, tokenId, "ENTITLEMENT_CREATED", entitlement);
        return Broker.answer(call, session, new JSONObject().put("entitlement", withStatus(entitlement)));
    }

    private static MockResponse update(final Call call, final Broker.Session session) throws JSONException {
        final AccountEndpoints.Account account = account(call, session);
        if (account == null) {
            return noAccount();
        }
        final JSONObject details = Broker.body(call).optJSONObject("entitlement");
        final int entitlementId = details == null ? -1 : details.optInt("entitlementId", -1);

        String tokenId = null;
        JSONObject entitlement = find(account.entitlements, entitlementId);
        for (int i = 0; entitlement == null && i < account.tokens.size(); i++) {
            tokenId = account.tokens.get(i).getString("tokenId");
            entitlement = find(account.tokenEntitlements(tokenId), entitlementId);
        }
        if (entitlement == null) {
            return Broker.error(RESTRICTED_PRODUCT_SERVICE_ERROR, CODE_ENTITLEMENT_DOES_NOT_EXIST,
                    "No entitlement with the entitlement id");
        }
        if (STATUS_CANCELLED.equals(withStatus(entitlement).getString("status"))) {
            return Broker.error(RESTRICTED_PRODUCT_SERVICE_ERROR, CODE_CANNOT_CHANGE_PREVIOUSLY_CANCELED_ITEM,
                    "The entitlement was cancelled");
        }

        if (!details.optBoolean("enabled", true)) {
            entitlement.put("enabled", false).put("cancelled", true);
            record(account, tokenId, "ENTITLEMENT_CANCELLED", entitlement);
        } else {
            entitlement.put("proofId", details.isNull("proofId") ? null : details.getString("proofId"));
            record(account, tokenId, "ENTITLEMENT_UPDATED", entitlement);
        }
        return Broker.answer(call, session, new JSONObject().put("entitlement", withStatus(entitlement)));
    }

    private static JSONObject find(final List<JSONObject> entitlements, final int entitlementId) {
        for (final JSONObject entitlement : entitlements) {
            if (entitlement.optInt("id", -2) == entitlementId) {
                return entitlement;
            }
        }
        return null;
    }

    /** The entitlement as the broker sends it: with its status of this moment, without the server's own marks. */
    static JSONObject withStatus(final JSONObject entitlement) throws JSONException {
        final JSONObject json = new JSONObject(entitlement.toString());
        json.remove("cancelled");
        final String status;
        if (entitlement.optBoolean("cancelled")) {
            status = STATUS_CANCELLED;
        } else if (entitlement.getLong("expirationDate") < System.currentTimeMillis()) {
            status = STATUS_EXPIRED;
        } else {
            status = STATUS_ACTIVE;
        }
        return json.put("status", status);
    }

    private static void record(final AccountEndpoints.Account account,
                               final String tokenId,
                               final String action,
                               final JSONObject entitlement) throws JSONException {
        final JSONObject doc = new JSONObject()
                .put("action", action)
                .put("entitlementId", entitlement.getInt("id"))
                .put("productRestrictionName", entitlement.getString("productRestrictionName"));
        if (tokenId == null) {
            account.record(AccountEndpoints.ACCOUNT_ACTIONS, doc);
        } else {
            account.record(AccountTokenEndpoints.TOKEN_EVENTS, doc.put("tokenId", tokenId));
        }
    }

    private static AccountEndpoints.Account account(final Call call, final Broker.Session session) {
        return call.state(AccountEndpoints.Accounts.class).byId(session.accountId);
    }

    private static MockResponse noAccount() throws JSONException {
        return Broker.error(RESTRICTED_PRODUCT_SERVICE_ERROR, CODE_INVALID_ACCOUNT_ID, "No account in the session");
    }

    /**
     * The brand's product restrictions, as the broker sends them: {@code {"id", "name", "displayName", "description",
     * "entitlementDurationDays", "proofRequired", "selfServiceSignUpPermitted"}}. The brand offers a student
     * concession (proof id needed), a senior concession, a zone pass whose proof id is the zone, and a staff pass
     * that only customer services give.
     */
    public static final class ProductRestrictions {
        private final List<JSONObject> restrictions = new ArrayList<>();
        int nextEntitlementId = 1;

        public ProductRestrictions() throws JSONException {
            add(1, "STUDENT", "Student", "Student concession", 365, true, true);
            add(2, "SENIOR", "Senior", "Senior concession", 365, false, true);
            add(3, "ZONE", "Zone pass", "Travel in one zone", 30, true, true);
            add(4, "STAFF", "Staff", "Staff pass", 365, false, false);
        }

        /** Adds a product restriction: for tests' own calls. */
        public void add(final int id, final String name, final String displayName, final String description,
                        final int entitlementDurationDays, final boolean proofRequired,
                        final boolean selfServiceSignUpPermitted) throws JSONException {
            restrictions.add(new JSONObject()
                    .put("id", id)
                    .put("name", name)
                    .put("displayName", displayName)
                    .put("description", description)
                    .put("entitlementDurationDays", entitlementDurationDays)
                    .put("proofRequired", proofRequired)
                    .put("selfServiceSignUpPermitted", selfServiceSignUpPermitted));
        }

        List<JSONObject> all() {
            return restrictions;
        }

        JSONObject byName(final String name) {
            for (final JSONObject restriction : restrictions) {
                if (restriction.optString("name").equals(name)) {
                    return restriction;
                }
            }
            return null;
        }

        static long durationDays(final JSONObject restriction) {
            return restriction.optLong("entitlementDurationDays", 0);
        }
    }
}
