// Stand-in for Google Pay's PaymentData (play-services-wallet is not served by Maven Central).
package com.google.android.gms.wallet;

import android.content.Intent;

/** The payment data the sheet hands back, as JSON, carried in the result intent. */
public final class PaymentData {
    static final String EXTRA = "com.google.android.gms.wallet.PaymentData";

    private final String json;

    public PaymentData(String json) {
        this.json = json;
    }

    /** The payment data in a result intent, or null when it holds none. */
    public static PaymentData getFromIntent(Intent intent) {
        String json = intent == null ? null : intent.getStringExtra(EXTRA);
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
