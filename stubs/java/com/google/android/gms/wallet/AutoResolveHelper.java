// Stand-in for Google Pay's AutoResolveHelper (play-services-wallet is not served by Maven Central).
// Instead of showing the payment sheet it hands the task's outcome to the activity's onActivityResult.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

/** Resolves a payment task into an activity result. */
public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    private static final String EXTRA_STATUS_CODE = "com.google.android.gms.common.api.AutoResolveHelper.status_code";
    private static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.common.api.AutoResolveHelper.status_message";

    private AutoResolveHelper() {
    }

    /**
     * When the task completes, delivers to the activity's onActivityResult with the request code: RESULT_OK with the
     * payment data, RESULT_CANCELED when the user cancelled, else RESULT_ERROR with the status.
     */
    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(t -> {
            Intent data = new Intent();
            int resultCode;
            if (t.isSuccessful()) {
                data.putExtra(PaymentData.EXTRA, t.getResult().toJson());
                resultCode = Activity.RESULT_OK;
            } else {
                Status status = t.getException() instanceof ApiException
                        ? ((ApiException) t.getException()).getStatus()
                        : new Status(8, String.valueOf(t.getException()));
                data.putExtra(EXTRA_STATUS_CODE, status.getStatusCode()).putExtra(EXTRA_STATUS_MESSAGE, status.getStatusMessage());
                resultCode = status.getStatusCode() == Status.CANCELED ? Activity.RESULT_CANCELED : RESULT_ERROR;
            }
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The status of a RESULT_ERROR intent, or null. */
    public static Status getStatusFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_STATUS_CODE)) {
            return null;
        }
        return new Status(data.getIntExtra(EXTRA_STATUS_CODE, 0), data.getStringExtra(EXTRA_STATUS_MESSAGE));
    }
}
