package com.talrovo.platform.authentication;

import com.talrovo.platform.json.IJSONObject;
import com.talrovo.platform.json.IObjectFactory;
import com.talrovo.platform.storage.ISecureKeyValueStore;

/**
 * {@link AccountStore} global service for storing and retrieving device and user accounts.
 */
public class AccountStore {
    /**
     * Package-visible keys under which each account is stored as a JSON string in the secure
     * store.
     */
    static final String DEVICE_ACCOUNT_STORAGE_KEY = "device-account";
    static final String USER_ACCOUNT_STORAGE_KEY = "user-account";
    
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_ACCOUNT_ID = "accountId";
    
    private final ISecureKeyValueStore secureKeyValueStore;
    private final IObjectFactory objectFactory;
    
    /**
     * Constructor
     * @param secureKeyValueStore secure KeyValuePair class used to store and retrieve accounts.
     * @param objectFactory factory used to parse the stored account JSON.
     */
    public AccountStore(final ISecureKeyValueStore secureKeyValueStore, final IObjectFactory objectFactory) {
		this.secureKeyValueStore = secureKeyValueStore;
		this.objectFactory = objectFactory;
	}
    
    /**
     * Returns the device account
     * @return the device account, null if one doesn't exist yet
     */
    public DeviceAccount getDeviceAccount() {
        // Null when no value is stored or the factory returns no object. Any exception while
        // building the account also gives null.
        IJSONObject deviceAccountJSON = readAccountJSONFromStorageKey(DEVICE_ACCOUNT_STORAGE_KEY);
        if(deviceAccountJSON != null) {
            try {
                // Fields are taken as getString returns them and are not checked for null here.
                // The migration helper checks app id and password itself.
                return new DeviceAccount(deviceAccountJSON.getString(KEY_APP_ID), deviceAccountJSON.getString(KEY_PASSWORD));
            }
            catch(Exception e) {
                // An unreadable device account is treated as missing.
            }
        }
        return null;
    }
    
    /**
     * Deletes the Device Account.
     */
    public void deleteDeviceAccount() {
        // Removes only the device account key. The user account is kept.
        secureKeyValueStore.removeValueForKey(DEVICE_ACCOUNT_STORAGE_KEY);
    }
    
    /**
     * Returns the user account
     * @return the user account, null if one doesn't exist yet
     */
    public UserAccount getUserAccount() {
        IJSONObject userAccountJSON = readAccountJSONFromStorageKey(USER_ACCOUNT_STORAGE_KEY);
        if(userAccountJSON != null) {
            try {
                // As for the device account, the fields are not checked and any exception gives
                // null.
                return new UserAccount(userAccountJSON.getString(KEY_USERNAME), userAccountJSON.getString(KEY_ACCOUNT_ID));
            }
            catch(Exception e) {
                // An unreadable user account is treated as missing.
            }
        }
        return null;
    }
    
    /**
     * Deletes the User Account.
     */
    public void deleteUserAccount() {
        secureKeyValueStore.removeValueForKey(USER_ACCOUNT_STORAGE_KEY);
    }
    
    /**
     * Reads the account JSON from the key/value store
     * @param storageKey key in the key/value store to read from
     * @return account or null if none exists
     */
    private IJSONObject readAccountJSONFromStorageKey(final String storageKey) {
        // A missing key returns null without calling the factory.
        final String accountJSONString = readStringFromStorage(storageKey);
        if (accountJSONString != null) {
        	return objectFactory.createJSONObjectFromString(accountJSONString);
        }
        return null;
    }
    
    /**
     * Retrieves the value from the store at the given key.
     * 
     * @param storageKey key into the KeyValuePair Store
     * @return value from the key/value store at the given key. Null if not found.
     */
    private String readStringFromStorage(final String storageKey) {
        String valueFromStore = secureKeyValueStore.readValueForKey(storageKey);
        return valueFromStore;
    }
}
