package com.talrovo.cordova;

import static org.junit.Assert.assertTrue;

import com.talrovo.host.CordovaHost;
import com.talrovo.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The SDK's start and lifecycle actions of com.talrovo.cordova.Talrovo, through the host. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    static final String INIT = "[{\"brandId\":\"DEMO\",\"stage\":\"local\",\"colorPrimary\":\"#112233\","
            + "\"colorSecondary\":\"#445566\",\"colorText\":\"#FFFFFF\"}]";

    private StandInServer server;
    private CordovaHost host;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        host = CordovaHost.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void initAnswers() throws Exception {
        List<CordovaHost.Message> messages = host.call("Talrovo", "init", INIT);
        System.out.println(messages);
        assertTrue(messages.get(messages.size() - 1).ok);
    }
}
