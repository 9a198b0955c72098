package com.talrovo.platform.authentication;

import com.talrovo.platform.json.IJSONObject;
import com.talrovo.platform.json.IObjectFactory;
import com.talrovo.platform.storage.ISecureKeyValueStore;

/**
 * Reads and deletes the stored authentication token.
 */
public class AuthenticationTokenService {
    
    /**
     * Key of one JSON value that holds both the session token and its expiry.
     */
    static final String TOKEN_STORAGE_KEY = "token";
    private final String STORAGE_KEY_SESSION_EXPIRY = "sessionTokenExpiry"; // storage key for session token expiry
    private final String STORAGE_KEY_SESSION_TOKEN = "sessionToken"; // storage key for session token
    private IObjectFactory objectFactory;
    private ISecureKeyValueStore secureKeyValueStore;

    public AuthenticationTokenService(final IObjectFactory objectFactory, final ISecureKeyValueStore secureKeyValueStore) {
		this.objectFactory = objectFactory;
		this.secureKeyValueStore = secureKeyValueStore;
	}
    
    /**
     * Returns the existing AuthToken.
     * @return the existing AuthToken, null if none is stored.
     */
    public AuthToken getAuthToken() {
        final String storedToken = secureKeyValueStore.readValueForKey(TOKEN_STORAGE_KEY);

        // The factory is only called when a value is stored.
        final IJSONObject tokenObj = storedToken != null ? objectFactory.createJSONObjectFromString(storedToken) : null;

        if (tokenObj == null) {
            return null;
        } else {
            final String sessionToken = tokenObj.getString(STORAGE_KEY_SESSION_TOKEN);
            final long expiry = tokenObj.getLong(STORAGE_KEY_SESSION_EXPIRY);
            // The token string is not checked here. The migration helper tests getToken() for
            // null.
            return new AuthToken(sessionToken, expiry);
        }
    }
    
    /**
     * Deletes the AuthToken.
     */
    public void deleteAuthToken() {
        secureKeyValueStore.removeValueForKey(TOKEN_STORAGE_KEY);
    }
}
