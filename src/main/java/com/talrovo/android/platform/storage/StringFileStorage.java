package com.talrovo.android.platform.storage;

import com.talrovo.android.platform.storage.boefs.GetValueResult;

/**
 * Simple interface to secure file storage with data represented as String
 */
public interface StringFileStorage {
	/**
	 * Files are addressed by folder name plus file name within secure storage.
	 */
	public GetValueResult<String> getFileContents(String storageFolderName, String fileName);
	public boolean deleteFile(String storageFolderName, String fileName);
}
