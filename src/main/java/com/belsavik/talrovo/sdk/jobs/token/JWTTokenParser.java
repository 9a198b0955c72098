/*
 * Decodes the payload part of a JSON Web Token into a JSONObject without checking its signature.
 * It returns a JWTError for an empty token, a token not made of three dot-separated parts, a
 * payload that is not valid base64url, or a payload that is not a JSON object.
 */
package com.belsavik.talrovo.sdk.jobs.token;

import android.util.Base64;

import com.belsavik.talrovo.sdk.error.jwt.JWTError;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the claims of a JSON Web Token: the JSON object of its middle (payload) part. The signature is not
 * checked; the servers that issue the tokens check it.
 */
public class JWTTokenParser {

    /**
     * JWT parts are base64url without '=' padding or line breaks, so decoding uses the URL-safe
     * alphabet and accepts unpadded, unwrapped input.
     */
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    @Nonnull
    public JobResult<JSONObject> getClaims(@Nullable final String token) {
        if (token == null || token.isEmpty()) {
            return notifyError(JWTError.CODE_TOKEN_EMPTY, JWTError.DESCRIPTION_TOKEN_EMPTY);
        }

        // The -1 limit keeps trailing empty parts: "a.b." splits into three parts with an empty
        // signature, whereas the default limit would drop it to two and reject the token.
        final String[] parts = token.split("\\.", -1);
        if (parts.length != 3) {
            return notifyError(JWTError.CODE_TOKEN_WRONG_FORM, JWTError.DESCRIPTION_TOKEN_WRONG_FORM);
        }

        final String payload;
        try {
            // parts[1] is the payload, and Base64.decode throws IllegalArgumentException on
            // invalid input.
            payload = new String(Base64.decode(parts[1], BASE64_FLAGS), StandardCharsets.UTF_8);
        } catch (final IllegalArgumentException e) {
            return notifyError(JWTError.CODE_DECODE_FAILED, JWTError.DESCRIPTION_DECODE_FAILED);
        }

        try {
            // JSONObject throws JSONException when the payload is not a JSON object.
            return new JobResult<>(new JSONObject(payload), null);
        } catch (final JSONException e) {
            return notifyError(JWTError.CODE_TOKEN_JSON_READ_FAILED, JWTError.DESCRIPTION_TOKEN_JSON_READ_FAILED);
        }
    }

    @Nonnull
    private JobResult<JSONObject> notifyError(@Nonnull final Integer code, @Nonnull final String description) {
        return new JobResult<>(null, new JWTError(code, description));
    }
}
