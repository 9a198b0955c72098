package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrovo.host.CordovaHost;
import com.talrovo.stubs.server.AccountEndpoints.Account;
import com.talrovo.stubs.server.AccountEndpoints.Accounts;
import com.talrovo.stubs.server.Broker;
import com.talrovo.stubs.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The account and entitlement actions of com.talrovo.cordova.Talrovo through the host, then the account rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String EMAIL = "ada@example.com";
    private static final String PASSWORD = "first-pass-1";

    private StandInServer server;
    private CordovaHost host;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        host = CordovaHost.startInitialised();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Fails with the action name and the payload unless the answer succeeded, and returns the raw
     * payload.
     */
    private String ok(String action, String args) throws Exception {
        CordovaHost.Message answer = host.answer(action, args);
        assertTrue(action + ": " + answer.payload, answer.ok);
        return answer.payload;
    }

    /**
     * Fails unless the answer is an error, and returns the error payload as JSON.
     */
    private JSONObject error(String action, String args) throws Exception {
        CordovaHost.Message answer = host.answer(action, args);
        assertFalse(action + ": " + answer.payload, answer.ok);
        return new JSONObject(answer.payload);
    }

    /**
     * Login arguments: a one-element array with the test email, the given password and
     * deviceChange false.
     */
    private static String credentials(String password) {
        return "[{\"username\":\"" + EMAIL + "\",\"password\":\"" + password + "\",\"deviceChange\":false}]";
    }

    /**
     * The server's record of the test email, which the tests compare with the plugin's answers.
     */
    private Account account() {
        return server.state(Accounts.class).byUsername(EMAIL);
    }

    private JSONObject createAccount() throws Exception {
        return new JSONObject(ok("accountCreate", credentials(PASSWORD)));
    }

    private JSONObject loginStatus() throws Exception {
        return new JSONObject(ok("accountLoginStatus", "[]"));
    }

    /**
     * Creates and signs in the account, then takes the first available restriction.
     * getAvailableProductRestrictionsListsTheBrands checks that this one is STUDENT. The
     * restriction's JSON is sent back with proof "STU-1".
     */
    private JSONObject createStudentEntitlement() throws Exception {
        createAccount();
        JSONObject student = new JSONArray(ok("getAvailableProductRestrictions", "[]")).getJSONObject(0);
        return new JSONObject(ok("createEntitlement", "[" + student + ",\"STU-1\"]"));
    }

    @Test
    public void accountCreateSignsTheNewAccountIn() throws Exception {
        JSONObject created = createAccount();
        assertEquals(EMAIL, created.getString("username"));
        // The answer's account id must be the server's, and the login status must report the same
        // id, so creation leaves the account signed in.
        assertEquals(account().accountId, created.getString("accountId"));
        assertEquals(created.getString("accountId"), loginStatus().getJSONObject("userAccount").getString("accountId"));
    }

    @Test
    public void accountLoginAnswersTheServersAccount() throws Exception {
        // The account exists only at the server here, so the login has to fetch it.
        server.state(Accounts.class).create(EMAIL, PASSWORD);
        JSONObject login = new JSONObject(ok("accountLogin", credentials(PASSWORD)));
        assertEquals("SUCCESS", login.getString("loginResult"));
        assertEquals(account().accountId, login.getJSONObject("userAccount").getString("accountId"));
        assertTrue(loginStatus().getBoolean("loggedIn"));
    }

    @Test
    public void accountLoginWithExternalTokenSignsInTheTokensEmail() throws Exception {
        // Builds an unsigned JWT: a header with alg none, claims with the email and an expiry 600
        // seconds from now, and a placeholder signature. The padless URL-safe Base64 matches the
        // JWT form.
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String claims = "{\"email\":\"" + EMAIL + "\",\"exp\":" + (System.currentTimeMillis() / 1000 + 600) + "}";
        String jwt = base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".sig";
        JSONObject login = new JSONObject(ok("accountLoginWithExternalToken",
                "[{\"externalToken\":\"" + jwt + "\",\"deviceChange\":false}]"));
        assertEquals("SUCCESS", login.getString("loginResult"));
        // The account was never created in this test, yet the server then holds one for the
        // token's email, and the plugin reports its id.
        assertEquals(account().accountId, loginStatus().getJSONObject("userAccount").getString("accountId"));
    }

    @Test
    public void accountChangePasswordChangesItAtTheServer() throws Exception {
        createAccount();
        ok("accountChangePassword", "[{\"oldPassword\":\"" + PASSWORD + "\",\"newPassword\":\"second-pass-2\"}]");
        assertEquals("second-pass-2", account().password);
    }

    @Test
    public void accountResetPasswordAsksTheServer() throws Exception {
        server.state(Accounts.class).create(EMAIL, PASSWORD);
        ok("accountResetPassword", "[{\"username\":\"" + EMAIL + "\"}]");
        // The server counts reset requests, so exactly one call must reach it.
        assertEquals(1, account().passwordResetRequests);
    }

    @Test
    public void loginAndLogoutEventsReachOnEvent() throws Exception {
        // Registers the event callback before anything else, so every login and logout event is
        // queued.
        host.send("Talrovo", "onEvent", "[]");
        createAccount();
        ok("accountLogin", credentials(PASSWORD));
        ok("accountLogout", "[]");
        List<String> types = new ArrayList<>();
        // Reads events until two whose type starts with "log" are found, or until nextEvent
        // returns null. Other events are skipped, and each kept one is recorded as its type and
        // its loggedIn flag.
        for (CordovaHost.Message event; types.size() < 2 && (event = host.nextEvent()) != null; ) {
            JSONObject payload = new JSONObject(event.payload);
            if (payload.optString("type").startsWith("log")) {
                types.add(payload.getString("type") + " " + payload.getJSONObject("data").getBoolean("loggedIn"));
            }
        }
        assertEquals("[login true, logout false]", types.toString());
    }

    @Test
    public void accountHistoryListsTheAccountsActionsNewestFirst() throws Exception {
        createAccount();
        ok("accountResetPassword", "[{\"username\":\"" + EMAIL + "\"}]");
        // A page size of 1 with the end a minute ahead keeps the reset request in range; being
        // newest, it is the only event on the page. The request is left open so it can be resent
        // with a null pageId.
        String firstPage = "[{\"size\":1,\"startDate\":0,\"endDate\":" + (System.currentTimeMillis() + 60_000);
        JSONArray events = new JSONObject(ok("accountHistory", firstPage + "}]")).getJSONArray("events");
        assertEquals(1, events.length());
        assertEquals("PASSWORD_RESET_REQUESTED", events.getJSONObject(0).getString("action"));
        assertEquals("retail.account_actions", events.getJSONObject(0).getString("type"));
        // A null pageId must return the same first page.
        assertEquals(events.toString(), new JSONObject(ok("accountHistory", firstPage + ",\"pageId\":null}]"))
                .getJSONArray("events").toString());
    }

    @Test
    public void getAvailableProductRestrictionsListsTheBrands() throws Exception {
        JSONArray restrictions = new JSONArray(ok("getAvailableProductRestrictions", "[]"));
        assertEquals(4, restrictions.length());
        assertEquals("STUDENT", restrictions.getJSONObject(0).getString("name"));
        assertTrue(restrictions.getJSONObject(0).getBoolean("isProofRequired"));
    }

    @Test
    public void createEntitlementGivesAnActiveEntitlement() throws Exception {
        JSONObject entitlement = createStudentEntitlement();
        assertEquals("STUDENT", entitlement.getString("productRestrictionName"));
        assertEquals("ACTIVE", entitlement.getString("status"));
        assertEquals("STU-1", entitlement.getString("proofId"));
        assertEquals(1, account().entitlements.size());
    }

    @Test
    public void getAccountEntitlementsListsTheAccounts() throws Exception {
        JSONObject created = createStudentEntitlement();
        JSONArray entitlements = new JSONArray(ok("getAccountEntitlements", "[]"));
        assertEquals(1, entitlements.length());
        assertEquals(created.getInt("entitlementId"), entitlements.getJSONObject(0).getInt("entitlementId"));
    }

    @Test
    public void updateEntitlementGivesANewProofId() throws Exception {
        JSONObject entitlement = createStudentEntitlement();
        JSONObject updated = new JSONObject(ok("updateEntitlement", "[" + entitlement + ",\"STU-2\"]"));
        assertEquals("STU-2", updated.getString("proofId"));
        assertEquals("STU-2", account().entitlements.get(0).getString("proofId"));
    }

    @Test
    public void cancelEntitlementCancelsItAtTheServer() throws Exception {
        JSONObject entitlement = createStudentEntitlement();
        ok("cancelEntitlement", "[" + entitlement + "]");
        assertEquals("CANCELLED", new JSONArray(ok("getAccountEntitlements", "[]")).getJSONObject(0).getString("status"));
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() throws Exception {
        server.state(Accounts.class).create(EMAIL, PASSWORD);
        JSONObject refused = error("accountLogin", credentials("not-the-password"));
        assertEquals("account.login", refused.getString("domain"));
        assertEquals(104, refused.getInt("code"));
        assertFalse(loginStatus().getBoolean("loggedIn"));
    }

    @Test
    public void loginStatusAfterLogoutIsLoggedOut() throws Exception {
        createAccount();
        ok("accountLogout", "[]");
        assertFalse(loginStatus().getBoolean("loggedIn"));
        // Once signed out, history fails with an error in the "account" domain.
        assertEquals("account", error("accountHistory", "[{\"size\":5,\"startDate\":0,\"endDate\":1}]")
                .getString("domain"));
    }

    @Test
    public void anExpiredSessionSignsTheAccountOut() throws Exception {
        createAccount();
        // Expiring every broker session makes the next authenticated call fail. The error's
        // underlyingError carries domain authentication.token and code 100, and the plugin then
        // reports signed out.
        server.state(Broker.Sessions.class).expireAll();
        JSONObject expired = error("getAccountEntitlements", "[]").getJSONObject("underlyingError");
        assertEquals("authentication.token", expired.getString("domain"));
        assertEquals(100, expired.getInt("code"));
        assertFalse(loginStatus().getBoolean("loggedIn"));
    }

    @Test
    public void updatingAnEntitlementTheAccountDoesNotHaveIsRefused() throws Exception {
        createAccount();
        // Entitlement 99 is not held by the new account, so the update fails with code 106 in the
        // account.productRestrictions domain.
        JSONObject refused = error("updateEntitlement",
                "[{\"entitlementId\":99,\"productRestrictionName\":\"SENIOR\",\"enabled\":true,\"status\":\"ACTIVE\"},\"X\"]");
        assertEquals("account.productRestrictions", refused.getString("domain"));
        assertEquals(106, refused.getInt("code"));
    }
}
