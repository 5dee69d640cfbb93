/*
 * Writes the SDK's messages to Android's log under one tag. Every message is dropped while logging
 * is off, which is the state at start, and only setEnabled changes that.
 */
package com.adivery.sdk

import android.util.Log

/** The SDK's log, silent until the app enables it. */
object AdLogger {
    private const val TAG = "Adivery"
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun debug(message: String) {
        if (enabled) Log.d(TAG, message)
    }

    fun info(message: String) {
        if (enabled) Log.i(TAG, message)
    }

    fun warning(message: String) {
        if (enabled) Log.w(TAG, message)
    }

    fun error(message: String) {
        if (enabled) Log.e(TAG, message)
    }

    fun error(message: String, throwable: Throwable) {
        if (enabled) Log.e(TAG, message, throwable)
    }
}
