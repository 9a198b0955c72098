/*
 * Turns a name into a hex string by appending the platform's unique ID and hashing the result with
 * a SHA-256 digester that is created on first use. The same text with the same unique ID yields
 * the same output each time, while a different unique ID gives different output.
 */
package com.talrovo.android.platform.storage.boefs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrovo.platform.reporting.ICrashReportingService;
import com.talrovo.utils.EncodingUtils;

import java.io.UnsupportedEncodingException;

@SuppressWarnings("SameParameterValue")
class StringObfuscator {
    private final PlatformInfo platformInfo;

    @Nullable
    private DataDigesterSHA256 dataDigesterSHA256;
    private final DataDigesterSHA256.Factory dataDigesterSHA256Factory;

    private final ICrashReportingService crashReportingService;

    StringObfuscator(@NonNull PlatformInfo platformInfo, @NonNull DataDigesterSHA256.Factory dataDigesterSHA256Factory,
                     @NonNull ICrashReportingService crashReportingService) {
        this.platformInfo = platformInfo;
        this.dataDigesterSHA256Factory = dataDigesterSHA256Factory;
        this.crashReportingService = crashReportingService;
    }

    @NonNull
    String obfuscate(@NonNull String text) throws CryptoException {
        try {
            // For text "a" and unique ID "x", the bytes hashed are the UTF-8 encoding of "ax".
            final byte[] textBytes = (text + platformInfo.getUniqueId()).getBytes("UTF-8");
            return EncodingUtils.encodeAsHex(getDataDigesterSHA256().hash(textBytes));
        } catch (UnsupportedEncodingException ex) {
            crashReportingService.reportTrappedException("Failed obfuscating String", ex);
            throw new CryptoException("Failed obfuscating String", ex);
        }
    }

    @NonNull
    private DataDigesterSHA256 getDataDigesterSHA256() throws CryptoException {
        // The digester is created on the first call and kept for all later calls.
        if (dataDigesterSHA256 == null) {
            dataDigesterSHA256 = dataDigesterSHA256Factory.create();
        }

        return dataDigesterSHA256;
    }
}
