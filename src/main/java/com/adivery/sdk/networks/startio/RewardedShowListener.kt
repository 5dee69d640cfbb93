package com.adivery.sdk.networks.startio

import com.adivery.sdk.RewardedAdCallback
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener

/** Passes a shown Start.io rewarded ad's events to the callback; the reward comes from its video listener. */
class RewardedShowListener(private val callback: RewardedAdCallback) : AdDisplayListener {
    override fun adDisplayed(ad: Ad) = callback.onAdShown()

    override fun adClicked(ad: Ad) = callback.onAdClicked()

    /**
     * Closing always reports no reward. A reward reaches the app only through the video listener.
     */
    override fun adHidden(ad: Ad) = callback.onAdClosed(false)

    override fun adNotDisplayed(ad: Ad) = callback.onAdShowFailed("StartIO: ${ad.errorMessage}")
}
