/*
 * Reads an InputStream to its end and returns every byte read as one array.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nonnull;

public class StreamUtils {

    public @Nonnull byte[] read(@Nonnull final InputStream inputStream) throws IOException {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            final byte[] buffer = new byte[2048];
            int bytesRead;
            // Loops until read returns -1, copying only the bytesRead filled bytes of each chunk;
            // the caller still owns and must close inputStream.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
        }
        // toByteArray still works after close, since closing a ByteArrayOutputStream has no
        // effect.
        return byteArrayOutputStream.toByteArray();
    }
}
