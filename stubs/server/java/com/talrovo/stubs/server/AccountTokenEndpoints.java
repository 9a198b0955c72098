// Stands in for the ETA account token endpoints (travel tokens, smart cards, the barcode token) and the data store's token history.
package com.talrovo.stubs.server;

import com.belsavik.crypto.utils.Utilities;
import com.belsavik.ticket.decoder.AbstractTicketDecoder;
import com.belsavik.ticket.flexitikt.encoder.PayloadChunk;
import com.belsavik.ticket.flexitikt.schema.FlexiTokenSchema;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ETA's account endpoints, {@code /edge/eta/<v>/rider/<brand>/account/<account id>/...}, for the account of the
 * bearer token ({@link TokenEndpoints}); another account's path is 403:
 * <ul>
 * <li>{@code GET tokens}: the account's tokens, its primary token and its status.</li>
 * <li>{@code PUT associatesmartcard} ({@code {"inventoryControlNumber", "verificationCode", "hierarchy",
 * "label"}}): the smart card of that number joins the account's tokens as {@code smartcard-<number>}, answered as
 * {@code tokens}. Refusals (409 {@code {"errorCode"}}): a card the account holds TOKEN_ALREADY_ASSOCIATED, one
 * another account holds SMARTCARD_ALREADY_ASSOCIATED, no hierarchy in v3 TOKEN_HIERARCHY_REQUIRED, a second primary
 * SINGLE_PRIMARY_TOKEN_ALLOWED, more than {@value #MAXIMUM_SECONDARY_TOKENS} secondary MAX_SECONDARY_TOKENS_LIMIT, a
 * label in use DUPLICATE_TOKEN_LABEL.</li>
 * <li>{@code PUT token/<token id>/label} ({@code {"label"}}): 204; a token no account holds is 409
 * TOKEN_NOT_ASSOCIATED_WITH_ANY_ACCOUNT, another account's TOKEN_NOT_ASSOCIATED_WITH_THE_SPECIFIED_ACCOUNT.</li>
 * <li>{@code POST barcode} ({@code {"label"}}): enrols the account's barcode token; a second is 409
 * BARCODE_ALREADY_ENROLLED.</li>
 * <li>{@code GET barcode?issueVersion=<n>}: 204 without a barcode token, 304 when the device holds its issue, the
 * token otherwise. A token older than {@link Tokens#barcodeLifetimeMillis} is first issued again, with the next
 * issue version and a new payload.</li>
 * </ul>
 * The data store's {@code GET /edge/data/v1/<brand>/account/<account id>/token/<token id>/history?size&nextPageId
 * &startTime&endTime} pages the account's {@value #TOKEN_EVENTS} of the token, newest first.
 */
public final class AccountTokenEndpoints implements Endpoints {

    static final String TOKEN_EVENTS = "abt.token_events";
    static final int MAXIMUM_SECONDARY_TOKENS = 3;
    static final String PRIMARY = "PRIMARY";
    static final String SECONDARY = "SECONDARY";
    static final String SMARTCARD = "SMARTCARD";
    static final String BARCODE = "BARCODE";
    static final String ELIGIBLE = "ELIGIBLE";

    /** The first four characters of a barcode token's payload: FlexiTikt, schema 02. */
    public static final String PAYLOAD_HEADER = "FT02";

    private static final String ACCOUNT = "/edge/eta/{version}/rider/{brand}/account/{account}";

    @Override
    public void register(final Routes routes) {
        routes.add("GET", ACCOUNT + "/tokens", signedIn((call, account) -> json(200, tokens(account))));
        routes.add("PUT", ACCOUNT + "/associatesmartcard", signedIn(AccountTokenEndpoints::associate));
        routes.add("PUT", ACCOUNT + "/token/{token}/label", signedIn(AccountTokenEndpoints::label));
        routes.add("POST", ACCOUNT + "/barcode", signedIn(AccountTokenEndpoints::enrol));
        routes.add("GET", ACCOUNT + "/barcode", signedIn(AccountTokenEndpoints::barcode));
        routes.add("GET", "/edge/data/v1/{brand}/account/{account}/token/{token}/history",
                signedIn(AccountTokenEndpoints::history));
    }

    /** The account's token of that id, or null. */
    static JSONObject token(final AccountEndpoints.Account account, final String tokenId) {
        for (final JSONObject token : account.tokens) {
            if (token.optString("tokenId").equals(tokenId)) {
                return token;
            }
        }
        return null;
    }

    private interface AccountHandler {
        MockResponse handle(Call call, AccountEndpoints.Account account) throws Exception;
    }

    private static Routes.Handler signedIn(final AccountHandler handler) {
        return call -> {
            final JSONObject claims = call.state(TokenEndpoints.Issued.class).claims(call.header("Authorization"));
            if (claims == null) {
                return new MockResponse().setResponseCode(401);
            }
            final String accountId = call.pathParameter("account");
            final AccountEndpoints.Account account = call.state(AccountEndpoints.Accounts.class).byId(accountId);
            if (account == null || !accountId.equals(claims.optString("accountId"))) {
                return new MockResponse().setResponseCode(403);
            }
            return handler.handle(call, account);
        };
    }

    private static JSONObject tokens(final AccountEndpoints.Account account) throws JSONException {
        final JSONArray tokens = new JSONArray();
        final JSONArray labels = new JSONArray();
        JSONObject primary = null;
        for (final JSONObject token : account.tokens) {
            final JSONObject json = withEntitlements(account, token);
            tokens.put(json);
            if (!token.isNull("label")) {
                labels.put(token.getString("label"));
            }
            if (primary == null || PRIMARY.equals(token.optString("hierarchy"))) {
                primary = json;
            }
        }
        final int remaining = MAXIMUM_SECONDARY_TOKENS - count(account, SECONDARY);
        final JSONArray hierarchies = new JSONArray();
        if (count(account, PRIMARY) == 0) {
            hierarchies.put(PRIMARY);
        }
        if (remaining > 0) {
            hierarchies.put(SECONDARY);
        }
        final JSONObject status = new JSONObject()
                .put("availableHierarchyTypes", hierarchies)
                .put("usedLabels", labels)
                .put("canEnrolBarcode", account.barcodeToken == null)
                .put("isLabelRequired", false)
                .put("remainingSecondaryTokens", remaining)
                .put("maximumSecondaryTokens", MAXIMUM_SECONDARY_TOKENS);
        return new JSONObject().put("accountStatus", status).put("primaryTapAndRideToken", primary)
                .put("tokens", tokens);
    }

    private static JSONObject withEntitlements(final AccountEndpoints.Account account, final JSONObject token)
            throws JSONException {
        final JSONArray entitlements = new JSONArray();
        for (final JSONObject entitlement : account.tokenEntitlements(token.getString("tokenId"))) {
            entitlements.put(EntitlementEndpoints.withStatus(entitlement));
        }
        return new JSONObject(token.toString()).put("entitlements", entitlements);
    }

    private static MockResponse associate(final Call call, final AccountEndpoints.Account account)
            throws JSONException {
        final JSONObject body = call.json();
        final String number = body.optString("inventoryControlNumber", "");
        final String hierarchy = body.isNull("hierarchy") ? null : body.getString("hierarchy");
        final String label = body.isNull("label") ? null : body.getString("label");
        for (final AccountEndpoints.Account holder : call.state(AccountEndpoints.Accounts.class).all()) {
            for (final JSONObject token : holder.tokens) {
                if (number.equals(token.optString("inventoryControlNumber"))) {
                    return conflict(holder == account ? "TOKEN_ALREADY_ASSOCIATED" : "SMARTCARD_ALREADY_ASSOCIATED");
                }
            }
        }
        final String refusal = refusal(call, account, hierarchy, label);
        if (refusal != null) {
            return conflict(refusal);
        }
        final JSONObject token = newToken(account, "smartcard-" + number, SMARTCARD, hierarchy, label)
                .put("inventoryControlNumber", number);
        account.record(TOKEN_EVENTS, new JSONObject().put("action", "SMARTCARD_ASSOCIATED")
                .put("tokenId", token.getString("tokenId")).put("inventoryControlNumber", number));
        return json(200, tokens(account));
    }

    /** Why a new token of that hierarchy and label is refused, or null. */
    private static String refusal(final Call call,
                                  final AccountEndpoints.Account account,
                                  final String hierarchy,
                                  final String label) {
        if (hierarchy == null && "v3".equals(call.pathParameter("version"))) {
            return "TOKEN_HIERARCHY_REQUIRED";
        }
        if (PRIMARY.equals(hierarchy) && count(account, PRIMARY) > 0) {
            return "SINGLE_PRIMARY_TOKEN_ALLOWED";
        }
        if (SECONDARY.equals(hierarchy) && count(account, SECONDARY) >= MAXIMUM_SECONDARY_TOKENS) {
            return "MAX_SECONDARY_TOKENS_LIMIT";
        }
        for (final JSONObject token : account.tokens) {
            if (label != null && label.equals(token.optString("label", null))) {
                return "DUPLICATE_TOKEN_LABEL";
            }
        }
        return null;
    }

    private static JSONObject newToken(final AccountEndpoints.Account account,
                                       final String tokenId,
                                       final String mediaType,
                                       final String hierarchy,
                                       final String label) throws JSONException {
        final JSONObject token = new JSONObject()
                .put("tokenId", tokenId)
                .put("travelEligibility", ELIGIBLE)
                .put("mediaType", mediaType)
                .put("linkedToStoredValue", false)
                .put("hierarchy", hierarchy != null ? hierarchy : account.tokens.isEmpty() ? PRIMARY : SECONDARY)
                .put("label", label)
                .put("passes", new JSONArray());
        account.tokens.add(token);
        return token;
    }

    private static int count(final AccountEndpoints.Account account, final String hierarchy) {
        int count = 0;
        for (final JSONObject token : account.tokens) {
            if (hierarchy.equals(token.optString("hierarchy"))) {
                count++;
            }
        }
        return count;
    }

    private static MockResponse label(final Call call, final AccountEndpoints.Account account) throws JSONException {
        final String tokenId = call.pathParameter("token");
        final JSONObject token = token(account, tokenId);
        if (token == null) {
            for (final AccountEndpoints.Account holder : call.state(AccountEndpoints.Accounts.class).all()) {
                if (token(holder, tokenId) != null) {
                    return conflict("TOKEN_NOT_ASSOCIATED_WITH_THE_SPECIFIED_ACCOUNT");
                }
            }
            return conflict("TOKEN_NOT_ASSOCIATED_WITH_ANY_ACCOUNT");
        }
        final String label = call.json().optString("label", null);
        token.put("label", label);
        if (account.barcodeToken != null && tokenId.equals(account.barcodeToken.getString("tokenId"))) {
            account.barcodeToken.put("label", label);
        }
        account.record(TOKEN_EVENTS, new JSONObject().put("action", "LABEL_UPDATED").put("tokenId", tokenId)
                .put("label", label));
        return new MockResponse().setResponseCode(204);
    }

    private static MockResponse enrol(final Call call, final AccountEndpoints.Account account) throws Exception {
        if (account.barcodeToken != null) {
            return conflict("BARCODE_ALREADY_ENROLLED");
        }
        final String label = call.json().isNull("label") ? null : call.json().getString("label");
        final String refusal = refusal(call, account, null, label);
        if (refusal != null) {
            return conflict(refusal);
        }
        final JSONObject token = newToken(account, "barcode-" + UUID.randomUUID(), BARCODE, null, label);
        account.barcodeToken = new JSONObject()
                .put("tokenId", token.getString("tokenId"))
                .put("travelEligibility", ELIGIBLE)
                .put("label", label)
                .put("hierarchy", token.getString("hierarchy"));
        issue(call, account, 1);
        account.record(TOKEN_EVENTS, new JSONObject().put("action", "BARCODE_ENROLLED")
                .put("tokenId", token.getString("tokenId")));
        return json(200, account.barcodeToken);
    }

    private static MockResponse barcode(final Call call, final AccountEndpoints.Account account) throws Exception {
        final JSONObject token = account.barcodeToken;
        if (token == null) {
            return new MockResponse().setResponseCode(204);
        }
        final long issueVersion = token.getLong("issueVersion");
        if (System.currentTimeMillis() - account.barcodeTokenIssuedAt
                > call.state(Tokens.class).barcodeLifetimeMillis) {
            issue(call, account, issueVersion + 1);
            account.record(TOKEN_EVENTS, new JSONObject().put("action", "BARCODE_REISSUED")
                    .put("tokenId", token.getString("tokenId")).put("issueVersion", issueVersion + 1));
        } else if (String.valueOf(issueVersion).equals(call.query("issueVersion"))) {
            return new MockResponse().setResponseCode(304);
        }
        return json(200, token);
    }

    /** Issues the account's barcode token (again): an issue version and a new payload. */
    private static void issue(final Call call, final AccountEndpoints.Account account, final long issueVersion)
            throws Exception {
        final JSONObject token = account.barcodeToken;
        token.put("issueVersion", issueVersion);
        token.put("payloadData", payload(call.state(Tokens.class), token.getString("tokenId"), issueVersion));
        account.barcodeTokenIssuedAt = System.currentTimeMillis();
    }

    /**
     * A barcode token's static payload, Base64-encoded: the header {@link #PAYLOAD_HEADER}, then base26 letters of
     * one block RSA-encrypted with {@link Tokens#validatorKeys}. The block's first {@value
     * AbstractTicketDecoder#RSA_HEADER_SIZE} bytes are 0, the schema id {@value FlexiTokenSchema#ID}, the length of
     * the FlexiToken chunks that follow them (the token id and the issue version) and random bytes.
     */
    private static String payload(final Tokens tokens, final String tokenId, final long issueVersion)
            throws Exception {
        final ByteArrayOutputStream chunks = new ByteArrayOutputStream();
        chunks.write(PayloadChunk.create(FlexiTokenSchema.TOKEN_ID, tokenId).toByteArray());
        chunks.write(PayloadChunk.create(FlexiTokenSchema.ISSUE_VERSION, issueVersion).toByteArray());
        final byte[] block = new byte[AbstractTicketDecoder.DECODED_BASE26_EXPECTED_LENGTH];
        final byte[] salt = new byte[AbstractTicketDecoder.RSA_HEADER_SIZE - 3];
        new SecureRandom().nextBytes(salt);
        block[1] = FlexiTokenSchema.ID;
        block[2] = (byte) chunks.size();
        System.arraycopy(salt, 0, block, 3, salt.length);
        System.arraycopy(chunks.toByteArray(), 0, block, AbstractTicketDecoder.RSA_HEADER_SIZE, chunks.size());
        final Cipher rsa = Cipher.getInstance("RSA/ECB/NoPadding");
        rsa.init(Cipher.ENCRYPT_MODE, tokens.validatorKeys.getPublic());
        final ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(PAYLOAD_HEADER.getBytes(StandardCharsets.US_ASCII));
        payload.write(Utilities.encodeBase26_byteArray(rsa.doFinal(block), 0));
        return Base64.getEncoder().encodeToString(payload.toByteArray());
    }

    private static MockResponse history(final Call call, final AccountEndpoints.Account account)
            throws JSONException {
        final String tokenId = call.pathParameter("token");
        final long start = parse(call.query("startTime"), Long.MIN_VALUE);
        final long end = parse(call.query("endTime"), Long.MAX_VALUE);
        final int from = (int) parse(call.query("nextPageId"), 0);
        final int size = (int) parse(call.query("size"), 20);
        final List<JSONObject> events = account.history;
        final JSONArray hits = new JSONArray();
        int skipped = 0;
        int i = events.size() - 1;
        for (; i >= 0 && hits.length() < size; i--) {
            final JSONObject event = events.get(i);
            final JSONObject doc = event.getJSONObject("doc");
            final long time = doc.getLong("serverTimestamp");
            if (TOKEN_EVENTS.equals(event.getString("type")) && tokenId.equals(doc.optString("tokenId"))
                    && time >= start && time <= end && skipped++ >= from) {
                hits.put(event);
            }
        }
        final JSONObject answer = new JSONObject().put("hits", hits);
        if (hits.length() == size && i >= 0) {
            answer.put("nextPageId", String.valueOf(from + size));
        }
        return json(200, answer);
    }

    private static long parse(final String value, final long otherwise) {
        return value == null || value.isEmpty() ? otherwise : Long.parseLong(value);
    }

    private static MockResponse conflict(final String errorCode) throws JSONException {
        return json(409, new JSONObject().put("errorCode", errorCode));
    }

    private static MockResponse json(final int code, final JSONObject body) {
        return new MockResponse()
                .setResponseCode(code)
                .setHeader("Content-Type", "application/json")
                .setBody(body.toString());
    }

    /** The ETA token settings of the server. */
    public static final class Tokens {
        /** How long a barcode token lives before a fetch issues it again. */
        public long barcodeLifetimeMillis = 24 * 60 * 60 * 1000L;
        /** The key pair of the validators that read the barcodes: the payloads are encrypted with its public key. */
        public final KeyPair validatorKeys;

        public Tokens() throws GeneralSecurityException {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            validatorKeys = generator.generateKeyPair();
        }
    }
}
