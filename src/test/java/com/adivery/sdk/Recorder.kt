/*
 * Implements every format's callback in one class, so any request can take it. Each load variant
 * stores its object in the matching field, records an event and then runs onLoaded with the
 * Recorder as receiver, so the lambda can read that field.
 */
package com.adivery.sdk

import android.view.View
import com.adivery.sdk.networks.adivery.AdiveryNativeAd

/**
 * An app's callback for every format: keeps each event in order and the last loaded ad, prints
 * them when asked, and runs [onLoaded] (the app's use of the ad) once one loads.
 */
class Recorder(
    private val label: String = "",
    private val print: Boolean = false,
    private val onLoaded: Recorder.() -> Unit = {}
) :
    RewardedAdCallback, InterstitialAdCallback, FullscreenAdCallback, AdiveryBannerCallback, AdiveryNativeCallback {
    // Synchronized so that SDK callbacks and a polling test can touch it from different threads.
    val events: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    var ad: AdWrapper? = null
    var task: ShowActivityTask? = null
    var view: View? = null
    var nativeAd: AdiveryNativeAd? = null

    fun record(event: String) {
        events.add(event)
        if (print) println("$label: $event")
    }

    override fun onAdLoaded(ad: AdWrapper) {
        this.ad = ad
        // Only this variant names the network, which lets assertions tell AdWrapper loads apart
        // from view and task loads.
        record("loaded from ${ad.getNetworkName()}")
        // Every load variant sets its field before calling onLoaded, so the lambda never sees it
        // still null.
        onLoaded()
    }

    override fun onAdLoaded(task: ShowActivityTask) {
        this.task = task
        record("loaded")
        onLoaded()
    }

    override fun onAdLoaded(view: View) {
        this.view = view
        record("loaded")
        onLoaded()
    }

    override fun onAdLoaded(ad: AdiveryNativeAd) {
        nativeAd = ad
        record("loaded: ${ad.getHeadline()}")
        onLoaded()
    }

    override fun onAdLoadFailed(reason: String) = record("failed: $reason")
    override fun onAdShowFailed(reason: String) = record("show failed: $reason")
    override fun onAdShown() = record("shown")
    override fun onAdClicked() = record("clicked")
    override fun onAdClosed() = record("closed")
    override fun onAdClosed(isRewarded: Boolean) = record("closed, rewarded: $isRewarded")
    override fun onRewarded(isRewarded: Boolean) = record("rewarded: $isRewarded")
}
