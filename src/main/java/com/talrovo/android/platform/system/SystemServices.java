/*
 * Backs the platform services with Android APIs, all reached through the Context given at
 * construction. Storage names are mapped to prefixed app-private file names, then opened, checked
 * or deleted. A unique id comes from the secure ANDROID_ID setting, with a constant substitute for
 * some values. The device model joins Build.MANUFACTURER and Build.MODEL.
 */
package com.talrovo.android.platform.system;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.talrovo.platform.system.ISystemServices;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SystemServices implements ISystemServices {

    /**
     * Prefix applied when fileFullName is called with primary true, which is what every caller in
     * this class passes.
     */
    private static final String STORAGE_FILENAME_PREFIX = "STORAGE_";

    /**
     * Only used when fileFullName gets primary false.
     */
    private static final String SECONDARY_STORAGE_FILENAME_PREFIX = "STORAGE2_";

    private final Context context;

    public SystemServices(Context context) {
        this.context = context;
    }

    // Fallback ID used when ANDROID_ID is missing or a known bad value.
    private static final String DEV_ID_A = "9264d56f6e1ec41e";

    private static final String DEV_ID_B = "1234567890ABCDEF";

    private static final String DEV_ID_C = "9774d56d682e549c";

    @Override
    public String getDeviceId() {
        // Returns null on every call.
        return null;
    }

    @Override
    public String getUniqueId() {
        // Bad devices report ANDROID_ID = null or
        // ANDROID_ID = '9774d56d682e549c' or ANDROID_ID = '1234567890ABCDEF'
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A null id, or one equal to DEV_ID_C or DEV_ID_B, yields DEV_ID_A; any other value is
        // returned unchanged.
        final String lid = (null != id && !id.equals(DEV_ID_C) && !id.equals(DEV_ID_B)) ? id : DEV_ID_A;

        return lid;
    }

    @Override
    public InputStream getInputStreamForStorage(String name) {
        // The name "x" is opened as the file "STORAGE_x"; the result is null when the file cannot
        // be opened.
        return fileInputStream(fileFullName(name, true));
    }

    @Override
    public void closeStream(InputStream is) {
        // A null stream is ignored and close failures are swallowed, so this never throws.
        if (is != null) {
            try {
                is.close();
            } catch(IOException e) {
                /* ignore */
            }
        }
    }

    @Override
    public boolean doesFileExist(String name) {
        return fileExists(fileFullName(name, true));
    }

    @Override
    public boolean deleteFile(String name) {
        return fileDelete(fileFullName(name, true));
    }

    /**
     * Any exception from openFileInput, not only a missing file, ends in a null return, so callers
     * cannot tell the cause apart.
     */
    InputStream fileInputStream(String name) {
        try {
            return context.openFileInput(name);
        } catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                // a missing file is not treated as an error
            }
        }

        return null;
    }

    boolean fileExists(String fileName) {
        File file = context.getFileStreamPath(fileName);

        return file.exists();
    }

    boolean fileDelete(String fileName) {
        // The return of deleteFile is not used; success is judged by checking existence again, so
        // a file that was already absent also counts as deleted.
        context.deleteFile(fileName);
        return !fileExists(fileName);
    }

    static String fileFullName(String name, boolean primary) {
        return primary ? STORAGE_FILENAME_PREFIX + name
                : SECONDARY_STORAGE_FILENAME_PREFIX + name;
    }

    @Override
    public String getDeviceModel() {
        // Each missing part becomes "Unknown"; for example, a manufacturer "X" with a null model
        // gives "X Unknown".
        return (Build.MANUFACTURER != null ? Build.MANUFACTURER : "Unknown") +
               " " +
               (Build.MODEL != null ? Build.MODEL : "Unknown");
    }

}
