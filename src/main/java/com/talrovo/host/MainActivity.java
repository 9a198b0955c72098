package com.talrovo.host;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The host app's activity: Cordova loads the plugins named in res/xml/config.xml and the page at launchUrl.
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate reads config.xml and sets launchUrl, so the page loads after that call.
        loadUrl(launchUrl);
    }
}
