/*
 * Computes a cutoff exactly one day before the current wall-clock time and passes it to
 * deleteFilesOlderThan on the cache directory.
 */
package com.belsavik.talrovo.sdk.jobs.storage

import com.belsavik.talrovo.sdk.extensions.deleteFilesOlderThan
import com.belsavik.talrovo.sdk.jobs.JobResult
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Deletes all cached files older than a day.
 */
class DeleteOldCachedFilesJob(
    private val cacheDirectory: File
) {

    fun deleteOldCachedFiles(): JobResult<Void> {
        val oneDayInMilliseconds = TimeUnit.DAYS.toMillis(1)
        val oldFileCutOffTime = System.currentTimeMillis() - oneDayInMilliseconds
        cacheDirectory.deleteFilesOlderThan(oldFileCutOffTime)

        // Both slots are null because Void carries no payload and no failure is reported.
        return JobResult(null, null)
    }
}
