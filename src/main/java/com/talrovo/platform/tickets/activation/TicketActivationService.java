package com.talrovo.platform.tickets.activation;

import com.talrovo.platform.json.IJSONArray;
import com.talrovo.platform.json.IJSONObject;
import com.talrovo.platform.json.IObjectFactory;
import com.talrovo.platform.storage.ISecureKeyValueStore;

/**
 * Activations for each bearer are stored as one JSON array string under "activations-" plus the
 * bearer id. Each element has the keys "id" (ticket id), "ts" (timestamp) and "c" (activation
 * count).
 */
public class TicketActivationService {
    private static String TICKET_ID_STORAGE_KEY = "id";
    
    private static String TIMESTAMP_STORAGE_KEY = "ts";
    
    private static String ACTIVATION_COUNT_STORAGE_KEY = "c";
    
    /** This is the prefix for all the keys that store activation details. */
    final static String ACTIVATION_STORAGE_PREFIX = "activations-";
    
	private ISecureKeyValueStore secureKeyValueStore;
    
    private IObjectFactory objectFactory;
    
    public TicketActivationService(final ISecureKeyValueStore skvs, final IObjectFactory of) {
        this.secureKeyValueStore = skvs;
        this.objectFactory = of;
    }
    
    /**
* Returns the set of activation instances that have been stored for this bearer medium. Returns an empty array if there are
* no activation instances stored for this bearer
*/
    public synchronized ActivationRecord[] getActivationRecords(final String inBearerId) {
        final IJSONArray jsonArray = this.getActivationRecordsJSONArray(inBearerId);
        // Has one record per stored element, and is empty when nothing is stored.
        final ActivationRecord[] result = new ActivationRecord[jsonArray.length()];
        
        for (int i = 0; i < jsonArray.length(); i++) {
            final IJSONObject jObject = jsonArray.get(i);
            final String id = jObject.getString(TicketActivationService.TICKET_ID_STORAGE_KEY);
            final long timestamp = jObject.getLong(TicketActivationService.TIMESTAMP_STORAGE_KEY);
            final long activationCount = jObject.getLong(TicketActivationService.ACTIVATION_COUNT_STORAGE_KEY);
            result[i] = new ActivationRecord(id, timestamp, activationCount);
        }
        
        return result;
    }
    
    /** Gets a JSON array all the records for this bearer medium. */
    private IJSONArray getActivationRecordsJSONArray(final String inBearerId) {
		final String storedActivations = this.secureKeyValueStore
				.readValueForKey(TicketActivationService.ACTIVATION_STORAGE_PREFIX
						+ inBearerId);
        
        if (storedActivations != null) {
			return this.objectFactory
					.createJSONArrayFromString(storedActivations);
        }
        
		return this.objectFactory.createJSONArray();
    }
    
    /**
     * Removes the whole stored array for this id. The store's boolean result is ignored.
     */
    public void deleteAllActivationRecords(final String ownerId) {
		this.secureKeyValueStore
				.removeValueForKey(TicketActivationService.ACTIVATION_STORAGE_PREFIX
						+ ownerId);
    }
}
