/*
 * Collects device and user accounts, the auth token, the stored ticket list and each ticket's
 * activation records into one NativeLayerMigrationData, and later deletes the same data. The
 * ticket list sits in the file-based store as a JSON object whose "__array" member holds the
 * tickets, and each ticket's "id" drives the activation-record lookups. Accounts, token and
 * activation records come through services built over the other secure store. Each public method
 * reloads the ticket list itself, so no state is kept between calls.
 */
package com.talrovo.migration;

import com.talrovo.platform.authentication.AccountStore;
import com.talrovo.platform.authentication.AuthToken;
import com.talrovo.platform.authentication.AuthenticationTokenService;
import com.talrovo.platform.authentication.DeviceAccount;
import com.talrovo.platform.authentication.UserAccount;
import com.talrovo.platform.json.IJSONArray;
import com.talrovo.platform.json.IJSONObject;
import com.talrovo.platform.json.IObjectFactory;
import com.talrovo.platform.storage.ISecureKeyValueStore;
import com.talrovo.platform.system.ISystemServices;
import com.talrovo.platform.tickets.activation.ActivationRecord;
import com.talrovo.platform.tickets.activation.TicketActivationService;

import java.util.HashMap;
import java.util.Vector;

public class NativeLayerMigrationHelper {
	
	private static String TICKETS_FILE_NAME = "ticket";
	private ISystemServices systemServices;
	private IObjectFactory objectFactory;
	/**
	 * Only the ticket list is read from and removed from this store.
	 */
	private ISecureKeyValueStore fileBasedSecureKeyValueStorage;
	private ISecureKeyValueStore secureKeyValueStore;
	private AuthenticationTokenService authenticationTokenService;
	private AccountStore accountStore;
	private TicketActivationService ticketActivationService;

	public NativeLayerMigrationHelper(
			final ISystemServices systemServices,
			final ISecureKeyValueStore secureKeyValueStore,
			final ISecureKeyValueStore fileBasedSecureKeyValueStorage,
			final IObjectFactory objectFactory) {
		
		this.systemServices = systemServices;
		this.objectFactory = objectFactory;
		this.fileBasedSecureKeyValueStorage = fileBasedSecureKeyValueStorage;
		this.secureKeyValueStore = secureKeyValueStore;

		// All three services share secureKeyValueStore, the same store clearMigrationData later
		// clears directly.
		this.authenticationTokenService = new AuthenticationTokenService(this.objectFactory, secureKeyValueStore); 
		this.accountStore = new AccountStore(secureKeyValueStore, this.objectFactory);
		this.ticketActivationService = new TicketActivationService(secureKeyValueStore, this.objectFactory);
	}

	/**
	 * Migrates data from the native layer.
	 * Returns NativeLayerMigrationData which contains the data, or null if no complete device account exists.
	 */
	public NativeLayerMigrationData getDataForMigration() {
		
		String deviceId = systemServices.getUniqueId();
		DeviceAccount deviceAccount = accountStore.getDeviceAccount();
		// Without an app id and password nothing is migrated and the result is null, while a
		// missing user account or token is still allowed.
		if (deviceAccount == null || deviceAccount.getAppId() == null || deviceAccount.getPassword() == null) {
			return null;
		}
		UserAccount userAccount = accountStore.getUserAccount();
		AuthToken authToken =  authenticationTokenService.getAuthToken();
		// A token object carrying no token string is passed on as no token at all.
		if (authToken != null && authToken.getToken() == null) {
			authToken = null;
		}
		// loadStoredData never returns null, so with nothing stored the loop below runs zero times
		// and tickets becomes the empty array's JSON string.
		IJSONArray ticketArray = loadStoredData( NativeLayerMigrationHelper.TICKETS_FILE_NAME);
		String[] ticketIds = getTicketIds(ticketArray);
		HashMap activationRecordMap = new HashMap();
		for (int i=0; i<ticketIds.length; i++) {
			ActivationRecord[] activationRecords = ticketActivationService.getActivationRecords(ticketIds[i]);
			// A repeated ticket id replaces its earlier map entry.
			activationRecordMap.put(ticketIds[i], activationRecords);
		}
		return new NativeLayerMigrationData(deviceId, deviceAccount, userAccount, authToken, activationRecordMap, ticketArray.getJSONString());
	}

	/**
	 * Load all stored data and add it to an IJSONArray
	 * Returns IJSONArray contain stored data
	 */
	
	public IJSONArray loadStoredData(String key) {

		String storedData = fileBasedSecureKeyValueStorage.readValueForKey(key);
		// If no object comes back, or it has no "__array" member, an empty array is returned
		// instead, so callers never receive null.
		IJSONObject jsonObj = objectFactory.createJSONObjectFromString(storedData);
		IJSONArray storedJsonArray = null;
		if (jsonObj == null) {
			storedJsonArray = objectFactory.createJSONArray();
		}
		else {
			storedJsonArray = jsonObj.getJSONArray("__array");
			if (storedJsonArray == null) {
				storedJsonArray = objectFactory.createJSONArray();
			}
		}
		return storedJsonArray;
	}

	/**
	 * Clear all data that has been migrated.
	 */
	
	public void clearMigrationData() {
		// Ticket ids are read from the ticket list before that list is removed at the end, since
		// removing it first would leave no ids to find the activation records by.
		accountStore.deleteDeviceAccount();
		accountStore.deleteUserAccount();
		authenticationTokenService.deleteAuthToken();
		IJSONArray ticketArray = loadStoredData( NativeLayerMigrationHelper.TICKETS_FILE_NAME);
		String[] ticketIds = getTicketIds(ticketArray);
		for (int i=0; i<ticketIds.length; i++) {
			ticketActivationService.deleteAllActivationRecords(ticketIds[i]);
		}
		fileBasedSecureKeyValueStorage.removeValueForKey(TICKETS_FILE_NAME);
		// Also drops the "activation_ledger" entry from the shared secure store, which none of the
		// service calls above remove.
		secureKeyValueStore.removeValueForKey("activation_ledger");
	}

	/**
	 * Retrieves the ticket ids from an IJSONArray
	 * Returns the ticketIds in a string array
	 */
	private String[] getTicketIds(IJSONArray array) {
		// Null entries and tickets without an "id" are skipped, so entries {id:"a"}, {}, {id:"b"}
		// give ["a","b"].
		Vector v = new Vector();
		int numTickets = array.length();
		for (int i=0; i<numTickets; i++) {
			IJSONObject ticket = array.get(i);
			if (ticket != null) {
				String id = ticket.getString("id");
				if (id != null) {
					v.add(id);
				}
			}
		}
		String[] ticketIds = new String[v.size()];
		for (int j=0; j<v.size(); j++) {
			ticketIds[j] = (String)v.get(j);
		}
		return ticketIds;
	}
}
