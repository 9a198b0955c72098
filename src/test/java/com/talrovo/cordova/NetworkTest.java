/*
 * Checks network actions through the host against a local server restarted for each test, reading
 * the server's recorded devices and sessions to confirm what the SDK sent. Some tests drive
 * actions such as executeBrokerRequest, walletSync and log and check their answers and side
 * effects. Others reach the SDK's job classes directly through service(), which reads the SDK
 * instance's private service locator by reflection. Error checks go through describe(), which
 * reduces an error to its domain and code, and through containsError, which also matches an error
 * nested beneath the one it is called on. Every test starts an initialised host before using
 * actions or jobs.
 */
package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationRequest;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.platform.PlatformTalroVoSdk;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.talrovo.host.CordovaHost;
import com.talrovo.host.CordovaHost.Message;
import com.talrovo.stubs.server.Broker;
import com.talrovo.stubs.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The network jobs of com.talrovo.cordova.Talrovo through the host, and the rules of the SDK's network layer. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * These are the arguments for executeBrokerRequest: a POST to the ticket sync endpoint whose
     * body, itself a JSON string, syncs an empty ticket list.
     */
    private static final String SYNC = "[{\"httpMethod\":\"POST\",\"endpoint\":\"/tickets/sync\","
            + "\"requestBody\":\"{\\\"body\\\":{\\\"ticketSyncData\\\":[]}}\"}]";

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

    @Test
    public void deviceSignInIsRecordedAndCarriedByWalletCalls() throws Exception {
        host = CordovaHost.startInitialised();
        // Polls for up to five seconds, calling host.pending() between checks, until the server
        // has recorded the sign-in that init started.
        for (long end = System.currentTimeMillis() + 5000; devices().isEmpty() && System.currentTimeMillis() < end; ) {
            host.pending();
        }
        // There is exactly one device: init registered once, and the wallet's id is that device's
        // app id.
        assertEquals(1, devices().size());
        assertEquals(devices().get(0).appId, host.answer("walletId", "[]").payload);
        Message sync = host.answer("walletSync", "[]");
        assertTrue(sync.payload, sync.ok);
    }

    @Test
    public void executeBrokerRequestAnswersTheBrokersAnswerOrTheSdksError() throws Exception {
        host = CordovaHost.startInitialised();
        JSONObject answer = new JSONObject(host.answer("executeBrokerRequest", SYNC).payload);
        // The session token the SDK put in the request header is looked up on the server, which
        // ties the call to this device.
        Broker.Session session = server.state(Broker.Sessions.class).find(answer.getJSONObject("header").getString("sessionToken"));
        assertEquals(host.answer("walletId", "[]").payload, session.appId);
        assertEquals(0, answer.getJSONObject("body").getJSONArray("ticketList").length());

        // An endpoint the server doesn't know fails under the broker domain, with the HTTP status
        // as the underlying error's code.
        Message unknown = host.answer("executeBrokerRequest",
                "[{\"httpMethod\":\"POST\",\"endpoint\":\"/no/such\",\"requestBody\":\"{}\"}]");
        JSONObject error = new JSONObject(unknown.payload);
        assertFalse(unknown.ok);
        assertEquals("network.http.broker", error.getString("domain"));
        assertEquals(404, error.getJSONObject("underlyingError").getInt("code"));
    }

    @Test
    public void mainMessageIsTheServersMessageThenItsNotFoundError() throws Exception {
        host = CordovaHost.startInitialised();
        // The server serves the main message once, and the next request gets a 404 mapped under
        // in_app_messaging.
        JSONObject message = new JSONObject(host.answer("inAppMessagingGetMainMessages", "[]").payload);
        assertEquals("Welcome to DEMO. Your tickets will show here.", message.getString("text"));

        Message none = host.answer("inAppMessagingGetMainMessages", "[]");
        JSONObject error = new JSONObject(none.payload);
        assertFalse(none.ok);
        assertEquals("in_app_messaging", error.getString("domain"));
        assertEquals(404, error.getJSONObject("underlyingError").getInt("code"));
    }

    @Test
    public void logAndLogSdkErrorWriteTheirLinesWithTheToken() throws Exception {
        host = CordovaHost.startInitialised();
        String appId = host.answer("walletId", "[]").payload;
        // The second argument holds a token for each platform, and the Android token prefixes each
        // line written.
        assertTrue(host.answer("log", "[{\"error\":\"Broken\"},{\"android\":\"token-1\"}]").ok);
        assertTrue(host.answer("logSdkError", "[{\"domain\":\"wallet\",\"code\":200},{\"android\":\"token-1\"}]").ok);

        // Both actions append lines to logentries.log in the app's files directory, with log's
        // line first.
        List<String> lines = Files.readAllLines(new File(host.activity().getFilesDir(), "logentries.log").toPath());
        // log writes the token, a space, then a JSON object holding the message with the app id
        // and brand added.
        JSONObject logged = new JSONObject(lines.get(0).substring("token-1 ".length()));
        assertEquals("Broken", logged.getString("message"));
        assertEquals(appId, logged.getString("appId"));
        assertEquals("DEMO", logged.getString("brandId"));
        // logSdkError writes the given error object exactly as it was passed.
        assertEquals("token-1 {\"domain\":\"wallet\",\"code\":200}", lines.get(1));
    }

    @Test
    public void expiredSessionTokenIsRefreshedThroughDeviceLogin() throws Exception {
        // Sessions last 3 seconds here, and the 3.1-second sleep below lets the first token expire
        // before the second request.
        server.state(Broker.Sessions.class).setLifetimeMillis(3000);
        host = CordovaHost.startInitialised();
        String appId = host.answer("walletId", "[]").payload;
        String first = new JSONObject(host.answer("executeBrokerRequest", SYNC).payload).getJSONObject("header").getString("sessionToken");
        Thread.sleep(3100);

        String second = new JSONObject(host.answer("executeBrokerRequest", SYNC).payload).getJSONObject("header").getString("sessionToken");
        assertNotEquals(first, second);
        // The new token belongs to the same app id, so the SDK signed the same device in again
        // rather than registering a new one.
        assertEquals(appId, server.state(Broker.Sessions.class).find(second).appId);
        assertEquals(appId, host.answer("walletId", "[]").payload);
    }

    @Test
    public void brokerErrorListIsMappedToTheCallersError() throws Exception {
        host = CordovaHost.startInitialised();
        DeviceAuthenticationRequest request = new DeviceAuthenticationRequest();
        request.setAppId("unknown");
        request.setPassword("secret");
        // Device login with an unknown app id fails, and the broker's message becomes the
        // underlying error's description.
        Error error = service(TypedBrokerHttpJob.Factory.class)
                .create(BrokerEndpoint.DEVICE_LOGIN, request, DeviceAuthenticationResponse.class).execute().getFailure();
        assertEquals("network.http.broker", error.getDomain());
        assertEquals("Invalid app id", error.getUnderlyingError().getDescription());

        // Maps the broker error keyed by UserServiceError and CODE_INVALID_APP_ID to domain
        // account.login with code 11, and the mapped error still contains the original.
        BrokerHttpErrorMapper mapper = new BrokerHttpErrorMapper.Builder("wallet")
                .addErrorMapping("UserServiceError", Broker.CODE_INVALID_APP_ID, "account.login", 11, "Unknown device")
                .build();
        Error mapped = mapper.mapError(error);
        assertEquals("account.login 11 Unknown device", mapped.getDomain() + " " + mapped.getCode() + " " + mapped.getDescription());
        assertTrue(mapped.containsError("UserServiceError", Broker.CODE_INVALID_APP_ID));
        // With no mapping, the error takes the builder's domain and code 200.
        assertEquals("wallet 200", describe(new BrokerHttpErrorMapper.Builder("wallet").build().mapError(error)));
    }

    @Test
    public void nonSuccessAnswerOfEachJobTypeGivesItsError() throws Exception {
        host = CordovaHost.startInitialised();
        Map<String, String> headers = Collections.singletonMap("Content-Type", "application/json");
        // Each key is the expected domain and code, sometimes followed by an extra word, and
        // LinkedHashMap runs the jobs in insertion order.
        Map<String, Callable<JobResult<?>>> jobs = new LinkedHashMap<>();
        jobs.put("network.http 404", () -> service(PlainHttpJob.Factory.class).create(server.origin() + "/edge/none",
                HttpMethod.GET, new HashMap<>(headers), Collections.emptyMap(), new byte[0]).execute());
        jobs.put("network.http.broker 200", () -> service(TypedBrokerHttpJob2.class).execute(HttpMethod.POST, "/none",
                new EmptyBrokerRequest(), EmptyBrokerResponse.class, true));
        jobs.put("data_store 200", () -> service(DataStoreHttpJob.class).makeRequest("/none", Collections.emptyMap(), "1"));
        // The trailing word keeps this key apart from the plain job's key. describe still gives
        // network.http 404, which is the key's prefix.
        jobs.put("network.http 404 forc", () -> service(FOrcHttpJob.class).makeRequest(HttpMethod.GET, "/none"));
        for (Map.Entry<String, Callable<JobResult<?>>> job : jobs.entrySet()) {
            Error error = job.getValue().call().getFailure();
            // Each error's own domain and code must begin its key, and a network.http 404 must be
            // found in it, including beneath data_store 200 and the broker's 200.
            assertTrue(job.getKey(), job.getKey().startsWith(describe(error)));
            assertTrue(job.getKey(), error.containsError("network.http", 404));
        }
        // ETA jobs hand every status to their callers, which read the code
        HttpResponse eta = service(ETAHttpJobs.class).updateTokenLabel("none", "none", "{}").getSuccess();
        // The 4xx status arrives inside a success result.
        assertEquals(4, eta.getStatusCode() / 100);
    }

    private List<Broker.Device> devices() {
        return server.state(Broker.Sessions.class).devices();
    }

    private static String describe(Error error) {
        return error.getDomain() + " " + error.getCode();
    }

    private static <T> T service(Class<T> type) throws Exception {
        Field locator = PlatformTalroVoSdk.class.getDeclaredField("serviceLocator");
        locator.setAccessible(true);
        // Reads the private serviceLocator field of the SDK instance for DEMO-local, so renaming
        // that field breaks every test that calls service().
        return ((ServiceLocator) locator.get(AndroidTalroVoSdk.getInstance("DEMO-local"))).get(type);
    }
}
