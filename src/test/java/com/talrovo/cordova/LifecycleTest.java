/*
 * Drives the SDK's start and lifecycle actions through a host and checks their answers against a
 * local server started fresh for each test and shut down after it. Most tests start an initialised
 * host and read results through ok(), which fails the test on an error answer. environment()
 * parses getLocalEnvironment, and appId() polls it because the device sign-in finishes after init
 * answers. The migration test first seeds the server with an older app's device, account, session
 * and ticket, and writes that app's stored data with OldAppStores. It then runs init and checks
 * that each part carries over and that the old device account is gone.
 */
package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrovo.android.platform.json.ObjectFactory;
import com.talrovo.android.platform.storage.EFSBasedSecureKeyValueStorage;
import com.talrovo.android.platform.storage.boefs.EncryptedFileStorageProvider;
import com.talrovo.android.platform.storage.boefs.OldAppStores;
import com.talrovo.android.platform.system.SystemServices;
import com.talrovo.android.utils.FileUtils;
import com.talrovo.host.CordovaHost;
import com.talrovo.host.CordovaHost.Message;
import com.talrovo.platform.authentication.AccountStore;
import com.talrovo.stubs.server.AccountEndpoints.Account;
import com.talrovo.stubs.server.AccountEndpoints.Accounts;
import com.talrovo.stubs.server.Broker;
import com.talrovo.stubs.server.StandInServer;
import com.talrovo.stubs.server.TicketSyncEndpoints.Tickets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The SDK's start and lifecycle actions of com.talrovo.cordova.Talrovo, through the host, with init's migration of
 * an older app version's data.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /**
     * The server registers the older app's device with this password, and its stored device
     * account holds the same one, so the migrated sign-in matches.
     */
    private static final String DEVICE_PASSWORD = "old-device-password";
    private static final String TICKET_ID = "DEMO-T-OLD1";
    /**
     * One hour in milliseconds, used for the ticket's timestamps.
     */
    private static final long HOUR = 3_600_000L;

    /**
     * A new server for each test means no devices, sessions or tickets carry over between tests.
     */
    private StandInServer server;
    private CordovaHost host;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Fails the test with the action name and payload when the answer is an error, so callers only
     * ever get success payloads.
     */
    private String ok(String action, String args) throws Exception {
        Message answer = host.answer(action, args);
        assertTrue(action + ": " + answer.payload, answer.ok);
        return answer.payload;
    }

    private JSONObject environment() throws Exception {
        return new JSONObject(ok("getLocalEnvironment", "[]"));
    }

    /** The app id that the device's sign-in, started by init's refresh, stores. */
    private String appId() throws Exception {
        // Tries up to 100 times, 100 ms apart, for about ten seconds. If the id never appears,
        // getString throws and the test fails.
        for (int i = 0; i < 100 && !environment().has("appId"); i++) {
            Thread.sleep(100);
        }
        return environment().getString("appId");
    }

    @Test
    public void initOnASecondRunSkipsTheMigrationAndKeepsTheDevice() throws Exception {
        host = CordovaHost.startInitialised();
        String appId = appId();
        // The first init leaves the SDK-initialised flag set.
        assertTrue(new TalrovoFlags(host.activity()).getSdkInitialised());

        Message second = host.answer("init", CordovaHost.INIT_ARGS);
        assertTrue(second.ok);
        // An empty object with no migration entry, together with the unchanged app id, shows that
        // the second init neither migrated data nor gave the device a new identity.
        assertEquals("{}", second.payload);
        assertEquals(appId, appId());
    }

    @Test
    public void initAnswersItsErrors() throws Exception {
        host = CordovaHost.start();
        // A brand with no config asset fails, and the error names the asset file that init looked
        // for.
        Message noAsset = host.answer("init", CordovaHost.INIT_ARGS.replace("DEMO", "NOBRAND"));
        assertFalse(noAsset.ok);
        assertTrue(noAsset.payload, noAsset.payload.contains("NOBRAND.config.justrideconfig"));

        // This relies on INIT_ARGS containing this exact text; if it doesn't, nothing is removed
        // and the assertions below fail.
        String noColour = CordovaHost.INIT_ARGS.replace(",\"colorText\":\"#FFFFFF\"", "");
        Message missingColour = host.answer("init", noColour);
        assertFalse(missingColour.ok);
        assertEquals("ERROR_READING_JSON", missingColour.payload);
    }

    @Test
    public void localEnvironmentComesFromTheConfigAndTheDevice() throws Exception {
        host = CordovaHost.startInitialised();
        JSONObject environment = environment();
        assertEquals("DEMO", environment.getString("brandId"));
        assertEquals("Android", environment.getString("platformName"));
        assertFalse(appId().isEmpty());
    }

    @Test
    public void resetDeviceDataGivesTheDeviceANewIdentity() throws Exception {
        host = CordovaHost.startInitialised();
        String appId = appId();
        Message reset = host.answer("resetDeviceData", "[]");
        assertTrue(reset.payload, reset.ok);
        // The reset removes the stored app id at once, and the following sync signs the device in
        // again under a new id.
        assertFalse(environment().has("appId"));
        assertTrue(host.answer("walletSync", "[]").ok);
        assertNotEquals(appId, appId());
    }

    @Test
    public void storageKeepsWhatWasSaved() throws Exception {
        host = CordovaHost.startInitialised();
        String save = "[{\"storageKey\":\"recentTrips\",\"storageValue\":\"[1,2]\"}]";
        assertTrue(host.answer("storageSaveData", save).ok);
        Message read = host.answer("storageGetData", "[{\"storageKey\":\"recentTrips\"}]");
        assertTrue(read.ok);
        assertTrue(read.payload, read.payload.contains("[1,2]"));

        Message unknown = host.answer("storageGetData", "[{\"storageKey\":\"neverSaved\"}]");
        assertFalse(unknown.ok);
        // A key that was never saved gives an error answer with code 103 rather than an empty
        // value.
        assertEquals(103, new JSONObject(unknown.payload).getInt("code"));
    }

    @Test
    public void onEventReceivesTheSdksEvents() throws Exception {
        host = CordovaHost.startInitialised();
        // Waits for the refresh that init started to finish before this test's sync.
        CordovaHost.awaitInitsRefresh(server);
        // Registering for events produces no message at once.
        assertTrue(host.send("Talrovo", "onEvent", "[]").isEmpty());
        Message sync = host.answer("walletSync", "[]");
        assertTrue(sync.payload, sync.ok);
        Message event = host.nextEvent();
        // Event messages have keep set, so the same callback stays open for later events.
        assertTrue(event.keep);
        assertEquals("walletsync", new JSONObject(event.payload).getString("type"));
    }

    @Test
    public void initMigratesTheOlderAppsDeviceAccountTicketAndStoredData() throws Exception {
        // what the servers know of the older app: its device, its signed-in account and session, the account's ticket
        long now = System.currentTimeMillis();
        Broker.Sessions sessions = server.state(Broker.Sessions.class);
        Broker.Device device = sessions.install(DEVICE_PASSWORD);
        Account account = server.state(Accounts.class).create("old@talrovo.example", "old-account-pass");
        // Linking the account to the device and the session to the account reproduces an older app
        // that was signed in.
        account.assignedAppId = device.appId;
        Broker.Session session = sessions.open(device.appId);
        session.accountId = account.accountId;
        JSONObject ticket = new JSONObject().put("apiVersion", "3.0").put("state", "LIVE").put("productId", 101)
                .put("productName", "Adult Day Pass").put("fareType", "FLAT_FARE").put("purchasedTimestamp", now - HOUR)
                .put("ticketRegulations", "Valid on all DEMO services")
                .put("price", new JSONObject().put("amount", 450).put("currencyCode", "GBP"))
                .put("validityPeriod", new JSONObject().put("validFromTimestamp", now - HOUR)
                        .put("validToTimestamp", now + 24 * HOUR))
                .put("activationDetails", new JSONObject().put("activationDurationMinutes", 60)
                        .put("maxActivations", 2).put("activations", 0));
        // The ticket starts with none of its two activations used.
        server.state(Tickets.class).add(account.accountId, TICKET_ID, ticket);

        // the older app's data, as its native layer kept it
        host = CordovaHost.start();
        OldAppStores old = new OldAppStores(host.activity(), "DEMO", "LOCAL");
        old.putSecure("device-account", new JSONObject().put("appId", device.appId)
                .put("password", DEVICE_PASSWORD).toString());
        old.putSecure("user-account", new JSONObject().put("username", account.username)
                .put("accountId", account.accountId).toString());
        old.putSecure("token", new JSONObject().put("sessionToken", session.token)
                .put("sessionTokenExpiry", session.expiry).toString());
        // One activation, made ten minutes ago, that the broker has not yet been told of.
        old.putSecure("activations-" + TICKET_ID, new JSONArray().put(new JSONObject().put("id", TICKET_ID)
                .put("ts", now - 10 * 60_000L).put("c", 1)).toString());
        // the ticket as the broker sent it: Tickets.add made the account its ownerId
        old.putFile("ticket", new JSONObject().put("__array", new JSONArray().put(ticket)).toString());
        JSONArray recentTrips = new JSONArray().put(new JSONObject().put("from", "Leeds").put("to", "York"));
        old.putFile("recentTrips", new JSONObject().put("__array", recentTrips).toString());

        // init answers with a migration report whose success flag, app id and account id must
        // match what the older app held.
        JSONObject migration = new JSONObject(ok("init", CordovaHost.INIT_ARGS)).getJSONObject("migration");
        assertTrue(migration.toString(), migration.getBoolean("success"));
        assertEquals(device.appId, migration.getString("appId"));
        assertEquals(account.accountId, migration.getString("accountId"));

        // The wallet keeps the older device's id, so no new device is registered.
        assertEquals(device.appId, ok("walletId", "[]"));
        JSONObject status = new JSONObject(ok("accountLoginStatus", "[]"));
        assertEquals(account.accountId, status.getJSONObject("userAccount").getString("accountId"));
        // a sync after init's own reports the carried-over activation to the broker
        CordovaHost.awaitInitsRefresh(server);
        ok("walletSync", "[]");
        JSONArray wallet = new JSONArray(ok("walletAllTickets", "[]"));
        assertEquals(1, wallet.length());
        assertEquals(TICKET_ID, wallet.getJSONObject(0).getString("ticketId"));
        assertEquals(1, wallet.getJSONObject(0).getJSONObject("activationSummary").getInt("activationsUsed"));
        // The server updates the same JSONObject that was given to Tickets.add, so its count now
        // shows the activation the sync carried over from the older app.
        assertEquals(1, ticket.getJSONObject("activationDetails").getInt("activations")); // the broker's count

        // the stored keys move on the plugin's own thread: wait for the value the job saves
        Message trips = host.answer("storageGetData", "[{\"storageKey\":\"recentTrips\"}]");
        // Polls for up to 15 seconds until storageGetData stops giving the error it answers for an
        // unknown key.
        for (long deadline = System.currentTimeMillis() + 15_000; !trips.ok && System.currentTimeMillis() < deadline; ) {
            trips = host.answer("storageGetData", "[{\"storageKey\":\"recentTrips\"}]");
        }
        assertEquals(recentTrips.toString(), trips.payload);

        // Opens the older app's account store the same way it was written, keyed by the device's
        // unique id, to see what migration left there.
        String uniqueId = new SystemServices(host.activity()).getUniqueId();
        AccountStore oldAccounts = new AccountStore(new EFSBasedSecureKeyValueStorage(new EncryptedFileStorageProvider(
                host.activity(), new FileUtils(), "DEMO", "LOCAL", uniqueId).provide()), new ObjectFactory());
        // After migration the older store holds no device account.
        assertNull(oldAccounts.getDeviceAccount());
    }
}
