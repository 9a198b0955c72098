/*
 * Android side of the first platform module: one UUID generator and one time provider are built in
 * the constructor, and the SDK directory path is built on request; the base class registers all
 * three in the service locator.
 */
package com.belsavik.talrovo.sdk.platform;

import android.app.Application;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.crypto.UUIDGenerator;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.time.AndroidTimeProvider;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.io.File;

public class AndroidPlatformModule1 extends PlatformModule1 {

    private final Application application;
    private final PlatformUUIDGenerator platformUUIDGenerator;
    private final CurrentTimeProvider currentTimeProvider;

    public AndroidPlatformModule1(Application application) {
        this.application = application;

        // Built here rather than on demand, so every getter call returns the same instance.
        platformUUIDGenerator = new UUIDGenerator();
        currentTimeProvider = new AndroidTimeProvider();
    }

    @NonNull
    @Override
    protected PlatformUUIDGenerator getPlatformUUIDGenerator() {
        return platformUUIDGenerator;
    }

    @NonNull
    @Override
    protected CurrentTimeProvider getCurrentTimeProvider() {
        return currentTimeProvider;
    }

    @Override
    protected String getPathToTalrovoDirectory() {
        File filesDirectory = application.getApplicationContext().getFilesDir();

        // Resolves to a subfolder of the app's internal files directory; new File only builds the
        // path and does not create the folder on disk.
        return new File(filesDirectory, Folder.getTalrovoFolderName()).getAbsolutePath();
    }
}
