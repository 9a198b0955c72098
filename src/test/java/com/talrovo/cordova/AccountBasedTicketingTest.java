package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belsavik.crypto.utils.Utilities;
import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.talrovo.host.CordovaHost;
import com.talrovo.host.CordovaHost.Message;
import com.talrovo.stubs.server.AccountEndpoints;
import com.talrovo.stubs.server.AccountTokenEndpoints;
import com.talrovo.stubs.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/** The account-based ticketing actions of com.talrovo.cordova.Talrovo, through the host, for a signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class AccountBasedTicketingTest {
    /**
     * Credentials of the one account created in start; the test with a second account makes its
     * username by replacing the local part.
     */
    private static final String ADA = "[{\"username\":\"ada@example.com\",\"password\":\"Secret-123\"}]";
    private static final String CARD = "{\"tokenId\":\"smartcard-1234567890\"}";
    /**
     * A product restriction as the plugin takes it, sent as the second argument of
     * createTokenEntitlement.
     */
    private static final String ZONE = "{\"productRestrictionId\":3,\"name\":\"ZONE\",\"entitlementDurationDays\":30,"
            + "\"isProofRequired\":true,\"isSelfServiceSignUpPermitted\":true}";

    private StandInServer server;
    private CordovaHost host;

    /**
     * Each test gets a new server and an initialised host, and accountCreate must succeed, so
     * every test runs signed in.
     */
    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        host = CordovaHost.startInitialised();
        answer("accountCreate", ADA, true);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Sends the action, fails unless the answer's ok flag equals the expected one, and returns the
     * payload either way. The payload is the assertion message, so a failure shows the plugin's
     * error text.
     */
    private String answer(String action, String args, boolean ok) throws Exception {
        Message last = host.answer(action, args);
        assertEquals(last.payload, ok, last.ok);
        return last.payload;
    }

    private JSONArray tokens() throws Exception {
        return new JSONArray(answer("getTravelTokens", "[]", true));
    }

    private AccountEndpoints.Account ada() {
        return server.state(AccountEndpoints.Accounts.class).byUsername("ada@example.com");
    }

    /**
     * The error's top-level code must match. The server error code is only looked for as a
     * substring of underlyingError.description, and a null errorCode skips that check.
     */
    private static void assertError(int code, String errorCode, String error) throws Exception {
        JSONObject json = new JSONObject(error);
        assertEquals(code, json.getInt("code"));
        if (errorCode != null) {
            assertTrue(error, json.getJSONObject("underlyingError").getString("description").contains(errorCode));
        }
    }

    @Test
    public void accountTokensInfoGivesTheStatusAndTokens() throws Exception {
        answer("registerSmartCard", "[\"1234567890\"]", true);
        JSONObject info = new JSONObject(answer("accountTokensInfo", "[]", true));
        JSONObject status = info.getJSONObject("accountStatus");
        assertEquals("[\"SECONDARY\"]", status.getJSONArray("availableHierarchyTypes").toString());
        assertEquals(3, status.getInt("remainingSecondaryTokens"));
        assertTrue(status.getBoolean("canEnrolBarcode"));
        assertTrue(info.getJSONArray("tokens").getJSONObject(0).getBoolean("primaryTapAndRideToken"));
    }

    @Test
    public void getTravelTokensListsTheAccountsTokens() throws Exception {
        // A new account has no tokens, and one barcode enrolment adds a single BARCODE token.
        assertEquals(0, tokens().length());
        answer("enrolMobileBarcode", "[]", true);
        assertEquals("BARCODE", tokens().getJSONObject(0).getString("mediaType"));
    }

    @Test
    public void getTokenHistoryGivesTheTokensEventsNewestFirst() throws Exception {
        answer("registerSmartCard", "[\"1234567890\"]", true);
        answer("updateTokenLabel", "[\"Blue card\"," + CARD + "]", true);
        // The request is left without its closing brace so the same query can be sent once without
        // a pageId and once with a null pageId.
        String firstPage = "[{\"travelToken\":" + CARD + ",\"startDate\":0,\"endDate\":4102444800000,\"size\":10";
        JSONArray events = new JSONObject(answer("getTokenHistory", firstPage + "}]", true)).getJSONArray("events");
        // Two events, label change first, show the history is newest first.
        assertEquals(2, events.length());
        assertEquals("LABEL_UPDATED", events.getJSONObject(0).getString("action"));
        assertEquals("SMARTCARD_ASSOCIATED", events.getJSONObject(1).getString("action"));
        assertEquals("abt.token_events", events.getJSONObject(1).getString("type"));
        // A null pageId must give the same first page as no pageId.
        assertEquals(events.toString(), new JSONObject(answer("getTokenHistory", firstPage + ",\"pageId\":null}]", true))
                .getJSONArray("events").toString());
    }

    @Test
    public void registerSmartCardAddsItAsThePrimaryToken() throws Exception {
        JSONObject card = new JSONArray(answer("registerSmartCard", "[\"1234567890\"]", true)).getJSONObject(0);
        assertEquals("smartcard-1234567890", card.getString("tokenId"));
        assertEquals("1234567890", card.getString("inventoryControlNumber"));
        assertEquals("PRIMARY", card.getString("hierarchy"));
    }

    @Test
    public void associateSmartCardAddsItWithItsHierarchyAndLabel() throws Exception {
        answer("associateSmartCard", "[\"5555\",\"SECONDARY\",\"Work card\"]", true);
        JSONObject card = tokens().getJSONObject(0);
        assertEquals("SECONDARY", card.getString("hierarchy"));
        assertEquals("Work card", card.getString("label"));
    }

    @Test
    public void updateTokenLabelRenamesTheToken() throws Exception {
        answer("registerSmartCard", "[\"1234567890\"]", true);
        answer("updateTokenLabel", "[\"Blue card\"," + CARD + "]", true);
        assertEquals("Blue card", tokens().getJSONObject(0).getString("label"));
        // Renaming a token the account does not hold must fail with code 109 and the server's
        // TOKEN_NOT_ASSOCIATED_WITH_ANY_ACCOUNT reason.
        assertError(109, "TOKEN_NOT_ASSOCIATED_WITH_ANY_ACCOUNT",
                answer("updateTokenLabel", "[\"Red card\",{\"tokenId\":\"smartcard-0\"}]", false));
    }

    /**
     * Shared setup for the entitlement tests: registers the card and returns the created
     * entitlement with proof "Z1". The JSON it returns is sent back whole to the update and cancel
     * actions.
     */
    private JSONObject zoneEntitlement() throws Exception {
        answer("registerSmartCard", "[\"1234567890\"]", true);
        return new JSONObject(answer("createTokenEntitlement", "[" + CARD + "," + ZONE + ",\"Z1\"]", true));
    }

    @Test
    public void createTokenEntitlementGivesTheTokenAnEntitlement() throws Exception {
        JSONObject entitlement = zoneEntitlement();
        assertEquals("ZONE", entitlement.getString("productRestrictionName"));
        assertEquals("Z1", entitlement.getString("proofId"));
        assertEquals("ACTIVE", entitlement.getString("status"));
        assertEquals(entitlement.getInt("entitlementId"),
                tokens().getJSONObject(0).getJSONArray("entitlements").getJSONObject(0).getInt("entitlementId"));
    }

    @Test
    public void updateTokenEntitlementSetsTheZone() throws Exception {
        JSONObject updated = new JSONObject(answer("updateTokenEntitlement", "[" + zoneEntitlement() + ",\"Z2\"]", true));
        assertEquals("Z2", updated.getString("proofId"));
        assertEquals("Z2", tokens().getJSONObject(0).getJSONArray("entitlements").getJSONObject(0).getString("proofId"));
    }

    @Test
    public void cancelTokenEntitlementCancelsIt() throws Exception {
        JSONObject cancelled = new JSONObject(answer("cancelTokenEntitlement", "[" + zoneEntitlement() + "]", true));
        assertEquals("CANCELLED", cancelled.getString("status"));
        assertFalse(cancelled.getBoolean("enabled"));
    }

    @Test
    public void enrolMobileBarcodeEnrolsTheAccountOnce() throws Exception {
        answer("enrolMobileBarcode", "[]", true);
        // The server issues the first barcode token with issueVersion 1. A second enrolment must
        // then fail with code 111.
        assertEquals(1, ada().barcodeToken.getLong("issueVersion"));
        assertError(111, null, answer("enrolMobileBarcode", "[]", false));
    }

    @Test
    public void enrolBarcodeTokenWithLabelGivesTheLabel() throws Exception {
        assertEquals("Phone", new JSONObject(answer("enrolBarcodeTokenWithLabel", "[\"Phone\"]", true)).getString("label"));
        assertEquals("Phone", tokens().getJSONObject(0).getString("label"));
    }

    @Test
    public void getBarcodeTokenGivesTheStoredToken() throws Exception {
        // Before enrolment there is no barcode token to read (code 102).
        assertError(102, null, answer("getBarcodeToken", "[]", false));
        answer("enrolMobileBarcode", "[]", true);
        JSONObject token = new JSONObject(answer("getBarcodeToken", "[]", true));
        assertEquals(ada().barcodeToken.getString("tokenId"), token.getString("tokenId"));
        assertEquals("ELIGIBLE", token.getString("travelEligibility"));
    }

    @Test
    public void syncBarcodeTokenDropsATokenTheServerNoLongerHas() throws Exception {
        answer("enrolMobileBarcode", "[]", true);
        // Removing the token at the server makes the next sync drop the stored copy, so reading it
        // fails again with 102.
        ada().barcodeToken = null;
        answer("syncBarcodeToken", "[]", true);
        assertError(102, null, answer("getBarcodeToken", "[]", false));
    }

    @Test
    public void createAccountBarcodeGeneratorNeedsABarcodeToken() throws Exception {
        // The generator can only be created once a barcode token is stored.
        assertError(102, null, answer("createAccountBarcodeGenerator", "[]", false));
        answer("enrolMobileBarcode", "[]", true);
        answer("createAccountBarcodeGenerator", "[]", true);
    }

    @Test
    public void generateAccountBarcodeGivesANewPayloadEachTime() throws Exception {
        answer("enrolMobileBarcode", "[]", true);
        answer("createAccountBarcodeGenerator", "[]", true);
        String first = answer("generateAccountBarcode", "[]", true);
        assertTrue(first, first.startsWith(AccountTokenEndpoints.PAYLOAD_HEADER));
        // Two calls in a row must not give the same payload.
        assertNotEquals(first, answer("generateAccountBarcode", "[]", true));
    }

    @Test
    public void aSmartCardAlreadyAssociatedIsRefused() throws Exception {
        answer("registerSmartCard", "[\"1234567890\"]", true);
        // The same card cannot be registered twice on one account.
        assertError(117, "TOKEN_ALREADY_ASSOCIATED", answer("registerSmartCard", "[\"1234567890\"]", false));
        answer("accountLogout", "[]", true);
        answer("accountCreate", ADA.replace("ada@", "bob@"), true);
        // After signing out and creating a second account, the card is still held by the first, so
        // associating it fails and the second account's token list stays empty.
        assertError(117, "SMARTCARD_ALREADY_ASSOCIATED",
                answer("associateSmartCard", "[\"1234567890\",\"PRIMARY\",\"Bob's card\"]", false));
        assertEquals(0, tokens().length());
    }

    @Test
    public void anExpiredBarcodeTokenIsIssuedAgainOnSync() throws Exception {
        answer("enrolMobileBarcode", "[]", true);
        // Sending onEvent registers the event callback. The sleeps give the asynchronous events
        // time to arrive, and takeEvents clears them so the check below sees only what the sync
        // sends.
        host.send("Talrovo", "onEvent", "[]");
        Thread.sleep(200);
        host.takeEvents(); // the sign-in's and the enrolment's
        host.call("Talrovo", "syncBarcodeToken", "[]");
        Thread.sleep(200);
        // While the token is still valid, a sync sends no event.
        assertTrue(host.takeEvents().isEmpty());

        // A lifetime of zero makes the stored token expired, so the next sync has it issued again.
        // The server's issueVersion goes to 2, and the event carries the new token id.
        server.state(AccountTokenEndpoints.Tokens.class).barcodeLifetimeMillis = 0;
        host.call("Talrovo", "syncBarcodeToken", "[]");
        Message event = host.nextEvent();
        assertEquals(2, ada().barcodeToken.getLong("issueVersion"));
        assertEquals(ada().barcodeToken.getString("tokenId"), new JSONObject(event.payload)
                .getJSONObject("barcodeToken").getString("tokenId"));
        answer("createAccountBarcodeGenerator", "[]", true);
        // Field 3 of the barcode decodes to the issue version, here 2.
        assertEquals("2", decode(answer("generateAccountBarcode", "[]", true)).get(3));
    }

    @Test
    public void aGeneratedAccountBarcodeDecodesToItsToken() throws Exception {
        answer("enrolMobileBarcode", "[]", true);
        answer("createAccountBarcodeGenerator", "[]", true);
        Map<Integer, String> token = decode(answer("generateAccountBarcode", "[]", true));
        assertEquals(ada().barcodeToken.getString("tokenId"), token.get(2));
        // Field 2 is the token id, and field 3 is the issue version, 1 on first enrolment.
        assertEquals("1", token.get(3));
    }

    /**
     * Reads an account barcode as a validator does: the token's fields (FlexiToken id to value) from the block
     * encrypted for the validators; the device's extra fields must pass their AES CMAC, whose key is the block's middle.
     */
    private Map<Integer, String> decode(String barcode) throws Exception {
        // The first four characters are skipped before the base-26 chunks are decoded to bytes.
        byte[] data = Utilities.decodeBase26Chunks(barcode.substring(4), 128);
        Cipher rsa = Cipher.getInstance("RSA/ECB/NoPadding");
        rsa.init(Cipher.DECRYPT_MODE, server.state(AccountTokenEndpoints.Tokens.class).validatorKeys.getPrivate());
        // Raw RSA without padding turns the first 128 bytes into the field block. The bytes from
        // index 129 onward are the extra fields.
        byte[] block = rsa.doFinal(Arrays.copyOf(data, 128));
        byte[] extra = Arrays.copyOfRange(data, 129, data.length);
        EncryptME aes = EncryptMEFactory.getEncryptME(true);
        // The AES key is bytes 48 to 79 of the decoded data, and the CMAC check runs over
        // extra.length / 16 whole 16-byte blocks.
        aes.aesInit(Arrays.copyOfRange(data, 48, 80), null);
        assertTrue(aes.aesCFBWithCMAC(false, extra, 0, extra.length / 16));

        Map<Integer, String> fields = new HashMap<>();
        // Fields start at offset 12, and block[2] gives their total length. Each field has a
        // header byte: id in the top six bits and a size code in the low two. Codes 0 to 2 mean 1,
        // 2 or 4 bytes; code 3 takes the length from the next byte. Example: header 0x09 gives id
        // 2, code 1, two value bytes; header 0x0F gives id 3, code 3, length in the following
        // byte.
        for (int at = 12; at < 12 + block[2]; ) {
            int id = (block[at] & 0xff) >>> 2;
            int code = block[at] & 3;
            int length = code == 3 ? block[at + 1] : 1 << code;
            at += code == 3 ? 2 : 1;
            byte[] value = Arrays.copyOfRange(block, at, at + length);
            // Id 2 is read as UTF-8 text. Every other id is read as a signed big-endian number in
            // decimal, so the single byte 0x02 gives "2".
            fields.put(id, id == 2 ? new String(value, StandardCharsets.UTF_8) : new BigInteger(value).toString());
            at += length;
        }
        return fields;
    }
}
