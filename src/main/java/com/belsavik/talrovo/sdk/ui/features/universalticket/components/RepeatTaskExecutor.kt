package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.os.Handler
import android.os.Looper

/**
 * Runs a task on the main thread now and then again at a fixed interval, from [startRunning] until [stopRunning].
 */
class RepeatTaskExecutor(
    private val task: () -> Unit,
    private val intervalMillis: Long
) {

    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val repeatingRunnable = object : Runnable {
        override fun run() {
            // If the task itself calls stopRunning, the postDelayed below still reposts once; this
            // check ends that extra run.
            if (!running) {
                return
            }
            task()
            handler.postDelayed(this, intervalMillis)
        }
    }

    fun startRunning() {
        // Without this guard, a second start would queue a second chain of runs at the same
        // interval.
        if (running) {
            return
        }
        running = true
        handler.post(repeatingRunnable)
    }

    fun stopRunning() {
        running = false
        handler.removeCallbacks(repeatingRunnable)
    }
}
