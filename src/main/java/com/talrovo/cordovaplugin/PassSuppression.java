/*
 * Turns NFC reader mode on or off for the Cordova activity, so that while it is on, tags go to an
 * empty callback instead of other NFC handlers; both calls do nothing without the NFC permission
 * or an NFC adapter.
 */
package com.talrovo.cordovaplugin;

import android.Manifest;
import android.app.Activity;
import android.nfc.NfcAdapter;

import org.apache.cordova.CordovaPlugin;

public class PassSuppression {

	private final CordovaPlugin cordovaPlugin;

	private final Activity activity;

	public PassSuppression(CordovaPlugin cordovaPlugin) {
		this.cordovaPlugin = cordovaPlugin;
		activity = cordovaPlugin.cordova.getActivity();
	}

	public void passSuppressionEnable() {
		if (isNfcPermissionGiven()) {
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
			if (nfcAdapter != null) {
				// The callback ignores every tag, so any tag read while reader mode is on is
				// dropped.
				final NfcAdapter.ReaderCallback readerCallback = tag -> {
				};

				// Covers every tag technology and skips the NDEF check, so no tag gets routed
				// elsewhere while reader mode is enabled.
				final int preventAccessToOtherDeviceInternals =
					NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK
						| NfcAdapter.FLAG_READER_NFC_A
						| NfcAdapter.FLAG_READER_NFC_B
						| NfcAdapter.FLAG_READER_NFC_F
						| NfcAdapter.FLAG_READER_NFC_V
						| NfcAdapter.FLAG_READER_NFC_BARCODE;
				nfcAdapter.enableReaderMode(activity, readerCallback, preventAccessToOtherDeviceInternals, null);
			}
		}
	}

	public void passSuppressionDisable() {
		if (isNfcPermissionGiven()) {
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
			if (nfcAdapter != null) {
				nfcAdapter.disableReaderMode(activity);
			}
		}
	}
	
	private boolean isNfcPermissionGiven() {
		return cordovaPlugin.cordova.hasPermission(Manifest.permission.NFC);
	}
}
