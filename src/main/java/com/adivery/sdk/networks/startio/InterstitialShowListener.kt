/*
 * Maps Start.io's display events one-to-one onto InterstitialAdCallback, with a failed display's
 * reason taken from the ad's errorMessage.
 */
package com.adivery.sdk.networks.startio

import com.adivery.sdk.InterstitialAdCallback
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener

/** Passes a shown Start.io interstitial's events to the callback. */
class InterstitialShowListener(private val callback: InterstitialAdCallback) : AdDisplayListener {
    override fun adDisplayed(ad: Ad) = callback.onAdShown()

    override fun adClicked(ad: Ad) = callback.onAdClicked()

    override fun adHidden(ad: Ad) = callback.onAdClosed()

    override fun adNotDisplayed(ad: Ad) = callback.onAdShowFailed("StartIO: ${ad.errorMessage}")
}
