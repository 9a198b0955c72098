/*
 * Encrypts only the request body with a new EncryptME wrapper, then sends the request through a
 * plain HTTP job; the URL, headers and query parameters go out as given. Encryption failures and
 * transport failures each become an EncryptMeHttpError, with different codes. Any response that
 * arrives, even one with an error status, is returned as success for the caller to inspect.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.encryptme.EncryptMEWrapper;
import com.belsavik.talrovo.sdk.error.network.EncryptMeHttpError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Makes one HTTP request whose body is encrypted with EncryptME (a fresh AES key, protected by the EncryptME RSA
 * key) and returns the response whatever its status code.
 */
public class EncryptMeHttpJob {

    @Nonnull
    private final PlainHttpJob2.Factory plainHttpJob2Factory;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public EncryptMeHttpJob(
            @Nonnull final PlainHttpJob2.Factory plainHttpJob2Factory,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.plainHttpJob2Factory = plainHttpJob2Factory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    public JobResult<HttpResponse> execute(
            @Nonnull final String url,
            @Nonnull final HttpMethod method,
            @Nonnull final Map<String, String> headers,
            @Nonnull final Map<String, String> queryParameters,
            @Nonnull final byte[] body) {
        final byte[] encryptedBody;
        try {
            // A new wrapper is made and seeded for every request, so no wrapper instance is shared
            // between calls.
            final EncryptMEWrapper encryptME = new EncryptMEWrapper();
            encryptME.initPseudoRNG();
            encryptedBody = encryptME.encryptBytes(body);
        } catch (final RuntimeException exception) {
            return new JobResult<>(null, new EncryptMeHttpError(
                    900,
                    "Unexpected error.",
                    exceptionToErrorConverter.convertExceptionToError(exception)));
        }

        final JobResult<HttpResponse> result =
                plainHttpJob2Factory.create(url, method, headers, queryParameters, encryptedBody).execute();
        // A failure here means no response arrived; the plain job's error is kept as the cause
        // under code 200.
        if (result.hasFailed()) {
            return new JobResult<>(null, new EncryptMeHttpError(
                    200,
                    "Underlying network error.",
                    result.getFailure()));
        }
        return result;
    }
}
