// Stand-in for Google Pay's Wallet entry point (play-services-wallet is not served by Maven Central).
// Google Pay is a payment service: this stand-in answers not ready and unpaid. Only a test's own call
// (setReadyToPayForTest, setPaymentDataForTest) makes it answer otherwise.
package com.google.android.gms.wallet;

import android.content.Context;

/** Makes the PaymentsClient. */
public final class Wallet {
    static volatile boolean readyToPay;
    static volatile String paymentDataJson;

    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
        return new PaymentsClient(options.environment);
    }

    /** For tests only: whether isReadyToPay answers ready. */
    public static void setReadyToPayForTest(boolean ready) {
        readyToPay = ready;
    }

    /** For tests only: the payment data the next sheets hand back (null: the user cancels). */
    public static void setPaymentDataForTest(String json) {
        paymentDataJson = json;
    }

    /** The client's options: its environment. */
    public static final class WalletOptions {
        final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
