package com.belsavik.talrovo.sdk.platform.crypto;

import com.belsavik.talrovo.sdk.platform.storage.Result;

/**
 * Enables SDK to verify signature.
 */
public interface PlatformSignatureVerifier {
    /**
     * Verifies the signature using the RSA public key with the given {@code modulus} and
     * {@code exponent}.
     */
    Result<Boolean> verifySignature(
            byte[] modulus,
            byte[] exponent,
            byte[] data,
            byte[] signature
    );
}
