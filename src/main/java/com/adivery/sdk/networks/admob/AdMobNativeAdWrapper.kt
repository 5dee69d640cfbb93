/*
 * Wraps an AdMob native ad so that recording an impression calls the callback's onAdShown.
 */
package com.adivery.sdk.networks.admob

import com.adivery.sdk.AdiveryNativeCallback
import com.google.android.gms.ads.nativead.NativeAd

class AdMobNativeAdWrapper(ad: NativeAd, private val callback: AdiveryNativeCallback) : AdMobNativeAd(ad) {
  override fun recordImpression() {
    callback.onAdShown()
  }
}
