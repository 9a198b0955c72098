package com.talrovo.platform.crypto;

import java.io.IOException;

/**
 * Provides the Encryption Key
 * 
 */
public interface IEncryptionKeyLoader {

	/**
	 * Returns the Encryption Key
	 * @return the bytes of the encryption key
	 * @throws IOException if there is a problem getting the key
	 */
	byte[] loadEncryptionKey() throws IOException;
}
