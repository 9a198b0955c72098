package com.talrovo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrovo.host.CordovaHost;
import com.talrovo.stubs.server.StandInServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The example (README): does the JavaScript side's part. Opens the host activity under Robolectric, then sends each
 * call of the calls file (one a line: {@code <Service> <action> <JSON args array>}, '#' at a line's start or after a space starts a comment) through
 * the bridge and prints every callback message as it comes. A call's {@code ${name}} takes the value of the field
 * {@code name} of the answers before it (e.g. the order id an order's creation answered). A screen that a call
 * starts is opened and its view tree printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private final Map<String, String> values = new HashMap<>();

    @Test
    public void run() throws Exception {
        Path calls = Paths.get(System.getProperty("calls"));
        if (!calls.isAbsolute()) {
            // A relative calls path is taken from the parent of the working folder.
            calls = Paths.get("..").resolve(calls);
        }
        StandInServer server = StandInServer.start();
        CordovaHost host = CordovaHost.start();
        for (String line : Files.readAllLines(calls)) {
            // '#' counts only at the start or after whitespace. In `Talrovo pay ["a#b"] # note`
            // the args stay ["a#b"], but `["a #b"]` would be cut.
            String call = line.replaceAll("(^|\\s)#.*", "").trim();
            if (call.isEmpty()) {
                continue;
            }
            // The limit of 3 keeps spaces inside the JSON args. A line of one word makes parts[1]
            // throw.
            String[] parts = call.split("\\s+", 3);
            String args = parts.length > 2 ? parts[2] : "[]";
            // Only values remembered from earlier answers are filled in. An unknown ${name} is
            // sent as it stands.
            for (Map.Entry<String, String> value : values.entrySet()) {
                args = args.replace("${" + value.getKey() + "}", value.getValue());
            }
            System.out.println("> " + parts[0] + " " + parts[1] + " " + args);
            host.call(parts[0], parts[1], args, m -> {
                System.out.println("< " + parts[0] + " " + parts[1] + " " + m);
                remember(m.payload);
            });
            // Takes at most one started screen per call. Any more stay queued and come out after
            // later lines.
            Intent started = shadowOf(host.activity()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                printScreen(started);
            }
        }
        server.shutdown();
    }

    /** Opens the screen a call started, lets it load, and prints its view tree. */
    private static void printScreen(Intent started) throws Exception {
        Activity screen = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        // About 2 s of real time (100 × 20 ms), idling the main looper each time so work posted
        // back from other threads runs.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("screen " + started.getComponent().getClassName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    static void print(View view, String indent) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Keeps each string or number field of an answer, at any depth, for the later calls' ${name}: the last one wins. */
    private void remember(String payload) {
        try {
            remember(new JSONTokener(payload).nextValue());
        } catch (JSONException notJson) {
            // a plain text answer holds no fields
        }
    }

    private void remember(Object json) throws JSONException {
        if (json instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                remember(((JSONArray) json).get(i));
            }
        } else if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof String || value instanceof Number) {
                    // Booleans and nulls are not kept. A key seen again, at any depth, replaces
                    // the earlier value.
                    values.put(key, value.toString());
                } else {
                    remember(value);
                }
            }
        }
    }
}
