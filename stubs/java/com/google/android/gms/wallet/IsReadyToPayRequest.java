// Stand-in for Google Pay's IsReadyToPayRequest (play-services-wallet is not served by Maven Central).
package com.google.android.gms.wallet;

/** The JSON request that asks whether Google Pay can pay. */
public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
