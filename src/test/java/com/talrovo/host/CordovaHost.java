package com.talrovo.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrovo.stubs.AndroidKeyStoreProvider;
import com.talrovo.stubs.server.BrandDataEndpoints.TicketFaces;
import com.talrovo.stubs.server.StandInServer;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaWebView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

/**
 * The JavaScript side of the bridge, for tests and the example: opens the host activity (Cordova loads the plugins
 * from res/xml/config.xml), sends calls as cordova.exec does and decodes the callback messages the bridge queues.
 */
public final class CordovaHost {
    /**
     * The longest wait for an answer, for init's refresh or for an event.
     */
    private static final long TIMEOUT_MILLIS = 15_000;

    private final ActivityController<MainActivity> controller;
    private final CordovaBridge bridge;
    /**
     * Every jsExec and jsRetrieveJsMessages call must carry this secret.
     */
    private final int secret;
    /**
     * Makes callback ids distinct per call ("Talrovo0", "Talrovo1", …). Answers are matched by
     * that id.
     */
    private int nextCallbackId;
    /** The kept callbacks' messages (the SDK's events) not yet taken. */
    private final Deque<Message> events = new ArrayDeque<>();

    private CordovaHost(ActivityController<MainActivity> controller) throws ReflectiveOperationException {
        this.controller = controller;
        // Cordova keeps the web view and its bridge in private fields; a changed field name throws
        // NoSuchFieldException.
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        CordovaWebView webView = (CordovaWebView) appView.get(controller.get());
        Field bridgeField = webView.getEngine().getClass().getDeclaredField("bridge");
        bridgeField.setAccessible(true);
        bridge = (CordovaBridge) bridgeField.get(webView.getEngine());
        // what cordova.js does first: bridge mode 0 (the messages wait in the queue) and the bridge's secret
        secret = Integer.parseInt(bridge.promptOnJsPrompt(webView.getUrl(), "", "gap_init:0"));
    }

    /** Opens the host activity. */
    public static CordovaHost start() throws ReflectiveOperationException {
        // In place before the activity and its plugins start.
        AndroidKeyStoreProvider.install();
        return new CordovaHost(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** The demo brand's init arguments, as the JavaScript side sends them. */
    public static final String INIT_ARGS = "[{\"brandId\":\"DEMO\",\"stage\":\"local\",\"colorPrimary\":\"#112233\","
            + "\"colorSecondary\":\"#445566\",\"colorText\":\"#FFFFFF\"}]";

    /** Opens the host activity and initialises the SDK with the demo brand: the start of every Talrovo job. */
    public static CordovaHost startInitialised() throws Exception {
        CordovaHost host = start();
        List<Message> messages = host.call("Talrovo", "init", INIT_ARGS);
        // An empty list means nothing came before the timeout.
        if (messages.isEmpty() || !messages.get(messages.size() - 1).ok) {
            throw new IllegalStateException("init failed: " + messages);
        }
        return host;
    }

    /**
     * Waits until init's own refresh of the saved data is past its wallet sync: the refresh asks the stand-in for
     * the ticket faces next. A sync asked for after this is the only one to post a wallet sync event.
     */
    public static void awaitInitsRefresh(StandInServer server) throws InterruptedException {
        // Polls every 5 ms. The first ticket-face download marks init's refresh as past its sync.
        for (long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
                server.state(TicketFaces.class).downloads() == 0; Thread.sleep(5)) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("init's refresh fetched no ticket faces");
            }
        }
    }

    public MainActivity activity() {
        return controller.get();
    }

    /** Sends one call and returns its callback messages, up to the first one that does not keep the callback. */
    public List<Message> call(String service, String action, String argsJson) throws Exception {
        return call(service, action, argsJson, message -> { });
    }

    /** Sends one Talrovo call and returns its answer: the last message, the one that does not keep the callback. */
    public Message answer(String action, String argsJson) throws Exception {
        List<Message> messages = call("Talrovo", action, argsJson);
        return messages.get(messages.size() - 1);
    }

    /**
     * Sends one call and hands each callback message on as it comes, up to the first one that is not kept and the
     * events that come with it.
     */
    public List<Message> call(String service, String action, String argsJson, Consumer<Message> each) throws Exception {
        return call(service, action, argsJson, each, TIMEOUT_MILLIS);
    }

    /** Sends one call without waiting for an answer: for actions that give none. */
    public List<Message> send(String service, String action, String argsJson) throws Exception {
        return call(service, action, argsJson, message -> { }, 0);
    }

    private List<Message> call(String service, String action, String argsJson, Consumer<Message> each, long timeoutMillis)
            throws Exception {
        String callbackId = service + (nextCallbackId++);
        List<Message> messages = new ArrayList<>();
        // Returns the messages already queued, possibly none.
        String encoded = bridge.jsExec(secret, service, action, callbackId, argsJson);
        long deadline = System.currentTimeMillis() + timeoutMillis;
        boolean answered = false;
        while (true) {
            // the answer may come in one batch with events queued after it: those are handed on and kept too
            for (Message m : decode(encoded)) {
                keepEvent(m);
                each.accept(m);
                // Messages after the answer are not returned, but are still kept as events and
                // handed on.
                if (!answered) {
                    messages.add(m);
                    answered = m.callbackId.equals(callbackId) && !m.keep;
                }
            }
            // A timeout of 0 (send) returns after the first batch.
            if (answered || System.currentTimeMillis() > deadline) {
                return messages;
            }
            // Runs work posted to the main thread so queued answers can appear before the next
            // poll.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            encoded = bridge.jsRetrieveJsMessages(secret, false);
        }
    }

    /** The messages a call's callback received so far, without a new call: for kept callbacks. */
    public List<Message> pending() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<Message> messages = decode(bridge.jsRetrieveJsMessages(secret, false));
        messages.forEach(this::keepEvent);
        return messages;
    }

    private void keepEvent(Message m) {
        if (m.keep) {
            events.add(m);
        }
    }

    /** The next message of a kept callback (an event), waiting for it as for an answer; null if none comes. */
    public Message nextEvent() throws Exception {
        // Returns null if no event comes before the deadline.
        for (long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
                events.isEmpty() && System.currentTimeMillis() < deadline; Thread.sleep(5)) {
            pending();
        }
        return events.poll();
    }

    /** The kept callbacks' messages come so far, which are then forgotten. */
    public List<Message> takeEvents() throws Exception {
        pending();
        // Copied before clearing, so the returned list is not emptied.
        List<Message> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    /** Decodes the bridge's packed messages ("<length> <message>" each), as cordova.js does. */
    static List<Message> decode(String packed) {
        List<Message> messages = new ArrayList<>();
        int at = 0;
        // For example "16 S01 Talrovo2 sok" holds one message of 16 characters. Lengths count Java
        // chars.
        while (packed != null && at < packed.length()) {
            int space = packed.indexOf(' ', at);
            int length = Integer.parseInt(packed.substring(at, space));
            String m = packed.substring(space + 1, space + 1 + length);
            at = space + 1 + length;
            // Only callback messages are decoded; any other first character is skipped.
            if (m.charAt(0) == 'S' || m.charAt(0) == 'F') {
                int first = m.indexOf(' ');
                int second = m.indexOf(' ', first + 1);
                // For "S01 Talrovo2 sok": callback "Talrovo2", ok, not kept, status 1, payload
                // "ok".
                messages.add(new Message(m.substring(first + 1, second), m.charAt(0) == 'S', m.charAt(1) == '1',
                        Integer.parseInt(m.substring(2, first)), payload(m.substring(second + 1))));
            }
        }
        return messages;
    }

    private static String payload(String p) {
        if (p.isEmpty()) {
            return "";
        }
        // The first character gives the type. Anything else, JSON included, is returned unchanged.
        switch (p.charAt(0)) {
            case 's':
            case 'n':
                return p.substring(1);
            case 'N':
                return "null";
            case 't':
                return "true";
            case 'f':
                return "false";
            default:
                return p;
        }
    }

    /** One callback message: its callback, success or not, kept or not, the PluginResult status and the payload. */
    public static final class Message {
        public final String callbackId;
        public final boolean ok;
        public final boolean keep;
        public final int status;
        public final String payload;

        Message(String callbackId, boolean ok, boolean keep, int status, String payload) {
            this.callbackId = callbackId;
            this.ok = ok;
            this.keep = keep;
            this.status = status;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return (ok ? "OK" : "ERROR") + (keep ? " kept " : " final ") + payload;
        }
    }
}
