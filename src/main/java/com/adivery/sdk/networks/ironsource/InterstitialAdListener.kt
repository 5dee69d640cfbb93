/*
 * Adapts ironSource's InterstitialListener to InterstitialAdCallback one event at a time. Failure
 * reasons carry ironSource's errorMessage prefixed with the network's name.
 */
package com.adivery.sdk.networks.ironsource

import com.adivery.sdk.InterstitialAdCallback
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener

/** Passes ironSource's interstitial events to the callback of the load that set it. */
internal class InterstitialAdListener(
    private val callback: InterstitialAdCallback,
    private val network: ISNetwork
) : InterstitialListener {
    /**
     * Each ready event hands the app a new wrapper around the network; the listener keeps no state
     * of its own.
     */
    override fun onInterstitialAdReady() = callback.onAdLoaded(ISNetwork.IronSourceInterstitialAd(network))

    override fun onInterstitialAdLoadFailed(error: IronSourceError) =
        callback.onAdLoadFailed("IronSource: ${error.errorMessage}")

    override fun onInterstitialAdOpened() = callback.onAdShown()

    override fun onInterstitialAdShowFailed(error: IronSourceError) =
        callback.onAdShowFailed("IronSource: ${error.errorMessage}")

    override fun onInterstitialAdClicked() = callback.onAdClicked()

    override fun onInterstitialAdClosed() = callback.onAdClosed()
}
