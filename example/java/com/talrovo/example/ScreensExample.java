package com.talrovo.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.ui.features.abt.BarcodeTokenFragment;
import com.belsavik.talrovo.sdk.ui.features.ticket.TicketFragment;
import com.talrovo.host.CordovaHost;
import com.talrovo.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The two SDK screens that other programs open and the plugin doesn't (README): the ticket screen for a ticket of the
 * demo account's wallet, and the signed-in account's barcode token, each opened in the host activity after init and
 * sign-in through the plugin, with its view tree printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensExample {
    private static final String DEMO = "[{\"username\":\"demo@talrovo.example\",\"password\":\"demo-pass-1\"}]";

    private StandInServer server;
    private CordovaHost host;

    /**
     * Runs before each test, so every test gets its own server and a signed-in host.
     */
    @Before
    public void signIn() throws Exception {
        server = StandInServer.start();
        host = CordovaHost.startInitialised();
        host.call("Talrovo", "accountCreate", DEMO);
    }

    @After
    public void stop() throws Exception {
        // Each @Before starts a new server, so each test's server is shut down here.
        server.shutdown();
    }

    @Test
    public void ticket() throws Exception {
        // walletSync is sent before the screen opens, as the ticket id belongs to the demo
        // account's wallet.
        host.call("Talrovo", "walletSync", "[]");
        show(TicketFragment.create(sdk(), "DEMO-T-1001"));
    }

    @Test
    public void barcodeToken() throws Exception {
        host.call("Talrovo", "enrolMobileBarcode", "[]");
        show(BarcodeTokenFragment.Companion.newInstance(sdk()));
    }

    private static AndroidTalroVoSdk sdk() {
        return AndroidTalroVoSdk.Companion.getInstance("DEMO-local");
    }

    private void show(Fragment screen) throws Exception {
        host.activity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, screen).commitNow();
        // Same wait as ExampleRun: about 2 s, idling the main looper every 20 ms.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("screen " + screen.getClass().getName());
        ExampleRun.print(screen.requireView(), "  ");
    }
}
