/*
 * Robolectric tests drive the plugin's wallet and ticket actions through a CordovaHost that talks
 * to a StandInServer, then check the SDK's ticket rules directly. Each test gets a fresh server
 * and an initialised host from start(), which also reads the wallet id that give() uses to place
 * tickets at the broker. A test seeds tickets with give(), pulls them onto the device with sync(),
 * and reads them back through actions such as ticketDetails or walletAllTickets, so give must come
 * before sync for a ticket to appear. The last test builds the colour generator itself around a
 * clock it can move, without the host.
 */
package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.belsavik.talrovo.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.VisVal;
import com.belsavik.talrovo.sdk.jobs.visval.GetVisualValidationColoursJob;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursInternalGenerator;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationSeedArrayFactory;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.talrovo.host.CordovaHost;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The wallet and ticket actions of com.talrovo.cordova.Talrovo through the host, then the ticket rules. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    /**
     * One hour in milliseconds; validity windows and activation spans are written as multiples of
     * it, e.g. now + 24 * HOUR is one day ahead.
     */
    private static final long HOUR = 3_600_000L;

    private StandInServer server;
    private CordovaHost host;
    private String appId;
    /**
     * Taken once per test instance, so every window given in a test is measured from the same
     * instant.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        host = CordovaHost.startInitialised();
        // The walletId payload is the device key under which the broker keeps this device's
        // session and tickets.
        appId = ok("walletId", "[]");
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Sends the action with its JSON-array arguments and fails the test, naming the action and
     * payload, unless the answer is ok; returns the payload text.
     */
    private String ok(String action, String args) throws Exception {
        CordovaHost.Message answer = host.answer(action, args);
        assertTrue(action + ": " + answer.payload, answer.ok);
        return answer.payload;
    }

    /**
     * For example ticketArg("DEMO-T-0001") gives [{"ticketId":"DEMO-T-0001"}], the single-argument
     * form every ticket action here takes.
     */
    private static String ticketArg(String ticketId) {
        return "[{\"ticketId\":\"" + ticketId + "\"}]";
    }

    /** Gives the device a live ticket at the stand-in broker (one hour of each activation) and returns its JSON. */
    private JSONObject give(String ticketId, long validFrom, long validTo, int activations, int maxActivations)
            throws Exception {
        // The activation length of 60 minutes is the one-hour span later checked between
        // activationStart and activationEnd; tests add or change fields on the returned object
        // after this call.
        JSONObject ticket = new JSONObject().put("state", "LIVE").put("productId", 101)
                .put("productName", "Adult Day Pass").put("fareType", "FLAT_FARE").put("purchasedTimestamp", now)
                .put("price", new JSONObject().put("amount", 450).put("currencyCode", "GBP"))
                .put("validityPeriod", new JSONObject().put("validFromTimestamp", validFrom)
                        .put("validToTimestamp", validTo))
                .put("activationDetails", new JSONObject().put("activationDurationMinutes", 60)
                        .put("maxActivations", maxActivations).put("activations", activations));
        server.state(Tickets.class).add(appId, ticketId, ticket);
        return ticket;
    }

    /**
     * Syncs the wallet. The first sync also waits out the one init's refresh may be running, which makes the SDK
     * skip a sync asked for meanwhile; the second then reaches the broker.
     */
    private JSONObject sync() throws Exception {
        ok("walletSync", "[]");
        // The second answer's payload is the wallet status, with counts such as inactive,
        // notYetValid and finalState.
        return new JSONObject(ok("walletSync", "[]"));
    }

    private JSONObject details(String ticketId) throws Exception {
        return new JSONObject(ok("ticketDetails", ticketArg(ticketId)));
    }

    @Test
    public void walletJobsShowTheSyncedTickets() throws Exception {
        // Init alone must already have registered a broker session for this device.
        assertTrue(server.state(Broker.Sessions.class).device(appId) != null);
        give("DEMO-T-0001", now - HOUR, now + 24 * HOUR, 0, 2);
        // A live ticket inside its window with no activations used is counted as inactive.
        assertEquals(1, sync().getInt("inactive"));
        assertEquals(1, new JSONObject(ok("walletStatus", "[]")).getInt("inactive"));
        JSONObject contents = new JSONObject(ok("walletContents", "[]"));
        assertEquals("DEMO-T-0001", contents.getJSONArray("inactive").getJSONObject(0).getString("ticketId"));
        JSONObject all = new JSONArray(ok("walletAllTickets", "[]")).getJSONObject(0);
        assertEquals("LIVE", all.getString("state"));
        assertEquals(2, all.getJSONObject("activationSummary").getInt("maxActivations"));
    }

    @Test
    public void theDemoAccountBringsItsTickets() throws Exception {
        // The demo account is expected to bring four tickets: two inactive, one not yet valid and
        // one in a final state.
        ok("accountCreate", "[{\"username\":\"demo@talrovo.example\",\"password\":\"demo-pass-1\"}]");
        JSONObject status = sync();
        assertEquals(2, status.getInt("inactive"));
        assertEquals(1, status.getInt("notYetValid"));
        assertEquals(1, status.getInt("finalState"));
        assertEquals("Adult Day Pass", details("DEMO-T-1001").getString("productName"));
    }

    @Test
    public void walletSyncEventReachesTheKeptCallback() throws Exception {
        give("DEMO-T-0001", now - HOUR, now + 24 * HOUR, 0, 2);
        // Waiting for the init refresh first means the single walletSync below reaches the broker
        // and raises the event.
        CordovaHost.awaitInitsRefresh(server);
        // Registers the kept event callback; the walletsync event is then read with nextEvent
        // rather than as the answer to walletSync.
        host.send("Talrovo", "onEvent", "[]");
        ok("walletSync", "[]");
        JSONObject json = new JSONObject(host.nextEvent().payload);
        assertEquals("walletsync", json.getString("type"));
        assertEquals(1, json.getJSONObject("data").getInt("inactive"));
    }

    @Test
    public void activationAfterAPreviewStartsTheUsagePeriodAndTheServerCountsIt() throws Exception {
        // A usage period of PT3H runs three hours from the first activation, which is what
        // expiryDate is checked against below.
        give("DEMO-T-0001", now - HOUR, now + 24 * HOUR, 0, 2).put("usagePeriodSpecification", "duration=PT3H");
        sync();
        assertEquals("LIVE", details("DEMO-T-0001").getString("state"));

        ok("ticketActivate", ticketArg("DEMO-T-0001"));
        JSONObject activated = details("DEMO-T-0001");
        assertEquals("ACTIVE", activated.getString("state"));
        JSONObject summary = activated.getJSONObject("activationSummary");
        assertEquals(1, summary.getInt("activationsUsed"));
        // The activation window equals activationDurationMinutes, 60 minutes or one HOUR.
        assertEquals(HOUR, summary.getLong("activationEnd") - summary.getLong("activationStart"));
        JSONObject usage = activated.getJSONObject("usagePeriodInfo");
        assertTrue(usage.getBoolean("isUsagePeriodTicket"));
        assertEquals(summary.getLong("firstActivated") + 3 * HOUR, usage.getLong("expiryDate"));

        // After a sync the broker has counted the activation once, and the device still reports
        // one used, not two.
        ok("walletSync", "[]");
        JSONObject held = server.state(Tickets.class).ticket("DEMO-T-0001", Collections.singletonList(appId));
        assertEquals(1, held.getJSONObject("activationDetails").getInt("activations"));
        assertEquals(1, details("DEMO-T-0001").getJSONObject("activationSummary").getInt("activationsUsed"));
    }

    @Test
    public void barcodeAndColoursOfAnActiveTicket() throws Exception {
        give("DEMO-T-0001", now - HOUR, now + 24 * HOUR, 0, 2);
        sync();
        // A ticket that is live but not activated has no barcode yet.
        assertFalse(host.answer("ticketBarcode", ticketArg("DEMO-T-0001")).ok);
        ok("ticketActivate", ticketArg("DEMO-T-0001"));

        JSONObject barcode = new JSONObject(ok("ticketBarcode", ticketArg("DEMO-T-0001")));
        assertEquals("QR", barcode.getString("symbology"));
        assertTrue(barcode.getBoolean("isDynamic"));
        assertEquals("DEMO-T-0001", Tickets.payloadTicketId(barcode.getString("payload")));

        JSONArray colours = new JSONArray(ok("ticketVisualValidationColours", ticketArg("DEMO-T-0001")));
        assertEquals(3, colours.length());
        // Three colours are returned, and the third must not be plain black.
        assertNotEquals("#000000", colours.getString(2));
    }

    @Test
    public void receiptAndRefundOnceOnly() throws Exception {
        JSONObject ticket = give("DEMO-T-0002", now - HOUR, now + 24 * HOUR, 0, 1);
        sync();

        ok("requestTicketReceipt", ticketArg("DEMO-T-0002"));
        // The broker counts receipts per ticket id; asking for a receipt of a ticket the device
        // lacks is refused.
        assertEquals(Integer.valueOf(1), server.state(Tickets.class).receiptsSent.get("DEMO-T-0002"));
        assertFalse(host.answer("requestTicketReceipt", ticketArg("DEMO-T-9999")).ok);

        JSONObject preview = new JSONObject(ok("viewRefundPreview", ticketArg("DEMO-T-0002")));
        // With no activations used, the preview offers the full 450 back.
        assertEquals(450, preview.getJSONObject("refundAmount").getInt("amount"));
        assertEquals("DEMO-T-0002", preview.getJSONArray("refundableTicketIds").getString(0));
        // Marking the ticket as used at the broker makes the refund confirmation fail and leaves
        // it LIVE; putting the count back to 0 lets the next confirmation through.
        ticket.getJSONObject("activationDetails").put("activations", 1);
        assertFalse(host.answer("confirmTicketRefund", "[]").ok);
        assertEquals("LIVE", new JSONArray(ok("walletAllTickets", "[]")).getJSONObject(0).getString("state"));
        ticket.getJSONObject("activationDetails").put("activations", 0);
        // Timestamps taken around the confirmation bound finalisationDate, so it must be set at
        // the moment of the refund.
        long before = System.currentTimeMillis();
        ok("confirmTicketRefund", "[]");
        long after = System.currentTimeMillis();
        JSONObject refunded = new JSONArray(ok("walletAllTickets", "[]")).getJSONObject(0);
        assertEquals("REFUNDED", refunded.getString("state"));
        long refundedAt = refunded.getLong("finalisationDate");
        assertTrue(refundedAt + " not in " + before + ".." + after, before <= refundedAt && refundedAt <= after);

        // A second preview of a refunded ticket is refused with an error in the ticket.refund
        // domain.
        CordovaHost.Message second = host.answer("viewRefundPreview", ticketArg("DEMO-T-0002"));
        assertFalse(second.ok);
        assertEquals("ticket.refund", new JSONObject(second.payload).getString("domain"));
    }

    @Test
    public void refreshTicketShortcutsGivesADynamicShortcut() throws Exception {
        // Arguments are a name and a list of ticket summaries; with "DEMO" the shortcut id becomes
        // ticket_DEMO-T-0001 and the intent scheme com.talrovo.v1.demo, as asserted below.
        host.send("Talrovo", "refreshTicketShortcuts", "[\"DEMO\",[{\"expectedFinalisationDate\":" + (now + HOUR)
                + ",\"productName\":\"Adult Day Pass\",\"state\":\"LIVE\",\"ticketId\":\"DEMO-T-0001\"}]]");
        List<ShortcutInfo> shortcuts = host.activity().getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        assertEquals("ticket_DEMO-T-0001", shortcuts.get(0).getId());
        assertEquals("com.talrovo.v1.demo://ticket?ticketId=DEMO-T-0001",
                shortcuts.get(0).getIntent().getData().toString());
    }

    @Test
    public void ticketStatesFollowValidityActivationsAndRefund() throws Exception {
        // Five tickets with one state each: one starting in a day, one live, one ended a day ago,
        // one with its single activation used and ended two hours ago, and one marked refunded at
        // the broker.
        give("DEMO-T-BEFORE", now + 24 * HOUR, now + 48 * HOUR, 0, 1);
        give("DEMO-T-LIVE01", now - HOUR, now + 24 * HOUR, 0, 1);
        give("DEMO-T-EXPIRED", now - 48 * HOUR, now - 24 * HOUR, 0, 1);
        give("DEMO-T-USED001", now - 24 * HOUR, now + 24 * HOUR, 1, 1).getJSONObject("activationDetails")
                .put("activationStartTimestamp", now - 3 * HOUR).put("activationEndTimestamp", now - 2 * HOUR);
        give("DEMO-T-REFUND", now - HOUR, now + 24 * HOUR, 0, 1).put("state", "REFUNDED");
        sync();

        assertEquals("BEFORE_VP", details("DEMO-T-BEFORE").getString("state"));
        assertEquals("LIVE", details("DEMO-T-LIVE01").getString("state"));
        assertEquals("EXPIRED", details("DEMO-T-EXPIRED").getString("state"));
        assertEquals("USED", details("DEMO-T-USED001").getString("state"));
        assertEquals("REFUNDED", details("DEMO-T-REFUND").getString("state"));
    }

    @Test
    public void activationIsRefusedWithNoActivationsLeft() throws Exception {
        // One of one activations is used and its window has closed, so a new activation must be
        // refused in the ticket.activation domain.
        give("DEMO-T-USED001", now - 24 * HOUR, now + 24 * HOUR, 1, 1).getJSONObject("activationDetails")
                .put("activationStartTimestamp", now - 3 * HOUR).put("activationEndTimestamp", now - 2 * HOUR);
        sync();
        CordovaHost.Message refused = host.answer("ticketActivate", ticketArg("DEMO-T-USED001"));
        assertFalse(refused.ok);
        assertEquals("ticket.activation", new JSONObject(refused.payload).getString("domain"));
    }

    @Test
    public void visualValidationColoursChangeWithTheTimeSlot() {
        // A ticket with one visual-validation entry starting at 0 and a 16-value seed is enough
        // for the generator.
        Ticket ticket = new Ticket("DEMO-T-0001", new Price("GBP", 450));
        VisVal visVal = new VisVal();
        visVal.setStarts(0);
        visVal.setSeed(Arrays.asList(12, 200, 7, 91, 33, 148, 5, 77, 250, 19, 64, 101, 9, 180, 222, 3));
        ticket.setVisVal(Collections.singletonList(visVal));
        // Subtracting the remainder modulo 15 minutes moves the time to the start of its slot, so
        // adding 15 minutes below lands exactly at the start of the next slot; the one-element
        // array lets the clock lambda see later changes.
        long[] clock = {1_797_000_000_000L - 1_797_000_000_000L % (15 * 60_000L)}; // a fixed slot: the test is the same at any hour
        // Executing the job with the ticket yields the generator, which reads the clock each time
        // it calculates.
        VisualValidationColoursGenerator generator = new GetVisualValidationColoursJob.Factory(
                new VisualValidationColoursInternalGenerator.Factory(
                        new CurrentCalendarProvider(() -> clock[0]), new VisualValidationSeedArrayFactory()))
                .create(ticket, false).execute().getSuccess();

        List<Integer> slot = generator.calculateColours();
        // Two calculations in the same slot must agree.
        assertEquals(slot, generator.calculateColours());
        clock[0] += 15 * 60_000L;
        List<Integer> nextSlot = generator.calculateColours();
        // One slot later, the third colour must differ.
        assertNotEquals(slot.get(2), nextSlot.get(2));
    }
}
