// Stand-in for Google Pay's PaymentsClient (play-services-wallet is not served by Maven Central).
// It answers not ready and unpaid (the sheet is cancelled) unless a test's own call set Wallet otherwise.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The Google Pay client. */
public class PaymentsClient {
    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /**
     * Ignores the request, unlike the real client, which judges readiness by it.
     */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(Wallet.readyToPay);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String json = Wallet.paymentDataJson;
        if (json == null) {
            return Tasks.forException(new ApiException(new Status(Status.CANCELED, "The user cancelled the payment sheet")));
        }
        return Tasks.forResult(new PaymentData(json));
    }
}
