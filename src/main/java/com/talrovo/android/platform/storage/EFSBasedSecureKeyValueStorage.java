/*
 * Reads and removes string values held in a fixed folder of the given StringFileStorage, using
 * each key as a file name.
 */
package com.talrovo.android.platform.storage;

import com.talrovo.platform.storage.ISecureKeyValueStore;

public class EFSBasedSecureKeyValueStorage implements ISecureKeyValueStore {
	
	private StringFileStorage fileStorage;
	
	public EFSBasedSecureKeyValueStorage(StringFileStorage fileStorage) {
		this.fileStorage = fileStorage;
	}
	
	private String FOLDER_NAME = "com.belsavik.android.platform.storage.ISecureKeyValueStoreV2";

	@Override
	public String readValueForKey(String key) {
		// The folder name is fixed per instance, so every key maps to one file in the same folder.
		return fileStorage.getFileContents(FOLDER_NAME, key).getValue();
	}
	
	@Override
	public boolean removeValueForKey(String key) {
		return fileStorage.deleteFile(FOLDER_NAME, key);
	}
}
