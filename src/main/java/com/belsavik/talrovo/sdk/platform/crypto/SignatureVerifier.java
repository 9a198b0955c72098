/*
 * Checks an RSA signature over data with SHA-256, building the public key from raw modulus and
 * exponent bytes. The create factory wires in an ExceptionToErrorConverter, which turns checked
 * crypto failures from key building or verification into the error half of a Result. A completed
 * check carries the verification outcome with a null error.
 */
package com.belsavik.talrovo.sdk.platform.crypto;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

public class SignatureVerifier implements com.belsavik.talrovo.sdk.platform.crypto.PlatformSignatureVerifier {

    private final ExceptionToErrorConverter exceptionToErrorConverter;

    /**
     * The only construction path, since the constructor is private.
     */
    public static SignatureVerifier create() {
        return new SignatureVerifier(
                new ExceptionToErrorConverter()
        );
    }

    private SignatureVerifier(
            final ExceptionToErrorConverter exceptionToErrorConverter
    ) {
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Override
    public Result<Boolean> verifySignature(
            byte[] modulus,
            byte[] exponent,
            byte[] data,
            byte[] signature
    ) {
        // getPublicKey is evaluated as an argument before isSignatureValid runs, so a malformed
        // key fails before any signature work starts.
        try {
            return new Result<>(
                    isSignatureValid(
                            getPublicKey(modulus, exponent),
                            data,
                            signature
                    ),
                    null
            );
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | InvalidKeySpecException e) {
            // A failed check also yields false, so callers must look at the error to tell a
            // non-matching signature from a check that could not run.
            return new Result<>(
                    false,
                    exceptionToErrorConverter.convertExceptionToError(e)
            );
        }
    }

    private boolean isSignatureValid(
            PublicKey publicKey,
            byte[] data,
            byte[] signature
    ) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        Signature signatureAlgorithm = Signature.getInstance("SHA256WithRSA");
        signatureAlgorithm.initVerify(publicKey);
        signatureAlgorithm.update(data);
        // Returns false for a well-formed but non-matching signature, while a signature that
        // cannot be decoded may throw SignatureException instead.
        return signatureAlgorithm.verify(signature);
    }

    private PublicKey getPublicKey(
            byte[] modulus,
            byte[] exponent
    ) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        // Each BigInteger reads its array as a big-endian two's-complement number.
        return factory.generatePublic(new RSAPublicKeySpec(
                new BigInteger(modulus),
                new BigInteger(exponent)
        ));
    }
}
