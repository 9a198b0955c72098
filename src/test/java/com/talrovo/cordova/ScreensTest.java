package com.talrovo.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle;
import com.belsavik.talrovo.sdk.ui.features.abt.BarcodeTokenFragment;
import com.belsavik.talrovo.sdk.ui.features.ticket.TicketFragment;
import com.belsavik.talrovo.sdk.ui.features.ticket.ValidationMode;
import com.belsavik.talrovo.sdk.ui.features.ticket_info.TicketInfoActivity;
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketActivity;
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketMainFragment;
import com.talrovo.host.CordovaHost;
import com.talrovo.host.CordovaHost.Message;
import com.talrovo.stubs.server.StandInServer;
import com.talrovo.stubs.server.TicketSyncEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The SDK's screens: the universal ticket through the host; the ticket and barcode token screens as an app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * One hour in milliseconds; validity windows and activation times are built from it.
     */
    private static final long HOUR = 3_600_000L;
    /**
     * The argument array for initUniversalTicket: one action, only valid in the LIVE state, whose
     * list title falls back to "Ticket info".
     */
    private static final String ACTIONS = "[{\"actions\":[{\"id\":\"info-action\",\"validStates\":[\"LIVE\"],"
            + "\"titleTranslationKey\":\"info\",\"titleTranslationDefault\":\"Ticket info\",\"imageName\":\"info\","
            + "\"isImportant\":true}]}]";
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
     * The newest message; this throws if the list is empty.
     */
    private static Message last(List<Message> messages) {
        return messages.get(messages.size() - 1);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and running pending main-looper work each time, so
     * about five seconds before the final assertion fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling the main looper lets posted UI work run; sleeping alone would never update
            // the views that the condition reads.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Puts a ticket, valid for a day from validFrom, into the device's wallet on the stand-in, then syncs the wallet. */
    private void walletTicket(String id, long validFrom, JSONObject activationDetails) throws Exception {
        // Syncs the wallet once before adding the ticket, then again afterwards so that the new
        // ticket reaches the device.
        assertTrue(host.answer("walletSync", "[]").ok);
        String appId = new JSONObject(host.answer("getLocalEnvironment", "[]").payload).getString("appId");
        // Purchased 48 hours ago and valid from validFrom to 24 hours later; the state is always
        // LIVE, so the displayed status comes from the timestamps alone.
        server.state(TicketSyncEndpoints.Tickets.class).add(appId, id, new JSONObject()
                .put("productName", "Day Return " + id).put("fareType", "Adult").put("state", "LIVE")
                .put("price", new JSONObject().put("currencyCode", "GBP").put("amount", 450))
                .put("purchasedTimestamp", System.currentTimeMillis() - 48 * HOUR)
                .put("validityPeriod", new JSONObject().put("validFromTimestamp", validFrom)
                        .put("validToTimestamp", validFrom + 24 * HOUR))
                .put("expectedFinalizationTimestamp", validFrom + 24 * HOUR)
                .put("visVal", new JSONArray().put(new JSONObject().put("starts", 0)
                        .put("seed", new JSONArray("[12,200,7,91,33,148,5,77,250,19,64,101,9,180,222,3]"))))
                .put("activationDetails", activationDetails.put("activationDurationMinutes", 60)));
        Message sync = host.answer("walletSync", "[]");
        assertTrue(sync.payload, sync.ok);
    }

    private void walletTicket(String id, long validFrom) throws Exception {
        // Zero activations, for a ticket that has not been activated yet.
        walletTicket(id, validFrom, new JSONObject().put("activations", 0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens a fragment of the SDK in a plain FragmentActivity, as an app would. */
    private static View open(Fragment fragment) {
        // setup() takes the activity through create, start and resume, so the fragment is added to
        // a live activity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so requireView below already has a view; a deferred
        // commit would not have created it yet.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    private static AndroidTalroVoSdk sdk() {
        // Every screen uses the same SDK instance, looked up under this key.
        return AndroidTalroVoSdk.Companion.getInstance("DEMO-local");
    }

    private static View ticketScreen(String id, ValidationMode mode) throws Exception {
        View screen = open(TicketFragment.create(sdk(), id, mode, true));
        // The content container turns visible once the ticket has loaded, so every ticketScreen
        // caller can read its text fields straight away.
        await(() -> screen.findViewById(R.id.ticket_content_container).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Opens the universal ticket screen of a wallet ticket as showUniversalTicket starts it. */
    private ActivityController<UniversalTicketActivity> universalTicket(String id) throws Exception {
        // The actions must be registered before the ticket is shown, otherwise its actions menu
        // would not list them.
        assertTrue(host.answer("initUniversalTicket", ACTIONS).ok);
        // showUniversalTicket sends no message right away; its effect is the activity it starts.
        assertTrue(host.send("Talrovo", "showUniversalTicket", "[{\"ticketId\":\"" + id + "\"}]").isEmpty());
        Intent started = shadowOf(host.activity()).getNextStartedActivity();
        // The activity is built from the very intent the host started, so the extras it reads are
        // the plugin's own.
        return Robolectric.buildActivity(UniversalTicketActivity.class, started).setup();
    }

    @Test
    public void universalTicketShowsAWalletTicketAndAnswersItsActions() throws Exception {
        walletTicket("T1", System.currentTimeMillis() - HOUR);
        UniversalTicketActivity activity = universalTicket("T1").get();
        await(() -> activity.getTicketDisplayBundle() != null);
        View screen = activity.findViewById(R.id.ticketFragmentContainer);
        assertEquals("Adult Day Return T1", text(screen, R.id.productNameTextView));
        // Valid from an hour ago and for 24 hours, so the status starts with "Ready to use".
        assertTrue(text(screen, R.id.universalTicketStatusTextView).startsWith("Ready to use"));
        WebView face = screen.findViewById(R.id.ticketFaceWebView);
        assertTrue(shadowOf(face).getLastLoadDataWithBaseURL().data.contains("Adult Day Return T1"));

        screen.findViewById(R.id.actionsButton).performClick();
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Ticket info", actions.getAdapter().getItem(0).toString());
        // Picking the action sends a kept, ok message carrying the action's id to the host and
        // then finishes the activity.
        actions.performItemClick(null, 0, 0);
        Message answer = last(host.pending());
        assertTrue(answer.ok && answer.keep);
        assertEquals("info-action", new JSONObject(answer.payload).getString("id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void universalTicketShowsAnActiveTicketWithAShortId() throws Exception {
        long now = System.currentTimeMillis();
        // One of two activations used, started a minute ago and ending in an hour, so the ticket
        // is active now.
        walletTicket("T3", now - HOUR, new JSONObject().put("activations", 1).put("maxActivations", 2)
                .put("activationStartTimestamp", now - 60_000).put("activationEndTimestamp", now + HOUR));
        UniversalTicketActivity activity = universalTicket("T3").get();
        // Stopping on either the bundle or a load error makes a failed load show up through the
        // assertion below, not as a timeout.
        await(() -> activity.getTicketDisplayBundle() != null || activity.getLoadError() != null);
        assertEquals(null, activity.getLoadError());
    }

    @Test
    public void universalTicketReloadedInTheBackgroundShowsOnReturn() throws Exception {
        walletTicket("T4", System.currentTimeMillis() - HOUR);
        ActivityController<UniversalTicketActivity> controller = universalTicket("T4");
        UniversalTicketActivity activity = controller.get();
        await(() -> activity.getTicketDisplayBundle() != null);
        TicketDisplayBundle shown = activity.getTicketDisplayBundle();
        Fragment shownScreen = activity.getSupportFragmentManager().findFragmentById(R.id.ticketFragmentContainer);

        // The reload runs while the activity is stopped, so the new bundle arrives in the
        // background.
        controller.pause().stop();
        activity.reload();
        // Compares references: it waits until reload has installed a different bundle object.
        await(() -> activity.getTicketDisplayBundle() != shown);
        controller.start().resume();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.ticketFragmentContainer);
        // Back in the foreground, the container holds a new UniversalTicketMainFragment, not the
        // one shown before the reload.
        assertTrue(screen instanceof UniversalTicketMainFragment && screen != shownScreen);
    }

    @Test
    public void showUniversalTicketWithoutATicketIdAnswersTheJsonError() throws Exception {
        // An argument object without ticketId is refused with the error text and starts no
        // activity.
        Message answer = host.answer("showUniversalTicket", "[{}]");
        assertFalse(answer.ok);
        assertEquals("ERROR_READING_JSON", answer.payload);
        assertEquals(null, shadowOf(host.activity()).getNextStartedActivity());
    }

    @Test
    public void ticketFragmentShowsAWalletTicket() throws Exception {
        walletTicket("T2", System.currentTimeMillis() - HOUR);
        View screen = ticketScreen("T2", ValidationMode.UNDEFINED);
        assertEquals("Adult Day Return T2", text(screen, R.id.ticket_name_text_view));
        // A LIVE ticket that has never been activated shows its activate button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activate_ticket_button).getVisibility());

        screen.findViewById(R.id.ticket_info_button).performClick();
        // The info button starts TicketInfoActivity from the fragment's activity; the test builds
        // that activity from the captured intent.
        Intent started = shadowOf((Activity) screen.getContext()).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(TicketInfoActivity.class, started).setup().get();
        await(() -> info.findViewById(R.id.productNameTextView) != null);
        assertEquals("Adult Day Return T2", text(info.getWindow().getDecorView(), R.id.productNameTextView));
    }

    @Test
    public void barcodeTokenFragmentShowsTheAccountsBarcode() throws Exception {
        String ada = "[{\"username\":\"ada@example.com\",\"password\":\"first-pass-1\"}]";
        // The barcode-token screen needs a signed-in account that is enrolled for a mobile barcode
        // before it opens.
        assertTrue(host.answer("accountCreate", ada).ok);
        assertTrue(host.answer("enrolMobileBarcode", "[]").ok);
        View screen = open(BarcodeTokenFragment.newInstance(sdk()));
        // Loading ends with the barcode image visible and the error text hidden.
        await(() -> screen.findViewById(R.id.barcodeImageView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.barcodeErrorTextView).getVisibility());
    }

    @Test
    public void theStatusHeaderFollowsTheValidity() throws Exception {
        long now = System.currentTimeMillis();
        walletTicket("LIVE", now - HOUR);
        // Valid from 48 hours ago for 24 hours, so it ended 24 hours ago.
        walletTicket("EXPIRED", now - 48 * HOUR);
        // Starts two hours from now, so the ticket is not valid yet and its sub-header gives the
        // start time.
        walletTicket("SOON", now + 2 * HOUR);
        assertEquals("Ready to use", text(ticketScreen("LIVE", ValidationMode.UNDEFINED), R.id.ticket_status_header_text_view));
        View expired = ticketScreen("EXPIRED", ValidationMode.UNDEFINED);
        assertEquals("Expired", text(expired, R.id.ticket_status_header_text_view));
        assertEquals(View.GONE, expired.findViewById(R.id.activate_ticket_button).getVisibility());
        View soon = ticketScreen("SOON", ValidationMode.UNDEFINED);
        assertEquals("Not yet valid", text(soon, R.id.ticket_status_header_text_view));
        assertTrue(text(soon, R.id.ticket_status_sub_header_text_view).startsWith("Valid from "));
    }

    @Test
    public void theToggleSwitchesBetweenBarcodeAndVisualValidation() throws Exception {
        long now = System.currentTimeMillis();
        walletTicket("T-ACTIVE-1", now - HOUR, new JSONObject().put("activations", 1).put("maxActivations", 2)
                .put("activationStartTimestamp", now - 60_000).put("activationEndTimestamp", now + HOUR));
        // Opened in BARCODE mode, the active ticket first shows the barcode, with the visual
        // validation view invisible, not gone.
        View screen = ticketScreen("T-ACTIVE-1", ValidationMode.BARCODE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.validation_container).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.barcode_image_view).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.vis_val_view).getVisibility());

        screen.findViewById(R.id.validation_toggle_container).performClick();
        // Runs two seconds of main-looper time so the switch's posted work finishes before the
        // visibilities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.barcode_image_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vis_val_view).getVisibility());
        assertEquals("Pull to show the barcode", text(screen, R.id.pull_to_reveal_text_view));

        // A second tap switches back, so the toggle alternates rather than setting one mode.
        screen.findViewById(R.id.validation_toggle_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.barcode_image_view).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.vis_val_view).getVisibility());
    }
}
