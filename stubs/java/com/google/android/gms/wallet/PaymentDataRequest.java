// Stand-in for Google Pay's PaymentDataRequest (play-services-wallet is not served by Maven Central).
package com.google.android.gms.wallet;

/** The JSON request for the payment sheet. */
public final class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
