/*
 * Stores each key as its own file. Reads decrypt the file through FileHandlingV3 on the calling
 * thread and decode it as UTF-8, while deletes go through ISystemServices instead.
 */
package com.talrovo.android.platform.storage;

import com.talrovo.platform.filehandling.FileHandlingV3;
import com.talrovo.platform.storage.ISecureKeyValueStore;
import com.talrovo.platform.system.ISystemServices;

import java.io.UnsupportedEncodingException;

/**
 * Secure key-value storage backed by encrypted files, one file per key.
 */
public class FileBasedSecureKeyValueStorage implements ISecureKeyValueStore {
	private FileHandlingV3 fileService;
	private ISystemServices systemServices;
	
	public FileBasedSecureKeyValueStorage(FileHandlingV3 fileService, ISystemServices systemServices) {
		this.fileService = fileService;
		this.systemServices = systemServices;
	}

	@Override
	public String readValueForKey(String key) {
		byte[] fileData;
		try {
			// Any read failure, including a missing file, is reported to the caller as null.
			fileData = fileService.readEncryptedOnCurrentThread(key);
		} catch (Exception e) {
			return null;
		}

		if (fileData != null) {
			try {
				// UTF-8 is a standard charset, so the catch below is not expected to run in
				// practice.
				return new String(fileData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}

		return null;
	}

	@Override
	public boolean removeValueForKey(String key) {
		try {
			// Removal uses the system services, not the file service used for reading. The result
			// is false only when that call throws.
			systemServices.deleteFile(key);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
