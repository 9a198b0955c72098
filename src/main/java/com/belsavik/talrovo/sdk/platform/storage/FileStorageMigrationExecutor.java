package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.platform.log.PlatformLog;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

/**
 * Moves the SDK's encrypted folders from where earlier versions kept them, straight in the app's files directory,
 * into the Talrovo folder. The migration runs once, in the background from {@link #startAsyncMigration()}; every
 * storage operation first waits for it with {@link #waitForMigrationToFinish()}, and runs it itself if it was
 * never started.
 */
public class FileStorageMigrationExecutor {

    private static final String TAG = "FileStorageMigration";

    /**
     * The folders of the encrypted storage are named by {@code crypto.StringObfuscator}: a SHA-256 hash in hex.
     */
    private static final Pattern OBFUSCATED_NAME = Pattern.compile("[0-9a-f]{64}");

    @Nonnull
    private final File legacyDirectory;
    @Nonnull
    private final File talrovoDirectory;
    @Nonnull
    private final PlatformLog platformLog;
    @Nonnull
    private final FutureTask<Void> migrationTask;

    public FileStorageMigrationExecutor(
            @Nonnull File legacyDirectory,
            @Nonnull File talrovoDirectory,
            @Nonnull PlatformLog platformLog) {
        this.legacyDirectory = legacyDirectory;
        this.talrovoDirectory = talrovoDirectory;
        this.platformLog = platformLog;
        // FutureTask runs migrate at most once, for whoever calls run first. Later run calls
        // return at once, and get reports that single outcome.
        this.migrationTask = new FutureTask<>(this::migrate, null);
    }

    /**
     * Starts the migration on a background thread. Does nothing if it has already run or is running.
     */
    public void startAsyncMigration() {
        // Each call starts a thread, but only the first run of the task does the work.
        new Thread(migrationTask, TAG).start();
    }

    /**
     * Returns once the migration has finished, running it on this thread if nobody has started it.
     *
     * @throws FileStorageException if the thread is interrupted while waiting.
     */
    public void waitForMigrationToFinish() throws FileStorageException {
        // If another thread is migrating, this returns at once and get below blocks until it is
        // done.
        migrationTask.run();
        try {
            migrationTask.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that get cleared, so callers can still see it.
            Thread.currentThread().interrupt();
            throw new FileStorageException("Interrupted while waiting for the storage migration", e);
        } catch (ExecutionException e) {
            // The task keeps the failure, so every later wait throws this again.
            throw new FileStorageException("Storage migration failed", e.getCause());
        }
    }

    private void migrate() {
        final File[] legacyEntries = legacyDirectory.listFiles();
        // Null when the legacy directory is missing or cannot be read, so there is nothing to
        // migrate.
        if (legacyEntries == null) {
            return;
        }
        for (File legacyFolder : legacyEntries) {
            // Only directories with a 64-character lowercase hex name are moved. The app's own
            // files and the Talrovo folder stay where they are.
            if (legacyFolder.isDirectory() && OBFUSCATED_NAME.matcher(legacyFolder.getName()).matches()) {
                moveFolder(legacyFolder, new File(talrovoDirectory, legacyFolder.getName()));
            }
        }
    }

    private void moveFolder(@Nonnull File legacyFolder, @Nonnull File folder) {
        if (!folder.exists()) {
            // Creates the Talrovo folder so the rename has a parent to land in.
            talrovoDirectory.mkdirs();
            if (!legacyFolder.renameTo(folder)) {
                logMoveFailure(legacyFolder);
            }
            return;
        }
        // The folder has been written to since: move only the files it does not have yet.
        final File[] legacyFiles = legacyFolder.listFiles();
        if (legacyFiles != null) {
            for (File legacyFile : legacyFiles) {
                final File file = new File(folder, legacyFile.getName());
                // A file the new folder already has is kept, and the legacy copy stays where it
                // is.
                if (!file.exists() && !legacyFile.renameTo(file)) {
                    logMoveFailure(legacyFile);
                }
            }
        }
        // Deleting a folder succeeds only when it is empty. A folder that still holds files it
        // could not move stays behind.
        legacyFolder.delete();
    }

    private void logMoveFailure(@Nonnull File legacyFile) {
        platformLog.e(TAG, String.format("Failed moving %s into the Talrovo folder", legacyFile.getPath()));
    }
}
