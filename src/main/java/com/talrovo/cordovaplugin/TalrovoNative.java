/*
 * Cordova plugin entry point: execute routes each action string from JavaScript to a helper and
 * answers through that call's CallbackContext. Window changes go through Runnables posted to the
 * UI thread, NFC through PassSuppression, and Google Pay through a PaymentsClient. The payment
 * sheet result comes back as an activity result, so requestGooglePaySheet keeps the callback in
 * storedCallbackContext and onActivityResult answers it by matching the request code. On start the
 * plugin also runs the location permission flow.
 */
package com.talrovo.cordovaplugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalrovoNative extends CordovaPlugin {

	/**
	 * Created in pluginInitialize and used only by sdkIsReadyToPayWithGoogle; the other payment
	 * methods build their own client.
	 */
	private PaymentsClient paymentsClient;
	/**
	 * Callback of the latest Google Pay sheet request; a second request before the first result
	 * replaces it.
	 */
	private CallbackContext storedCallbackContext;

	@Override
	protected void pluginInitialize() {
		super.pluginInitialize();
		paymentsClient = GooglePay.getPaymentsClient(webView.getContext(), isProduction());
		final TalrovoNativeStorage talrovoNativeStorage = new TalrovoNativeStorage(cordova.getContext());
		// Runs on every plugin initialization, so the helper's early returns are what keep it from
		// prompting each time.
		new GeolocationPermissionsHelper(this, talrovoNativeStorage).askForGeolocationPermissionIfMissing();
	}

	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) {
		try {
			if (action.equals("hello")) {
				callbackContext.success("Hello from the native layer");
				return true;
			}

			// Credential actions get an explicit error rather than false, so JavaScript receives a
			// reply.
			if (action.equals("userCredentialsRead") || action.equals("userCredentialsStore")
				|| action.equals("userCredentialsDelete")) {
				callbackContext.error("We don't handle credentials on Android because it doesn't have a secure storage.");
				return true;
			}

			if (action.equals("passSuppressionEnable")) {
				// A new PassSuppression per call is enough, since it only holds the plugin and its
				// activity.
				PassSuppression passSuppression = new PassSuppression(this);
				passSuppression.passSuppressionEnable();
				callbackContext.success();
				return true;
			}

			if (action.equals("passSuppressionDisable")) {
				PassSuppression passSuppression = new PassSuppression(this);
				passSuppression.passSuppressionDisable();
				callbackContext.success();
				return true;
			}

			if (action.equals("maximiseScreenBrightness")) {
				// Success is reported as soon as the Runnable is posted, before the UI thread has
				// applied the brightness.
				cordova
					.getActivity()
					.runOnUiThread(new SetScreenBrightnessThread(cordova.getActivity().getWindow(), 1));
				callbackContext.success();
				return true;
			}

			if (action.equals("resetScreenBrightness")) {
				cordova
					.getActivity()
					.runOnUiThread(
						new SetScreenBrightnessThread(cordova.getActivity().getWindow(), WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
					);
				callbackContext.success();
				return true;
			}

			if (action.equals("screenCaptureDisable")) {
				// Disabling capture sets FLAG_SECURE; enabling it clears the flag.
				cordova.getActivity().runOnUiThread(new ScreenCaptureThread(false, cordova.getActivity()));
				callbackContext.success();
				return true;
			}

			if (action.equals("screenCaptureEnable")) {
				cordova.getActivity().runOnUiThread(new ScreenCaptureThread(true, cordova.getActivity()));
				callbackContext.success();
				return true;
			}

			if (action.equals("isPlatformPaymentAvailable")) {
				isGooglePayAvailable(args, callbackContext);
				return true;
			}

			if (action.equals("sdkIsReadyToPayWithGoogle")) {
				sdkIsReadyToPayWithGoogle(args, callbackContext);
				return true;
			}

			if (action.equals("exitApp")) {
				// Finishes the activity without answering the callback.
				cordova.getActivity().finish();
				return true;
			}

			if (action.equals("applePayRequest") || action.equals("applePayConfirm")) {
				callbackContext.error("Calling ApplePay methods on Android. Something is wrong.");
				return true;
			}

			if (action.equals("googlePayRequest")) {
				requestGooglePaySheet(args, callbackContext);
				return true;
			}
		} catch (Exception exception) {
			// Any exception while dispatching, such as malformed JSON arguments, becomes an error
			// reply, and true tells Cordova the action was handled.
			callbackContext.error(exception.getMessage());
			return true;
		}

		// Unknown actions return false, which Cordova reports to JavaScript as an invalid action.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request code used when launching the Google Pay payment sheet
		if (requestCode == 900913) {
			handleGooglePayPaymentDataResult(resultCode, data);
		}
	}

	private void sdkIsReadyToPayWithGoogle(JSONArray args, CallbackContext callbackContext) throws JSONException {
		JSONObject params = args.getJSONObject(0);
		IsReadyToPayRequest req = IsReadyToPayRequest.fromJson(params.getString("isReadyToPayRequestJson"));
		paymentsClient
			.isReadyToPay(req)
			.addOnCompleteListener(
				result -> {
					// A failed task and a false result both reply success(0), so this action never
					// reports an error from the listener.
					boolean readyToPay = result.isSuccessful() && Boolean.TRUE.equals(result.getResult());
					if (readyToPay) {
						callbackContext.success(1);
					} else {
						Log.w("isReadyToPay failed", result.getException());
						callbackContext.success(0);
					}
				}
			);
	}

	private void isGooglePayAvailable(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		JSONObject params = args.getJSONObject(0);
		JSONArray supportedPaymentNetworks = params.getJSONArray("networks");
		JSONArray supportedPaymentMethods = params.getJSONArray("methods");
		// The readiness request is built from the networks and methods lists and then parsed back
		// from its JSON string.
		JSONObject isReadyToPayRequest = GooglePay.getIsReadyToPayRequest(
			supportedPaymentNetworks,
			supportedPaymentMethods
		);
		String isReadyToPayString = isReadyToPayRequest.toString();
		IsReadyToPayRequest isReadyToPayReq = IsReadyToPayRequest.fromJson(isReadyToPayString);
		PaymentsClient paymentsClient = GooglePay.getPaymentsClient(webView.getContext(), isProduction());
		final Task<Boolean> task = paymentsClient.isReadyToPay(isReadyToPayReq);
		task.addOnCompleteListener(
			t -> {
				try {
					// getResult rethrows an API failure as ApiException, handled below; a plain
					// false result gives error(0).
					boolean gotResult = Boolean.TRUE.equals(t.getResult(ApiException.class));
					if (gotResult) {
						callbackContext.success();
					} else {
						callbackContext.error(0);
					}
				} catch (ApiException exception) {
					callbackContext.error(exception.getMessage());
				}
			}
		);
	}

	private void requestGooglePaySheet(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		JSONObject params = args.getJSONObject(0);
		String paymentDataRequest = params.getString("paymentDataRequestJson");
		PaymentDataRequest paymentDataRequestJson = PaymentDataRequest.fromJson(paymentDataRequest);
		// Stored and registered before the sheet opens, so onActivityResult can later answer this
		// call.
		storedCallbackContext = callbackContext;
		cordova.setActivityResultCallback(this);
		PaymentsClient paymentsClient = GooglePay.getPaymentsClient(webView.getContext(), isProduction());
		// resolveTask shows the sheet and delivers its outcome to onActivityResult with this
		// request code.
		AutoResolveHelper.resolveTask(
			paymentsClient.loadPaymentData(paymentDataRequestJson),
			cordova.getActivity(),
			900913
		);
	}

	/**
	 * Handle a resolved activity from the Google Pay payment sheet.
	 *
	 * @param resultCode Activity.RESULT_OK if payment data was successfully loaded, AutoResolveHelper.RESULT_ERROR if
	 *                   there was an error, Activity.RESULT_CANCELED if user canceled.
	 * @param intent     Extended information of the request. Contains payment data if there is any. Status data
	 *                   if there is an error.
	 */

	private void handleGooglePayPaymentDataResult(int resultCode, Intent intent) {
		switch (resultCode) {
			case Activity.RESULT_OK:
				PaymentData paymentData = PaymentData.getFromIntent(intent);
				if (paymentData != null) {
					storedCallbackContext.success(paymentData.toJson());
				} else {
					storedCallbackContext.error("Got back null payment data from the Google Pay sheet");
				}
				break;

			case Activity.RESULT_CANCELED:
				// A cancel resolves as success with a message string, so JavaScript must check the
				// payload to tell it apart from payment data.
				storedCallbackContext.success("User canceled the Google Pay payment");
				break;

			case AutoResolveHelper.RESULT_ERROR:
				Status status = AutoResolveHelper.getStatusFromIntent(intent);
				if (status != null) {
					storedCallbackContext.error("Failed getting the payment data from Google Pay: " + status.getStatusMessage());
				} else {
					storedCallbackContext.error("Failed getting the payment data from Google Pay and no status received");
				}
				break;

			default:
				// Any other result code leaves the stored callback unanswered.
				break;
		}
	}

	private boolean isProduction() {
		// A build type named release, in any letter case, counts as production.
		return BuildConfig.BUILD_TYPE.equalsIgnoreCase("release");
	}
}
