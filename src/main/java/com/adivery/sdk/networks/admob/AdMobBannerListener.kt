package com.adivery.sdk.networks.admob

import com.adivery.sdk.AdLogger
import com.adivery.sdk.AdiveryBannerCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class AdMobBannerListener(private val callback: AdiveryBannerCallback, private val onAdLoadedOrFailed: (Boolean) -> Unit, private val view: AdView) : AdListener() {
  /**
   * Called when an ad is clicked.
   */
  override fun onAdClicked() {
    // Code to be executed when the user clicks on an ad.
    callback.onAdClicked()
  }

  /**
   * Called when an ad fails to load.
   */
  override fun onAdFailedToLoad(loadAdError: LoadAdError) {

    // Code to be executed when an ad request fails.
    AdLogger.debug(String.format("AdMobAdapter Ads: AdListener.onAdFailedToLoad %s", loadAdError.message))
    // The callback is notified before onAdLoadedOrFailed(false); onAdLoaded uses the reverse
    // order.
    callback.onAdLoadFailed("AdMob: ${loadAdError.message}")
    onAdLoadedOrFailed(false)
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
    // The view is delivered only after the load signal has been sent.
    callback.onAdLoaded(view)
  }

}
