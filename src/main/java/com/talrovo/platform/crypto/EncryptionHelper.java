/*
 * encrypt UTF-8 encodes a string, runs it through the shared EncryptionManager's RSA-plus-AES
 * encryption and hex-encodes the result. decrypt hex-decodes its input and AES-decrypts it with
 * the same manager into a UTF-8 string. Each call takes a fresh EncryptME.
 */
package com.talrovo.platform.crypto;

import com.talrovo.utils.EncodingUtils;
import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;

import java.io.IOException;

/**
 * Encrypts strings to hex-encoded cipher text and decrypts them again.
 */
public class EncryptionHelper {

	private EncryptionManagerFactory encryptionManagerFactory;
	
	public EncryptionHelper(final EncryptionManagerFactory encryptionManagerFactory) {
		this.encryptionManagerFactory = encryptionManagerFactory;
	}

	public String encrypt(final String value) throws IOException {
		EncryptME encryptMe = EncryptMEFactory.getEncryptME(false);
		// getInstance loads the key on first use and can throw IOException.
		return EncodingUtils.encodeAsHex(encryptionManagerFactory.getInstance()
				.rsaAndAesEncrypt(value.getBytes("UTF8"), encryptMe));
	}

	public String decrypt(final String value) throws Exception {
		byte[] valueBytes = EncodingUtils.decodeHex(value);
		EncryptME encryptMe = EncryptMEFactory.getEncryptME(false);
		return new String(encryptionManagerFactory.getInstance().aesDecrypt(valueBytes, encryptMe), "UTF8");
	}

}
