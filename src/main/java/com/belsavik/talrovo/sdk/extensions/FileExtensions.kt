package com.belsavik.talrovo.sdk.extensions

import java.io.File

/**
 * Deletes every file in this folder and its sub-folders that was last modified before [cutOffMillis]
 * (epoch milliseconds). Folders themselves are kept.
 */
fun File.deleteFilesOlderThan(cutOffMillis: Long) {
    // The strict < keeps files last modified exactly at the cut-off.
    walkBottomUp()
        .filter { it.isFile && it.lastModified() < cutOffMillis }
        .forEach { it.delete() }
}
