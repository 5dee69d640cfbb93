package com.adivery.sdk.networks.adivery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.adivery.sdk.BackgroundExecutor
import com.adivery.sdk.InterstitialAdCallback
import com.adivery.sdk.RewardedAdCallback
import java.io.Closeable

/** Shows an own-network interstitial or rewarded ad over the app until the user closes it. */
class AdActivity : Activity() {
    private var holder: AdiveryAdHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val holder = pending
        if (holder == null) {
            finish()
            return
        }
        pending = null
        this.holder = holder
        val appName = applicationInfo.loadLabel(packageManager).toString()
        setContentView(AdiveryAdView(this, holder, Closeable { close() }, appName, BackgroundExecutor.loadAppIcon(this)))
        holder.getTracker().track("impression")
        holder.getCallback().onAdShown()
    }

    /** A rewarded ad earns its reward once it was shown and closed. */
    private fun close() {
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
        private var pending: AdiveryAdHolder? = null

        fun start(context: Context, holder: AdiveryAdHolder) {
            pending = holder
            val intent = Intent(context, AdActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
