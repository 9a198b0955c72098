package com.talrovo.platform.crypto;

import com.talrovo.platform.system.IEntropyGatherer;

import java.io.IOException;

/**
 * Factory that provides an instance of {@link EncryptionManager}
 * 
 */
public class EncryptionManagerFactory {
	
    IEncryptionKeyLoader encryptionKeyLoader;
    IEntropyGatherer entropyGatherer;
    
    /*
     * Cached instance, created on first use and shared by all callers.
     */
    EncryptionManager encryptionManager;
    
    public EncryptionManagerFactory(final IEncryptionKeyLoader keyLoader, final IEntropyGatherer entropyGatherer) {
        this.encryptionKeyLoader = keyLoader;
        this.entropyGatherer = entropyGatherer;
    }
    
    /**
     * The key is loaded on the first successful call only. If loading throws, nothing is cached
     * and the next call tries again. The method is not synchronized.
     */
    public EncryptionManager getInstance() throws IOException {
        if (this.encryptionManager == null) {
            encryptionManager = new EncryptionManager(encryptionKeyLoader.loadEncryptionKey(), entropyGatherer);
        }
        
        return encryptionManager;
    }
}
