// Stand-in for logentries' AndroidLogger (not served by Maven Central; the real one opens a socket to a fixed
// outside host). It writes each line, after the token, to logentries.log in the app's files folder on this machine.
package com.logentries.logger;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/** A log sink for one account token. */
public class AndroidLogger {
    private final File file;
    private final String token;

    private AndroidLogger(File file, String token) {
        this.file = file;
        this.token = token;
    }

    /** The transport arguments are accepted as the real library takes them; lines stay on this machine. */
    public static AndroidLogger createInstance(Context context, boolean useHttpPost, boolean useSsl, boolean isUsingDataHub,
                                               String dataHubAddr, int dataHubPort, String token, boolean logHostName)
            throws IOException {
        File file = new File(context.getFilesDir(), "logentries.log");
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("Cannot create " + file);
        }
        return new AndroidLogger(file, token);
    }

    /**
     * Writes at once and throws on failure, while the real logger queues lines for sending.
     */
    public void log(String message) {
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(token + " " + message + "\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
