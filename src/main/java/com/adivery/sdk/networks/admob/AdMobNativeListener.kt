package com.adivery.sdk.networks.admob

import com.adivery.sdk.AdiveryNativeCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Load success only signals onAdLoadedOrFailed; the ad itself reaches the callback via
 * forNativeAd.
 */
class AdMobNativeListener(private val callback: AdiveryNativeCallback, private val onAdLoadedOrFailed: (Boolean) -> Unit) : AdListener() {
  /**
   * Called when an ad fails to load.
   */
  override fun onAdFailedToLoad(loadAdError: LoadAdError) {
    // Code to be executed when an ad request fails.
    onAdLoadedOrFailed(false)
    // Here onAdLoadedOrFailed(false) runs before the callback, the reverse of the banner listener.
    callback.onAdLoadFailed("AdMob: ${loadAdError.message}")
  }

  /**
   * Called when an ad is opened to cover screen.
   */
  override fun onAdOpened() {
    // Code to be executed when an ad opens an overlay that
    // covers the screen.
    callback.onAdClicked()
  }

  /**
   * Called when an ad loads.
   */
  override fun onAdLoaded() {
    // Code to be executed when an ad finishes loading.
    onAdLoadedOrFailed(true)
  }

}
