/*
 * Plain holder for what the migration helper reads from the old stores: the device id, device and
 * user accounts, auth token, per-ticket activation records and the raw ticket array as a JSON
 * string.
 */
package com.talrovo.migration;

import com.talrovo.platform.authentication.AuthToken;
import com.talrovo.platform.authentication.DeviceAccount;
import com.talrovo.platform.authentication.UserAccount;

import java.util.HashMap;

public class NativeLayerMigrationData {

	public String deviceId;
	public DeviceAccount deviceAccount;
	public UserAccount userAccount;
	public AuthToken authToken;
	/**
	 * Keys are ticket id strings and values are ActivationRecord arrays.
	 */
	public HashMap activationRecords;
	public String tickets;

	public NativeLayerMigrationData(
			final String deviceId,
			final DeviceAccount deviceAccount,
			final UserAccount userAccount, 
			final AuthToken authToken,
			final HashMap activationRecords,
			final String tickets) {
		this.deviceId = deviceId;
		this.deviceAccount = deviceAccount;
		this.userAccount = userAccount;
		this.authToken = authToken;
		this.activationRecords = activationRecords;
		this.tickets = tickets;
	}

}
