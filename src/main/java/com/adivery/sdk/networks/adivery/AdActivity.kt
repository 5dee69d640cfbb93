/*
 * Shows an own-network ad in an activity of its own. start parks the holder in a static map under
 * a fresh id and puts only that id in the intent. onCreate takes the holder out, builds the ad
 * view with the app's name and icon, records an impression and reports the ad as shown. Closing
 * the view reports the close and finishes.
 */
package com.adivery.sdk.networks.adivery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.adivery.sdk.BackgroundExecutor
import com.adivery.sdk.InterstitialAdCallback
import com.adivery.sdk.RewardedAdCallback
import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** Shows an own-network interstitial or rewarded ad over the app until the user closes it. */
class AdActivity : Activity() {
    private var holder: AdiveryAdHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // remove lets each holder be used once. A recreated activity, or an intent without the id
        // (-1), finds nothing and finishes at once.
        val holder = pending.remove(intent.getIntExtra(HOLDER, -1))
        if (holder == null) {
            finish()
            return
        }
        this.holder = holder
        val appName = applicationInfo.loadLabel(packageManager).toString()
        setContentView(AdiveryAdView(this, holder, Closeable { close() }, appName, BackgroundExecutor.loadAppIcon(this)))
        holder.getTracker().track("impression")
        holder.getCallback().onAdShown()
    }

    /** A rewarded ad earns its reward once it was shown and closed. */
    private fun close() {
        // The rewarded case is checked first, so a callback implementing both interfaces gets the
        // rewarded calls.
        when (val callback = holder?.getCallback()) {
            is RewardedAdCallback -> {
                callback.onRewarded(true)
                callback.onAdClosed(true)
            }
            is InterstitialAdCallback -> callback.onAdClosed()
        }
        finish()
    }

    companion object {
        private const val HOLDER = "holder"
        private val pending = ConcurrentHashMap<Int, AdiveryAdHolder>()
        private val nextId = AtomicInteger()

        fun start(context: Context, holder: AdiveryAdHolder) {
            val id = nextId.incrementAndGet()
            pending[id] = holder
            val intent = Intent(context, AdActivity::class.java).putExtra(HOLDER, id)
            // Starting from a non-activity context needs a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
