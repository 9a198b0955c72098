package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.talrovo.host.CordovaHost;
import com.talrovo.host.CordovaHost.Message;
import com.talrovo.stubs.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The SDK's start and lifecycle actions of com.talrovo.cordova.Talrovo, through the host. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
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

    private JSONObject environment() throws Exception {
        Message answer = host.answer("getLocalEnvironment", "[]");
        assertTrue(answer.payload, answer.ok);
        return new JSONObject(answer.payload);
    }

    /** The app id that the device's sign-in, started by init's refresh, stores. */
    private String appId() throws Exception {
        for (int i = 0; i < 100 && !environment().has("appId"); i++) {
            Thread.sleep(100);
        }
        return environment().getString("appId");
    }

    @Test
    public void initOnASecondRunSkipsTheMigrationAndKeepsTheDevice() throws Exception {
        host = CordovaHost.startInitialised();
        String appId = appId();
        assertTrue(new TalrovoFlags(host.activity()).getSdkInitialised());

        Message second = host.answer("init", CordovaHost.INIT_ARGS);
        assertTrue(second.ok);
        assertEquals("{}", second.payload);
        assertEquals(appId, appId());
    }

    @Test
    public void initAnswersItsErrors() throws Exception {
        host = CordovaHost.start();
        Message noAsset = host.answer("init", CordovaHost.INIT_ARGS.replace("DEMO", "NOBRAND"));
        assertFalse(noAsset.ok);
        assertTrue(noAsset.payload, noAsset.payload.contains("NOBRAND.config.justrideconfig"));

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
        assertEquals(103, new JSONObject(unknown.payload).getInt("code"));
    }

    @Test
    public void onEventReceivesTheSdksEvents() throws Exception {
        host = CordovaHost.startInitialised();
        CordovaHost.awaitInitsRefresh(server);
        assertTrue(host.send("Talrovo", "onEvent", "[]").isEmpty());
        Message sync = host.answer("walletSync", "[]");
        assertTrue(sync.payload, sync.ok);
        Message event = host.nextEvent();
        assertTrue(event.keep);
        assertEquals("walletsync", new JSONObject(event.payload).getString("type"));
    }
}
