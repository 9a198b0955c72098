/*
 * Reads a key file from the app's bundled assets under the configuration folder and returns its
 * whole contents as a byte array.
 */
package com.talrovo.android.platform.crypto;

import android.content.res.AssetManager;

import com.talrovo.platform.crypto.IEncryptionKeyLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptionKeyLoader implements IEncryptionKeyLoader {
	
	private String encryptionKeyFilename;
	private AssetManager assetManager;
	
	public EncryptionKeyLoader(String encryptionKeyFilename, AssetManager assets) {
		this.encryptionKeyFilename = encryptionKeyFilename;
		this.assetManager = assets;
	}
	
	@SuppressWarnings("resource")
	@Override
	public byte[] loadEncryptionKey() throws IOException {
	    // Open input stream to file
	    final InputStream stream = assetManager.open("public/assets/configuration/" + encryptionKeyFilename);
	    
	    // Create buffers and read into them
	    final byte[] intermediateBuffer = new byte[256];
	    // The bytes are collected in memory 256 at a time, so a key file of any size comes back
	    // whole. For example, a 600-byte file takes reads of 256, 256 and 88 bytes.
	    final ByteArrayOutputStream data = new ByteArrayOutputStream();
	    int byteRead;
	    try {
	        // read returns -1 only at end of stream, and each chunk is copied up to the count
	        // actually read.
	        while ((byteRead = stream.read(intermediateBuffer)) != -1) {
	            data.write(intermediateBuffer, 0, byteRead);
	        }
	    } finally {
	        // Flush and close the output buffer
	        data.flush();
	        data.close();
	    }
	    return data.toByteArray();
	}

}
