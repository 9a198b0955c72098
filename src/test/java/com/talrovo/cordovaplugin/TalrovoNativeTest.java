/*
 * Drives each action of the TalrovoNative plugin through a newly started Cordova host under
 * Robolectric, then checks the final callback message or the activity's state afterwards. Every
 * test gets its own host from startHost. Google Pay answers come from the Wallet stub, whose
 * static switches a test may flip; resetGooglePay puts them back so one test's settings never
 * reach the next. Where an action changes the window, the test idles the main looper before
 * reading window attributes, so work queued there has run.
 */
package com.talrovo.cordovaplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.WindowManager;

import com.google.android.gms.wallet.Wallet;
import com.talrovo.host.CordovaHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** TalrovoNative's actions, each sent through the host's bridge as cordova.exec does. */
@RunWith(RobolectricTestRunner.class)
public class TalrovoNativeTest {
    /**
     * One argument object, as the JavaScript side sends it: card networks, auth methods and two
     * empty JSON requests, which the stub PaymentsClient ignores.
     */
    private static final String PAY_ARGS = "[{\"networks\":[\"VISA\"],\"methods\":[\"PAN_ONLY\"],"
            + "\"isReadyToPayRequestJson\":\"{}\",\"paymentDataRequestJson\":\"{}\"}]";

    private CordovaHost host;

    @Before
    public void startHost() throws Exception {
        host = CordovaHost.start();
    }

    @After
    public void resetGooglePay() {
        // Wallet keeps these as static fields for the whole run, so without this reset a ready or
        // paid state would carry into later tests.
        Wallet.setReadyToPayForTest(false);
        Wallet.setPaymentDataForTest(null);
    }

    /**
     * host.call stops at the first message for this callback that does not keep it, so the last
     * element is the action's answer. If nothing comes before the timeout, the list is empty and
     * get(-1) throws.
     */
    private CordovaHost.Message call(String action, String args) throws Exception {
        List<CordovaHost.Message> messages = host.call("TalrovoNative", action, args);
        return messages.get(messages.size() - 1);
    }

    @Test
    public void helloAnswersFromTheNativeLayer() throws Exception {
        CordovaHost.Message answer = call("hello", "[]");

        assertTrue(answer.ok);
        assertEquals("Hello from the native layer", answer.payload);
    }

    @Test
    public void credentialsAndApplePayAnswerTheirErrors() throws Exception {
        CordovaHost.Message credentials = call("userCredentialsRead", "[]");
        CordovaHost.Message applePay = call("applePayRequest", "[]");

        // Both unsupported actions answer with a failure (ok false) whose payload is the plugin's
        // fixed message.
        assertFalse(credentials.ok);
        assertEquals("We don't handle credentials on Android because it doesn't have a secure storage.", credentials.payload);
        assertFalse(applePay.ok);
        assertEquals("Calling ApplePay methods on Android. Something is wrong.", applePay.payload);
    }

    @Test
    public void initialisationAsksForTheLocationPermissionUnlessDenied() throws Exception {
        call("hello", "[]");

        // The check is on the last permission request the activity's shadow recorded: coarse and
        // fine location together, in that order.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(host.activity()).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void initialisationRemembersNoDenialOnceTheLocationIsGranted() throws Exception {
        TalrovoNativeStorage storage = new TalrovoNativeStorage(RuntimeEnvironment.getApplication());
        // A stored denial plus a granted fine location (coarse is not granted): the call must
        // clear the flag and make no request at all.
        storage.setLocationPermissionDenied(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        call("hello", "[]");

        assertFalse(storage.isLocationPermissionDenied());
        assertNull(shadowOf(host.activity()).getLastRequestedPermission());
    }

    @Test
    public void brightnessIsMaximisedAndReset() throws Exception {
        call("maximiseScreenBrightness", "[]");
        // Idles the main looper so window changes queued by the action have run before the
        // attributes are read.
        shadowOf(Looper.getMainLooper()).idle();
        float maximised = host.activity().getWindow().getAttributes().screenBrightness;
        call("resetScreenBrightness", "[]");
        shadowOf(Looper.getMainLooper()).idle();

        // Brightness 1f is the maximum; BRIGHTNESS_OVERRIDE_NONE hands control back to the system
        // setting.
        assertEquals(1f, maximised, 0f);
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
                host.activity().getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void screenCaptureIsDisabledAndEnabled() throws Exception {
        call("screenCaptureDisable", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        int disabled = host.activity().getWindow().getAttributes().flags;
        call("screenCaptureEnable", "[]");
        shadowOf(Looper.getMainLooper()).idle();

        // Only the FLAG_SECURE bit is tested, because other window flags may be set as well.
        assertTrue((disabled & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(0, host.activity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void passSuppressionTurnsTheNfcReaderModeOnAndOff() throws Exception {
        // Declares the NFC feature and grants the NFC permission, so the app context reports an
        // NFC-capable device; reader mode is then read through this adapter's shadow.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.NFC);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(host.activity());

        call("passSuppressionEnable", "[]");
        boolean enabled = shadowOf(adapter).isInReaderMode();
        call("passSuppressionDisable", "[]");

        assertTrue(enabled);
        assertFalse(shadowOf(adapter).isInReaderMode());
    }

    @Test
    public void exitAppFinishesTheActivity() throws Exception {
        // exitApp sends no answer, so send uses a zero timeout and returns after the first batch
        // instead of waiting 15 seconds.
        host.send("TalrovoNative", "exitApp", "[]");

        assertTrue(host.activity().isFinishing());
    }

    @Test
    public void googlePayIsNotAvailableUntilItIsReady() throws Exception {
        CordovaHost.Message notReady = call("isPlatformPaymentAvailable", PAY_ARGS);
        Wallet.setReadyToPayForTest(true);
        CordovaHost.Message ready = call("isPlatformPaymentAvailable", PAY_ARGS);

        // When not ready, this action fails with payload "0", while sdkIsReadyToPayWithGoogle
        // reports the same state as a success.
        assertFalse(notReady.ok);
        assertEquals("0", notReady.payload);
        assertTrue(ready.ok);
    }

    @Test
    public void sdkIsReadyToPayAnswersWhetherGooglePayIsReady() throws Exception {
        CordovaHost.Message notReady = call("sdkIsReadyToPayWithGoogle", PAY_ARGS);
        Wallet.setReadyToPayForTest(true);
        CordovaHost.Message ready = call("sdkIsReadyToPayWithGoogle", PAY_ARGS);

        // The result is always ok here; readiness is only in the payload, "0" or "1".
        assertTrue(notReady.ok);
        assertEquals("0", notReady.payload);
        assertEquals("1", ready.payload);
    }

    @Test
    public void googlePaySheetEndsCancelledUnlessPaid() throws Exception {
        // With no payment data set, the stub's loadPaymentData fails with Status.CANCELED, and
        // AutoResolveHelper turns that into RESULT_CANCELED. The plugin reports it as a success
        // carrying a cancel message, not as an error.
        CordovaHost.Message cancelled = call("googlePayRequest", PAY_ARGS);
        Wallet.setPaymentDataForTest("{\"paymentMethodData\":{\"type\":\"CARD\"}}");
        CordovaHost.Message paid = call("googlePayRequest", PAY_ARGS);

        assertTrue(cancelled.ok);
        assertEquals("User canceled the Google Pay payment", cancelled.payload);
        assertTrue(paid.ok);
        // The payment data's JSON comes back as the payload unchanged.
        assertEquals("{\"paymentMethodData\":{\"type\":\"CARD\"}}", paid.payload);
    }
}
