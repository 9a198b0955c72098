package com.talrovo.example;

import com.talrovo.host.CordovaHost;
import com.talrovo.stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The example (README): does the JavaScript side's part. Opens the host activity under Robolectric, then sends each
 * call of the calls file (one a line: {@code <Service> <action> <JSON args array>}, '#' starts a comment) through
 * the bridge and prints every callback message as it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        Path calls = Paths.get(System.getProperty("calls"));
        if (!calls.isAbsolute()) {
            calls = Paths.get("..").resolve(calls);
        }
        StandInServer server = StandInServer.start();
        CordovaHost host = CordovaHost.start();
        for (String line : Files.readAllLines(calls)) {
            String call = line.replaceAll("#.*", "").trim();
            if (call.isEmpty()) {
                continue;
            }
            String[] parts = call.split("\\s+", 3);
            String args = parts.length > 2 ? parts[2] : "[]";
            System.out.println("> " + parts[0] + " " + parts[1] + " " + args);
            host.call(parts[0], parts[1], args, m -> System.out.println("< " + parts[0] + " " + parts[1] + " " + m));
        }
        server.shutdown();
    }
}
