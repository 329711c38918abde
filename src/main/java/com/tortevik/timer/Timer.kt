/*
 * Stopwatch contract: start, stop returning a Long, and new for another instance.
 */
package com.tortevik.timer

interface Timer {
    fun start()
    fun stop(): Long
    fun time(): Long
    fun new(): Timer
}
