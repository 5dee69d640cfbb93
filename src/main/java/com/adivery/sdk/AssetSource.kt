package com.adivery.sdk

import android.graphics.drawable.Drawable
import java.io.InputStream
import java.net.URL

/** Opens an ad's asset (icon, image) by its URL. */
object AssetSource {
    /**
     * Blocks on the network, so call it off the main thread, where Android throws
     * NetworkOnMainThreadException.
     */
    fun open(url: String): InputStream = URL(url).openStream()

    /** The asset as a drawable, or null (logged) when it can't be had. */
    fun drawable(url: String): Drawable? = try {
        Drawable.createFromStream(open(url), null)
    } catch (e: Exception) {
        AdLogger.error("Failed to load image asset from path $url", e)
        null
    }
}
