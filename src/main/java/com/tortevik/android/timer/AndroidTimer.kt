/*
 * Measures elapsed milliseconds with SystemClock.elapsedRealtime, which keeps counting during deep
 * sleep; stop returns the time since the last start call.
 */
package com.tortevik.android.timer

import android.os.SystemClock
import com.tortevik.timer.Timer

class AndroidTimer : Timer {
    var time: Long = 0

    override fun start() {
        time = SystemClock.elapsedRealtime()
    }

    override fun stop(): Long = SystemClock.elapsedRealtime() - time

    override fun time(): Long = SystemClock.elapsedRealtime()

    override fun new(): Timer = AndroidTimer()
}
