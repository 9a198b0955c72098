package com.talrovo.android.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File utility functions.
 */
public class FileUtils {

    /**
     * Lists all files in the directory.
     * @param directory the directory to list
     * @return the list of file names in the directory
     */
    public List<String> listFiles(File directory) {
        List<String> fileNames = new ArrayList<String>();

        // A missing directory gives an empty list rather than an error.
        if (directory.exists()) {
            for (File file : directory.listFiles()) {
                fileNames.add(file.getName());
            }
        }

        return fileNames;
    }

    /**
     * Deletes the directory.
     * @param directory the directory to delete
     * @return true if the directory can be deleted, otherwise false
     */
    public boolean deleteDirectory(File directory) {
        boolean successful = true;

        List<String> fileNames = listFiles(directory);

        // Children are removed before the directory itself, since File.delete fails on a non-empty
        // directory. Subdirectories recurse.
        for (String fileName : fileNames) {
            File file = new File(directory, fileName);

            if (file.isDirectory()) {
                if (!deleteDirectory(file)) {
                    // A failure is recorded but the loop goes on, so everything deletable is
                    // removed before false is returned.
                    successful = false;
                }
            } else {
                if (!deleteFile(file)) {
                    successful = false;
                }
            }
        }

        // The directory itself goes last, once its contents are gone.
        if (!deleteFile(directory)) {
            successful = false;
        }

        return successful;
    }

    /**
     * Deletes a file if it exists.
     * @param file
     * @return true if the file does not exist or was deleted successfully.
     */
    public boolean deleteFile(File file) {
        boolean successful = true;

        // A file that does not exist counts as successfully deleted.
        if (file.exists()) {
            if (!file.delete()) {
                successful = false;
            }
        }

        return successful;
    }

    /**
     * Gets the directory handle, and creates it if it does not exist
     * @param context the android context
     * @param directoryName name of the directory
     * @return a file handle to the directory
     */
    public File getDirectory(Context context, String directoryName) {
        // getDir creates the directory when needed. MODE_PRIVATE keeps it in app-private storage.
        return context.getDir(directoryName, Context.MODE_PRIVATE);
    }

}
