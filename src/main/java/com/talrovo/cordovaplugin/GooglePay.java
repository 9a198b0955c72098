package com.talrovo.cordovaplugin;

import android.content.Context;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Pay helpers of the native layer: the payments client and the isReadyToPay request.
 */
public final class GooglePay {

	private GooglePay() {
	}

	/**
	 * @param isProduction whether the release build talks to the production environment
	 */
	public static PaymentsClient getPaymentsClient(Context context, boolean isProduction) {
		Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder()
			.setEnvironment(isProduction ? WalletConstants.ENVIRONMENT_PRODUCTION : WalletConstants.ENVIRONMENT_TEST)
			.build();
		return Wallet.getPaymentsClient(context, walletOptions);
	}

	/**
	 * The Google Pay API (version 2) request asking whether a card of the networks can pay by the methods.
	 */
	public static JSONObject getIsReadyToPayRequest(JSONArray networks, JSONArray methods) throws JSONException {
		// The arrays are placed as given. Their entries must be Google Pay names such as
		// "PAN_ONLY" or "VISA".
		JSONObject parameters = new JSONObject()
			.put("allowedAuthMethods", methods)
			.put("allowedCardNetworks", networks);
		JSONObject card = new JSONObject()
			.put("type", "CARD")
			.put("parameters", parameters);
		// This is request format 2.0, and its single CARD method carries both lists.
		return new JSONObject()
			.put("apiVersion", 2)
			.put("apiVersionMinor", 0)
			.put("allowedPaymentMethods", new JSONArray().put(card));
	}
}
