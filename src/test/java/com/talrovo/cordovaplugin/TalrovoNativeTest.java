package com.talrovo.cordovaplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrovo.host.CordovaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TalrovoNativeTest {

    @Test
    public void helloAnswersFromTheNativeLayer() throws Exception {
        CordovaHost host = CordovaHost.start();

        List<CordovaHost.Message> messages = host.call("TalrovoNative", "hello", "[]");

        CordovaHost.Message last = messages.get(messages.size() - 1);
        assertTrue(last.ok);
        assertEquals("Hello from the native layer", last.payload);
    }
}
