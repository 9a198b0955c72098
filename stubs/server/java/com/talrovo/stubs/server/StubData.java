// Part of the stand-in for the Talrovo servers: reads the brand data files the stand-in serves, from stubs/server/data/<brand>/.
package com.talrovo.stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data files of the stand-in server: {@code stubs/server/data/<brand>/<name>}, found from the working directory
 * or one of its parents (the repository root, or a module folder under it). A brand without a file has no such
 * data.
 */
public final class StubData {

    private static final String DATA_FOLDER = "stubs" + File.separator + "server" + File.separator + "data";

    private StubData() {
    }

    /** The file of a brand, or null when the brand has none. */
    public static File file(final String brand, final String name) {
        for (File folder = new File(System.getProperty("user.dir")).getAbsoluteFile();
             folder != null;
             folder = folder.getParentFile()) {
            final File file = new File(new File(new File(folder, DATA_FOLDER), brand), name);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    /** The JSON object of a brand's file (a first line starting with "//" says what the file is), or null. */
    public static JSONObject json(final String brand, final String name) throws IOException, JSONException {
        final File file = file(brand, name);
        if (file == null || !file.isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        while (text.startsWith("//")) {
            final int end = text.indexOf('\n');
            text = end < 0 ? "" : text.substring(end + 1);
        }
        return new JSONObject(text);
    }
}
