package com.adivery.sdk

import java.io.InputStream
import java.net.URL

/** Opens an ad's asset (icon, image) by its URL. */
object AssetSource {
    fun open(url: String): InputStream = URL(url).openStream()
}
