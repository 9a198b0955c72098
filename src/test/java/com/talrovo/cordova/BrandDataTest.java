package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.filepaths.FilePaths;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.TicketFaceMetadataStore;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.UpdateTicketFacesJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksMatcherJob;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksRepository;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.platform.PlatformTalroVoSdk;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.talrovo.host.CordovaHost;
import com.talrovo.stubs.server.BrandDataEndpoints;
import com.talrovo.stubs.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The brand-data actions of com.talrovo.cordova.Talrovo through the host, and the brand-data rules. */
@RunWith(RobolectricTestRunner.class)
public class BrandDataTest {
    /**
     * Station names as the server serves them, in alphabetical order, the order the origin list is
     * expected in.
     */
    private static final String SERVED = "[Abbey Road, Bridge Street, Central, Docklands, Elm Park, Fairfield]";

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
     * Fails unless the action succeeded, and returns the station names in answer order as a list
     * string, for example "[Garden, Harbour]".
     */
    private String names(String action, String args) throws Exception {
        CordovaHost.Message m = host.answer(action, args);
        assertTrue(m.toString(), m.ok);
        JSONArray stations = new JSONArray(m.payload);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < stations.length(); i++) {
            names.add(stations.getJSONObject(i).getString("name"));
        }
        return names.toString();
    }

    /**
     * Reads the private serviceLocator field of the SDK instance for "DEMO-local" by reflection
     * and returns the service of the given type. Tests call it only after the host has started.
     */
    private static <T> T sdk(Class<T> type) throws Exception {
        Field locator = PlatformTalroVoSdk.class.getDeclaredField("serviceLocator");
        locator.setAccessible(true);
        return ((ServiceLocator) locator.get(AndroidTalroVoSdk.getInstance("DEMO-local"))).get(type);
    }

    @Test
    public void setInitialStations() throws Exception {
        // With the server's documents unavailable, only the stations given here can be listed.
        // They come back as Garden then Harbour, in name order rather than the order given.
        server.state(BrandDataEndpoints.Documents.class).setAvailable(false);
        host = CordovaHost.startInitialised();
        String stations = "{\"stations\":[{\"stationId\":10,\"name\":\"Harbour\"},"
                + "{\"stationId\":11,\"name\":\"Garden\"}],\"lines\":[]}";
        assertTrue(host.answer("brandDataSetInitialStations", new JSONArray().put(
                new JSONObject().put("stationsJsonString", stations)).toString()).ok);
        assertEquals("[Garden, Harbour]", names("brandDataGetOriginStations", "[]"));
    }

    @Test
    public void getOriginStations() throws Exception {
        host = CordovaHost.startInitialised();
        assertEquals(SERVED, names("brandDataGetOriginStations", "[]"));
    }

    @Test
    public void getDestinationStations() throws Exception {
        host = CordovaHost.startInitialised();
        // Red Line without the hidden Depot Sidings; the Night Bus to Fairfield is ignored for reachability
        assertEquals("[Bridge Street, Central, Docklands]",
                names("brandDataGetDestinationStations", "[{\"originStationId\":1}]"));
    }

    @Test
    public void getStationWithExternalId() throws Exception {
        host = CordovaHost.startInitialised();
        CordovaHost.Message m = host.answer("brandDataGetStationWithExternalId",
                "[{\"externalId\":\"9100CEN\",\"externalIdType\":\"naptan\"}]");
        assertEquals(3, new JSONObject(m.payload).getInt("stationId"));
        assertEquals("Central Station", new JSONObject(m.payload).getString("longName"));
    }

    @Test
    public void getStationWithInternalId() throws Exception {
        host = CordovaHost.startInitialised();
        // The origin list is asked for first, then station id 4 is looked up as Docklands. An
        // unknown id fails with code 102.
        names("brandDataGetOriginStations", "[]");
        assertEquals("Docklands", new JSONObject(
                host.answer("brandDataGetStationWithInternalId", "[{\"internalId\":4}]").payload).getString("name"));
        CordovaHost.Message unknown = host.answer("brandDataGetStationWithInternalId", "[{\"internalId\":99}]");
        assertFalse(unknown.ok);
        assertEquals(102, new JSONObject(unknown.payload).getInt("code"));
    }

    @Test
    public void storedStationsUsedWhenNetworkFails() throws Exception {
        host = CordovaHost.startInitialised();
        names("brandDataGetOriginStations", "[]");
        // The first host fetched and stored the stations. A second host started while the
        // documents are unavailable must still list the same stations.
        server.state(BrandDataEndpoints.Documents.class).setAvailable(false);
        host = CordovaHost.startInitialised();
        assertEquals(SERVED, names("brandDataGetOriginStations", "[]"));
    }

    @Test
    public void ticketFacesNotDownloadedAgainWhenUnchanged() throws Exception {
        host = CordovaHost.startInitialised();
        File brandConfiguration =
                new File(sdk(FilePaths.class).getTemplatesDirectoryPath(), "brand_configuration.json");
        // Waits up to 300 × 50 ms = 15 s for the startup unzip to write brand_configuration.json.
        for (int i = 0; i < 300 && !brandConfiguration.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue("unzipped at start", brandConfiguration.exists());
        long dayLater = System.currentTimeMillis() + 25 * 3_600_000L;
        UpdateTicketFacesJob dayLaterJob = new UpdateTicketFacesJob(sdk(PlainHttpJob.Factory.class),
                server.origin().substring("https://".length()), "DEMO", sdk(TicketFaceMetadataStore.class),
                sdk(PlatformEncryptedFileStorage.class), sdk(ApiEntitlements.class), () -> dayLater,
                sdk(CommonHeadersProvider.class));
        assertFalse(dayLaterJob.updateTicketFaces().hasFailed());
        BrandDataEndpoints.TicketFaces faces = server.state(BrandDataEndpoints.TicketFaces.class);
        // Only the download at start counts. The later check gets a not-modified answer, so the
        // faces are not fetched again.
        assertEquals(1, faces.downloads());
        assertEquals(1, faces.notModifiedAnswers());
    }

    @Test
    public void fareBlockMatchedByTimeOfDayAndDayOfWeek() throws Exception {
        host = CordovaHost.startInitialised();
        assertFalse(sdk(FareBlocksRepository.class).getFareBlocks().hasFailed());
        FareBlocksMatcherJob matcher = sdk(FareBlocksMatcherJob.class);
        // A Monday at 08:00 London time. Block 1 must match then, but not at 12:00 that day, and
        // not five days later (Saturday) at 08:00, where block 3 matches instead.
        ZonedDateTime monday = ZonedDateTime.of(2024, 1, 8, 8, 0, 0, 0, ZoneId.of("Europe/London"));
        List<Integer> peak = Collections.singletonList(1);
        assertTrue(matcher.isTicketInFareBlocks(peak, monday.toInstant().toEpochMilli()));
        assertFalse(matcher.isTicketInFareBlocks(peak, monday.withHour(12).toInstant().toEpochMilli()));
        assertFalse(matcher.isTicketInFareBlocks(peak, monday.plusDays(5).toInstant().toEpochMilli()));
        assertTrue(matcher.isTicketInFareBlocks(Collections.singletonList(3),
                monday.plusDays(5).toInstant().toEpochMilli()));
    }
}
