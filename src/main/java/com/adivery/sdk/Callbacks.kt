package com.adivery.sdk

import android.view.View
import com.adivery.sdk.networks.adivery.AdiveryNativeAd

/**
 * The app's callbacks. Every member has an empty default body, so an app overrides only what it
 * needs and the mediation can wrap a callback with `by`.
 */
interface AdShownCallback {
    fun onAdShown() {}
    /**
     * Lives in the base type so the mediation can report a failure for every format through one
     * type.
     */
    fun onAdLoadFailed(reason: String) {}
    fun onAdClicked() {}
}

interface RewardedAdCallback : AdShownCallback {
    fun onAdLoaded(ad: AdWrapper) {}
    fun onAdShowFailed(reason: String) {}
    /**
     * isRewarded tells whether a reward was earned during this show. onRewarded may also arrive on
     * its own before it.
     */
    fun onAdClosed(isRewarded: Boolean) {}
    fun onRewarded(isRewarded: Boolean) {}
}

interface InterstitialAdCallback : AdShownCallback {
    fun onAdLoaded(ad: AdWrapper) {}
    fun onAdShowFailed(reason: String) {}
    fun onAdClosed() {}
}

interface FullscreenAdCallback : AdShownCallback {
    fun onAdLoaded(task: ShowActivityTask) {}
}

interface AdiveryBannerCallback : AdShownCallback {
    fun onAdLoaded(view: View) {}
}

interface AdiveryNativeCallback : AdShownCallback {
    fun onAdLoaded(ad: AdiveryNativeAd) {}
}
